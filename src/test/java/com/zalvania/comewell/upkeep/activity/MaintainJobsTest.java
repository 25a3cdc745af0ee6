/*
 * Exercises the maintenance product screens against the in-process Backend. It covers the product
 * grid with one tab per enterprise, its offline cache, a product's detail page with its sections
 * and basket buttons, the comment list, and the older ActivityUpKeep flow. home and open are
 * shared steps. home waits for the first tab's four products. open clicks a product by id and
 * waits until the detail page has loaded its contact phone, so later steps see loaded data.
 */
package com.zalvania.comewell.upkeep.activity;

import static com.zalvania.comewell.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zalvania.comewell.R;
import com.zalvania.comewell.cart.activity.CartActivity;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class MaintainJobsTest {

	Backend server;

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Before
	public void setUp() throws Exception {
		server = startServer();
		started(true);
	}

	/**
	 * Four items is the product count of the first enterprise's tab in the server data.
	 */
	MaintainActivity home() {
		MaintainActivity a = launch(MaintainActivity.class);
		GridView grid = a.findViewById(R.id.lists);
		waitUntil(() -> grid.getAdapter().getCount() == 4);
		return a;
	}

	MaintainDetailActivity open(MaintainActivity a, String id) throws Exception {
		// The grid position is found by scanning the activity's list until an entry's id matches.
		int position = 0;
		while (!id.equals(a.list.get(position).id)) {
			position++;
		}
		((GridView) a.findViewById(R.id.lists)).performItemClick(null, position, position);
		MaintainDetailActivity d = (MaintainDetailActivity) follow(a);
		// The detail page counts as ready once the contact phone, which contains 400, has arrived.
		waitUntil(() -> text(d, R.id.GroupPhone).contains("400"));
		return d;
	}

	@Test
	public void browsesProductsPerEnterprise() {
		// A basket row with quantity 3 makes the cart badge on the home screen read 3.
		server.store.table("baskets").add(JsonParser.parseString("{loginName:'13800000000',maintainId:'305',quantity:3}"));
		MaintainActivity a = home();
		assertEquals("优家服务", text(a, R.id.tab1_title));
		assertEquals("净享服务", text(a, R.id.tab2_title));
		assertEquals("3", text(a, R.id.first_shopping_cart_count));
		GridView grid = a.findViewById(R.id.lists);
		// Switching to the second tab reloads the grid with that enterprise's three products.
		a.findViewById(R.id.tab2Container).performClick();
		waitUntil(() -> grid.getAdapter().getCount() == 3);
		assertTrue(texts(grid).contains("冰箱清洗除味"));
		a.findViewById(R.id.first_right).performClick();
		assertEquals(CartActivity.class.getName(), nextIntent(a).getComponent().getClassName());
	}

	@Test
	public void oneEnterpriseFillsTheFirstTab() {
		// With the second enterprise removed, the first tab still shows the first enterprise's
		// title.
		server.store.table("enterprises").remove(server.store.find("enterprises", "enterpriseId", "2"));
		MaintainActivity a = home();
		assertEquals("优家服务", text(a, R.id.tab1_title));
	}

	@Test
	public void showsTheCachedProductsOffline() {
		// A first online visit fills the cache, then the active network is cleared. The new screen
		// shows the error toast but still has both tab titles and the four cached products.
		home().finish();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MaintainActivity a = launch(MaintainActivity.class);
		assertEquals("网络连接失败，请检查网络", toast());
		assertEquals("净享服务", text(a, R.id.tab2_title));
		assertEquals(4, ((GridView) a.findViewById(R.id.lists)).getAdapter().getCount());
	}

	@Test
	public void opensProductAndItsSections() throws Exception {
		MaintainDetailActivity d = open(home(), "301");
		assertEquals("空调-挂机清洗保养", text(d, R.id.titlecontent));
		assertEquals("88", text(d, R.id.price_integer));
		assertEquals("联系机构：400-100-0001", text(d, R.id.GroupPhone));
		// The product description reaches the WebView through loadDataWithBaseURL and arrives
		// asynchronously.
		waitUntil(() -> shadowOf(d.webView).getLastLoadDataWithBaseURL() != null);
		// The right-hand section lists three related products.
		d.findViewById(R.id.tv_rightdetails).performClick();
		ListView list = d.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter().getCount() == 3);
		assertTrue(texts(list).contains("油烟机清洗保养"));
		// Tapping the phone starts ACTION_CALL with a tel URI built from the displayed number.
		d.findViewById(R.id.GroupPhone).performClick();
		Intent call = nextIntent(d);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-100-0001", call.getDataString());
	}

	@Test
	public void addsToAndRemovesFromTheBasket() throws Exception {
		MaintainDetailActivity d = open(home(), "301");
		// Each add or reduce click goes to the server. The test therefore waits for the count and
		// checks the baskets table: one row after adding, none after reducing to 0.
		d.findViewById(R.id.gridview_item_product_num_add).performClick();
		waitUntil(() -> "1".equals(text(d, R.id.gridview_item_product_num_edt)));
		assertEquals("88.00", text(d, R.id.total_price));
		assertEquals("1", text(d, R.id.buy_num_tv));
		assertEquals(1, server.store.table("baskets").size());
		d.findViewById(R.id.gridview_item_product_num_reduce).performClick();
		waitUntil(() -> "0".equals(text(d, R.id.gridview_item_product_num_edt)));
		assertEquals(0, server.store.table("baskets").size());
		// Reducing below zero is refused with a toast, and ordering with nothing selected is
		// refused as well.
		d.findViewById(R.id.gridview_item_product_num_reduce).performClick();
		assertEquals("数量最少为零", toast());
		d.findViewById(R.id.make_order).performClick();
		assertEquals("您没有选中任何商品", toast());
		d.findViewById(R.id.tv_rightdetails).performClick();
		ListView list = d.findViewById(R.id.listview);
		waitUntil(() -> list.getChildCount() == 3);
		// The first related product is added from its own row. Ordering then opens
		// ActivityUpKeepAfter with that product first in its static list.
		String id = d.mlist.get(0).id;
		list.getChildAt(0).findViewById(R.id.maintain_details_add).performClick();
		waitUntil(() -> "1".equals(((TextView) list.getChildAt(0).findViewById(R.id.maintain_details_input)).getText().toString()));
		assertEquals(id, server.store.find("baskets", "maintainId", id).get("maintainId").getAsString());
		d.findViewById(R.id.make_order).performClick();
		assertEquals(ActivityUpKeepAfter.class.getName(), nextIntent(d).getComponent().getClassName());
		assertEquals(id, ActivityUpKeepAfter.list.get(0).id);
	}

	@Test
	public void readsMoreComments() throws Exception {
		// Four comments graded 1, 1, 0 and -1 give tab counts of 4 in all, 2 good, 1 medium and 1
		// bad. The detail page shows only 3 of them and reveals showmore.
		for (String g : new String[] {"1", "1", "0", "-1"}) {
			server.store.table("evaluates").add(JsonParser.parseString("{loginName:'13800000000',maintainIds:['301'],evaluate:'" + g
					+ "',evaluateInfo:'评价" + g + "',isAnonymous:'0',evaluateDate:'2024-05-01 10:00:00'}"));
		}
		MaintainDetailActivity d = open(home(), "301");
		d.findViewById(R.id.tv_centerdetails).performClick();
		waitUntil(() -> d.findViewById(R.id.showmore).getVisibility() == View.VISIBLE);
		assertEquals(3, ((ListView) d.findViewById(R.id.listview)).getAdapter().getCount());
		d.findViewById(R.id.showmore).performClick();
		Intent more = nextIntent(d);
		assertEquals("301", more.getStringExtra("maintainId"));
		MyCommentActivity4UpKeep c = launch(MyCommentActivity4UpKeep.class, more);
		View tabs = c.findViewById(R.id.ab_slidingtabview);
		// The tabs are read only after the last comment, 评价-1, appears, so the counts are complete
		// by then.
		waitUntil(() -> texts(tabs).contains("评价-1"));
		assertTrue(texts(tabs).startsWith("全部(4) | 好评(2) | 中评(1) | 差评(1)"));
	}

	@Test
	public void olderFlowListsProductsAndPackagesWithoutAToken() {
		// The token is cleared first, and the older flow must still list products and packages
		// without it.
		SharedPrefHelper.getInstance().clearUserToken();
		ActivityUpKeep a = launch(ActivityUpKeep.class);
		View group = a.findViewById(R.id.upKeep_Group);
		waitUntil(() -> texts(group).contains("空调-挂机 | 88.00"));
		// The second tab switches the group to packages, each shown with its saving and its price.
		a.findViewById(R.id.UpKeep_tv2).performClick();
		waitUntil(() -> texts(group).contains("家电清洗全家套餐"));
		assertTrue(texts(group).contains("空调-挂机两台套餐 | 两台挂机清洗，立省18元 | 优惠价： | 158.00 | 元"));
	}
}
