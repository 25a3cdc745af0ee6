/*
 * Robolectric tests for the cart screen and the maintenance order that it leads to. setUp stores
 * two basket lines for the logged-in account, items 301 and 302 with quantity 1 each. Each test
 * then opens CartActivity and waits until both lines are drawn. Lines are found by their title
 * text and the views inside them by id, so the tests do not depend on list order. The tests check
 * what the screen shows against the server's baskets, orders and vouchers tables, including clicks
 * made before an earlier reply has arrived.
 */
package com.zalvania.comewell.cart.activity;

import static com.zalvania.comewell.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvania.comewell.R;
import com.zalvania.comewell.address.activity.SelectAddressActivity;
import com.zalvania.comewell.address.bean.AddressInfo;
import com.zalvania.comewell.mine.activity.DaijinjuanActivity;
import com.zalvania.comewell.mine.bean.JuanInfo;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.pay.activity.PayActivity;
import com.zalvania.comewell.upkeep.activity.ActivityUpKeepAfter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

	Backend server;

	@Before
	public void setUp() throws Exception {
		server = startServer();
		started(true);
		for (String id : new String[] {"301", "302"}) {
			// JsonParser reads these single-quoted, unquoted-key literals leniently.
			server.store.table("baskets").add(JsonParser.parseString("{loginName:'13800000000',maintainId:'" + id + "',quantity:1}"));
		}
	}

	/** The views with this id under root, in layout order. */
	static List<View> all(View root, int id) {
		// A depth-first walk in layout order, and the root itself counts when its id matches.
		List<View> out = new ArrayList<>();
		if (root.getId() == id) {
			out.add(root);
		}
		// The loop condition checks instanceof on every pass, so a leaf view adds nothing more.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			out.addAll(all(((ViewGroup) root).getChildAt(i), id));
		}
		return out;
	}

	/** The view with this id in the cart line titled title. */
	static View inLine(CartActivity a, String title, int id) {
		for (View t : all(a.findViewById(R.id.xlv), R.id.item_title)) {
			if (title.equals(((TextView) t).getText().toString())) {
				// The title's grandparent is taken as the line's row, and the wanted view is
				// searched under it.
				return ((View) t.getParent().getParent()).findViewById(id);
			}
		}
		throw new AssertionError("no line " + title);
	}

	static CartActivity cart() {
		CartActivity a = launch(CartActivity.class);
		// The count of two matches the two basket lines stored in setUp.
		waitUntil(() -> all(a.findViewById(R.id.xlv), R.id.item_title).size() == 2);
		return a;
	}

	static int quantity(Backend server, String id) {
		JsonObject l = server.store.find("baskets", "maintainId", id);
		// A missing row counts as quantity 0, which is how a deleted line shows.
		return l == null ? 0 : l.get("quantity").getAsInt();
	}

	@Test
	public void editsTheCart() {
		CartActivity a = cart();
		assertTrue(texts(a.findViewById(R.id.xlv)).contains("¥216.00"));
		inLine(a, "空调-挂机清洗保养", R.id.item_add).performClick();
		// The count changes only after the server replies, and by then the stored quantity is 2.
		waitUntil(() -> "2".equals(((TextView) inLine(a, "空调-挂机清洗保养", R.id.item_input)).getText().toString()));
		assertEquals(2, quantity(server, "301"));
		// The total goes from 216.00 to 304.0, an increase of 88, which is the price of one more
		// 301 item.
		assertTrue(texts(a.findViewById(R.id.xlv)).contains("¥304.0"));
		inLine(a, "空调-柜机清洗保养", R.id.select_item).performClick();
		a.findViewById(R.id.delete_servicegroup).performClick();
		// The confirm dialog for deleting is the popup window shown most recently.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.btn_edit).performClick();
		// Deleting the ticked 302 line leaves one line on screen, and its basket row is removed.
		waitUntil(() -> all(a.findViewById(R.id.xlv), R.id.item_title).size() == 1);
		assertEquals(0, quantity(server, "302"));
		inLine(a, "空调-挂机清洗保养", R.id.item_reduce).performClick();
		waitUntil(() -> quantity(server, "301") == 1);
		inLine(a, "空调-挂机清洗保养", R.id.item_reduce).performClick();
		// Reducing the last line from 1 removes it. With no lines left, the nodata view is shown
		// and the baskets table is empty.
		waitUntil(() -> a.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals(0, server.store.table("baskets").size());
	}

	static String count(CartActivity a, String title) {
		return ((TextView) inLine(a, title, R.id.item_input)).getText().toString();
	}

	@Test
	public void aLineTappedBeforeTheReplyLeavesBothLinesRight() {
		CartActivity a = cart();
		// The second click comes before the first reply. Each line must still keep its own count,
		// so 302 stays at 1.
		inLine(a, "空调-挂机清洗保养", R.id.item_add).performClick();
		inLine(a, "空调-柜机清洗保养", R.id.item_add).performClick();
		waitUntil(() -> "2".equals(count(a, "空调-挂机清洗保养")));
		assertEquals("1", count(a, "空调-柜机清洗保养"));
		assertEquals(1, quantity(server, "302"));
	}

	@Test
	public void aTickedLineStaysTickedWhenTheCartRedraws() {
		CartActivity a = cart();
		// The tick is set before the redraw caused by the quantity change, and it must survive
		// that redraw.
		inLine(a, "空调-柜机清洗保养", R.id.select_item).performClick();
		inLine(a, "空调-挂机清洗保养", R.id.item_add).performClick();
		waitUntil(() -> "2".equals(count(a, "空调-挂机清洗保养")));
		a.findViewById(R.id.makesure).performClick();
		// Settling passes the ticked lines through ActivityUpKeepAfter's static list, which holds
		// only the 302 line.
		assertEquals(1, ActivityUpKeepAfter.list.size());
		assertEquals("空调-柜机清洗保养", ActivityUpKeepAfter.list.get(0).title);
	}

	@Test
	public void settlesNothingSelected() {
		CartActivity a = cart();
		// With nothing ticked, both settling and deleting are refused with the same toast, and no
		// screen is started.
		a.findViewById(R.id.makesure).performClick();
		assertEquals("您没有选中任何商品", toast());
		a.findViewById(R.id.delete_servicegroup).performClick();
		assertEquals("您没有选中任何商品", toast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void placesAMaintenanceOrder() throws Exception {
		// An address for the account, matching the id a1 that is returned to the order screen
		// below.
		server.store.table("addresses").add(JsonParser.parseString("{useraddrId:'a1',loginName:'13800000000',name:'张三',sex:'先生',"
				+ "phone:'13800000000',city:'北京市',area:'朝阳区',streetAddress:'建国路1号',roomNumber:'101'}"));
		CartActivity a = cart();
		a.findViewById(R.id.select_servicegroup).performClick();
		// Idling the looper lets the select-all action take effect before settling.
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.makesure).performClick();
		ActivityUpKeepAfter u = (ActivityUpKeepAfter) follow(a);
		waitUntil(() -> texts(u.getWindow().getDecorView()).contains("本次可使用200点积分"));
		assertTrue(texts(u.getWindow().getDecorView()).contains("您有2张代金券可用"));
		// 216.00 is the total of both items, before any voucher or points.
		assertEquals("216.00", ((TextView) u.findViewById(R.id.upkeep_after_total)).getText().toString());

		u.findViewById(R.id.upkeep_after_commit).performClick();
		// Committing before an address is chosen is refused with a toast.
		assertEquals("请先选择地址", toast());
		u.findViewById(R.id.addGroup).performClick();
		Intent pick = nextIntent(u);
		assertEquals(SelectAddressActivity.class.getName(), pick.getComponent().getClassName());
		AddressInfo address = new AddressInfo();
		address.useraddrId = "a1";
		address.name = "张三";
		address.sex = "先生";
		address.city = "北京市";
		// The address is returned with result code 1, the code that SelectAddressActivity finishes
		// with.
		shadowOf(u).receiveResult(pick, 1, new Intent().putExtra("addressInfo", address));

		u.findViewById(R.id.select_time).performClick();
		// Confirming the time popup without changes gives a date ending in the " 8:00-12:00" slot.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.confirm).performClick();
		assertTrue(((TextView) u.findViewById(R.id.upkeep_after_date)).getText().toString().endsWith(" 8:00-12:00"));

		u.findViewById(R.id.upkeep_after_select_daijin).performClick();
		Intent voucher = nextIntent(u);
		assertEquals(DaijinjuanActivity.class.getName(), voucher.getComponent().getClassName());
		assertEquals("upkeep", voucher.getStringExtra("where"));
		JuanInfo juan = new JuanInfo();
		juan.voucherId = "501";
		juan.amount = "20";
		// The voucher comes back with result code 2 and an amount of 20.
		shadowOf(u).receiveResult(voucher, 2, new Intent().putExtra("Daijin", juan));
		u.findViewById(R.id.upkeep_after_select_point).performClick();
		// 194.00 is 216.00 minus the 20 voucher minus 2.00 for the 200 available points that are
		// now selected.
		assertEquals("194.00", ((TextView) u.findViewById(R.id.upkeep_after_total)).getText().toString());
		((TextView) u.findViewById(R.id.jifen_select_et)).setText("300");
		// 300 points is more than the 200 available, so a toast appears; the field is then set
		// back to 200.
		assertEquals("您还没有那么多积分", toast());
		((TextView) u.findViewById(R.id.jifen_select_et)).setText("200");

		u.findViewById(R.id.upkeep_after_commit).performClick();
		waitForToast("下单成功");
		Intent pay = nextIntent(u);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("194.00", pay.getStringExtra("price"));
		String num = ((OrderInfo) pay.getSerializableExtra("order")).ordernum;
		JsonObject order = server.store.find("orders", "ordernum", num);
		// The order, the used voucher and the emptied baskets show what the order commit changed
		// on the server.
		assertEquals("194.00", order.get("serviceFeeLeft").getAsString());
		assertEquals(2, order.getAsJsonArray("items").size());
		assertEquals("张三", order.get("contactname").getAsString());
		assertEquals("1", server.store.find("vouchers", "voucherId", "501").get("used").getAsString());
		assertEquals(0, server.store.table("baskets").size());
		assertTrue(u.isFinishing());
	}
}
