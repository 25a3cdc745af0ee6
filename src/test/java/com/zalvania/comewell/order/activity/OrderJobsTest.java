/*
 * Drives the user's order list and the screens its rows open, against orders put straight into the
 * server's orders table. Each test adds rows with order, then opens the list with myOrders, which
 * waits until the list holds the expected number. It then clicks buttons on rows built by row.
 * Results are checked on both sides: the app's list or screen text, and the stored order read back
 * with stored. Status, acceptType and ordertype are kept as strings, and each test sets the
 * combination that makes a row show the button it needs.
 */
package com.zalvania.comewell.order.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvania.comewell.AppHost;
import com.zalvania.comewell.R;
import com.zalvania.comewell.mine.activity.MineActivity;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.order.fragment.OrderStatusFragment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.Backend;

/** My orders: the list, its rows' buttons and the order screens they open. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	/**
	 * A new Backend per test, so orders added in one test are gone in the next.
	 */
	Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = AppHost.startServer();
		AppHost.started(true);
	}

	/** An order of the test user, as the booking screens leave it in the server's table. */
	JsonObject order(String num, String acceptType, String ordertype, String status) {
		// Fills the fields the list and order screens read; callers add or override fields on the
		// returned object.
		JsonObject o = new JsonObject();
		o.addProperty("ordernum", num);
		o.addProperty("loginName", "13800000000");
		o.addProperty("acceptType", acceptType);
		o.addProperty("ordertype", ordertype);
		o.addProperty("status", status);
		o.addProperty("orderTitle", "空调维修");
		o.addProperty("category", "空调");
		o.addProperty("quantity", "1");
		o.addProperty("contactaddr", "杭州市上城区解放路1号");
		o.addProperty("contactname", "张三");
		o.addProperty("planStarttime", "2030-05-01 08:00:00");
		o.addProperty("planEndtime", "2030-05-01 12:00:00");
		o.addProperty("engineerid", "101");
		o.addProperty("evaluate", "");
		o.addProperty("onsiteAmount", "0.00");
		o.addProperty("serviceAmount", "0.00");
		// The object itself goes into the table, so later changes to it, such as the trace added
		// in opensAnOrdersDetailAndItsStatus, are seen by the server.
		backend.store.table("orders").add(o);
		return o;
	}

	OrderActivity myOrders(int rows) {
		OrderActivity a = AppHost.launch(OrderActivity.class);
		// Waiting for an exact count also waits for the first page to load; a wrong count means
		// the test waits without reaching it.
		AppHost.waitUntil(() -> a.list.size() == rows);
		return a;
	}

	/** The row view of an order, bound by the list's adapter. */
	View row(OrderActivity a, int i) {
		ListView lv = a.findViewById(R.id.order_listview);
		// Passing null as convertView makes the adapter build and bind a new row on each call, so
		// calling row again after a change shows the updated state.
		return a.orderAdapter.getView(i, null, lv);
	}

	@Test
	public void listsMyOrdersAndPagesFurther() throws Exception {
		// Twelve orders are more than the first page of 10, which leaves two for the footer to
		// load.
		for (int i = 0; i < 12; i++) {
			order("A" + i, "2", "2", "5");
		}
		// reached from the personal page's "我的订单"
		MineActivity mine = AppHost.launch(MineActivity.class);
		mine.findViewById(R.id.my_order).performClick();
		OrderActivity a = (OrderActivity) AppHost.follow(mine);
		AppHost.waitUntil(() -> a.list.size() == 10);
		// The list runs newest first, so the last order added, A11, is row 0.
		assertTrue(AppHost.texts(row(a, 0)).contains("A11"));
		// the list's footer, "查看更多"
		ListView lv = a.findViewById(R.id.order_listview);
		// The footer is the last item of the ListView's adapter, at getCount() - 1, after the ten
		// rows.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		AppHost.waitUntil(() -> a.list.size() == 12);
		// After the second page the last row is A0, the oldest of the twelve.
		assertEquals("A0", a.list.get(11).ordernum);
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the order manager from the list's first row. */
	OrderManagerActivity openFirst(OrderActivity a) throws Exception {
		ListView lv = a.findViewById(R.id.order_listview);
		// The list's click position runs one ahead of the row index, so position 1 is the first
		// order; the view passed is the row built for index 0.
		lv.performItemClick(row(a, 0), 1, 0);
		return (OrderManagerActivity) AppHost.follow(a);
	}

	@Test
	public void opensAnOrdersDetailAndItsStatus() throws Exception {
		JsonObject o = order("B1", "3", "2", "2");
		JsonObject step = new JsonObject();
		step.addProperty("title", "等待工程师上门服务");
		step.addProperty("operation", "工程师已接单");
		step.addProperty("operatetime", "2030-04-30 09:15:00");
		// The trace has a single step, so the status timeline must list exactly one entry.
		o.add("orderTrace", new JsonArray());
		o.getAsJsonArray("orderTrace").add(step);
		OrderManagerActivity m = openFirst(myOrders(1));
		AppHost.waitUntil(() -> "杭州市上城区解放路1号".equals(text(m, R.id.order_address)));
		assertEquals("李建国", text(m, R.id.engineername));
		// An order with status 2 and acceptType 3 offers 催上门 on its detail screen.
		assertEquals("催上门", text(m, R.id.Payservice));
		m.findViewById(R.id.Rl_orderstatus).performClick();
		AppHost.waitUntil(() -> m.findViewById(R.id.listView) != null
				&& ((ListView) m.findViewById(R.id.listView)).getAdapter().getCount() == 1);
		ListView timeline = m.findViewById(R.id.listView);
		// The entry shows only the time 09:15 out of 2030-04-30 09:15:00.
		assertEquals("工程师已接单 | 09:15 | 等待工程师上门服务 |", AppHost.texts(timeline.getAdapter().getView(0, null, timeline)));
	}

	/** The content of the popup window shown last. */
	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** A view of the popup window shown last, or null. */
	static View pop(int id) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Returns null until a popup has been shown, so it can be used inside waitUntil.
		return p == null ? null : p.getContentView().findViewById(id);
	}

	String stored(String num, String field) {
		// Throws a NullPointerException when find returns null or the field is absent.
		return backend.store.find("orders", "ordernum", num).get(field).getAsString();
	}

	@Test
	public void cancelsWithAReasonAndNotWithoutOne() {
		order("C1", "3", "2", "2");
		OrderActivity a = myOrders(1);
		row(a, 0).findViewById(R.id.Cancer).performClick();
		// Confirming with no reason is refused, and the stored status stays 2.
		pop(R.id.confirm).performClick();
		assertEquals("您没有选择任何理由，无法取消", AppHost.toast());
		assertEquals("2", stored("C1", "status"));
		row(a, 0).findViewById(R.id.Cancer).performClick();
		((EditText) pop(R.id.et_book)).setText("不需要了");
		pop(R.id.confirm).performClick();
		AppHost.waitForToast("取消成功");
		// A cancelled order turns to status 11 in the list.
		AppHost.waitUntil(() -> "11".equals(a.list.get(0).status));
		assertEquals("不需要了", stored("C1", "cancelReason"));
		assertTrue(AppHost.texts(row(a, 0)).contains("您取消了订单"));
	}

	@Test
	public void hurriesTheEngineer() {
		order("D1", "3", "2", "2");
		View r = row(myOrders(1), 0);
		assertEquals("催上门", ((TextView) r.findViewById(R.id.btn_operate)).getText().toString());
		r.findViewById(R.id.btn_operate).performClick();
		AppHost.waitForToast("已催促工程师上门服务");
		// The server marks the hurried order with a hurried field.
		assertTrue(backend.store.find("orders", "ordernum", "D1").has("hurried"));
	}

	@Test
	public void agreesAReassignment() {
		// Status 10 on a maintenance order with acceptType 1 shows a button that agrees to the
		// change, and agreeing sets status 1.
		order("E1", "1", "3", "10").addProperty("orderTitle", "空调-挂机保养");
		OrderActivity a = myOrders(1);
		row(a, 0).findViewById(R.id.btn_operate).performClick();
		AppHost.waitForToast("已同意");
		AppHost.waitUntil(() -> "1".equals(a.list.get(0).status));
		assertEquals("1", stored("E1", "status"));
	}

	@Test
	public void confirmsTheServiceFinished() {
		order("F1", "1", "3", "3").addProperty("orderTitle", "空调-挂机保养");
		OrderActivity a = myOrders(1);
		View r = row(a, 0);
		// With status 3 the Cancer button reads 服务完成 and moves the order to 4, after which
		// btn_operate offers 发表评论.
		assertEquals("服务完成", ((TextView) r.findViewById(R.id.Cancer)).getText().toString());
		r.findViewById(R.id.Cancer).performClick();
		AppHost.waitUntil(() -> "4".equals(a.list.get(0).status));
		assertEquals("4", stored("F1", "status"));
		assertEquals("发表评论", ((TextView) row(a, 0).findViewById(R.id.btn_operate)).getText().toString());
	}

	@Test
	public void deletesFinishedOrders() {
		order("G1", "2", "2", "2");
		order("G2", "2", "2", "9");
		OrderActivity a = myOrders(2);
		// frist_right switches the list to editing, with rl_operation2 showing the delete bar.
		a.findViewById(R.id.frist_right).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.rl_operation2).getVisibility());
		// Rows run newest first, so row 0 is G2 with status 9 and row 1 is G1 with status 2, which
		// cannot be deleted.
		row(a, 1).findViewById(R.id.radio).performClick();
		assertEquals("该订单处于无法删除状态", AppHost.toast());
		row(a, 0).findViewById(R.id.radio).performClick();
		a.findViewById(R.id.tv_delete).performClick();
		// btn_edit in the confirm popup deletes the selected G2, which then leaves both the list
		// and the store.
		pop(R.id.btn_edit).performClick();
		AppHost.waitForToast("删除成功");
		AppHost.waitUntil(() -> a.list.size() == 1);
		assertEquals("G1", a.list.get(0).ordernum);
		assertEquals(null, backend.store.find("orders", "ordernum", "G2"));
	}

	@Test
	public void appliesForAfterSaleAndFollowsIt() throws Exception {
		order("J1", "3", "2", "5");
		OrderActivity a = myOrders(1);
		// For status 5 with acceptType 3, the Cancer button opens the after-sale form.
		row(a, 0).findViewById(R.id.Cancer).performClick();
		AfterServiceActivity s = (AfterServiceActivity) AppHost.follow(a);
		// my_serveraddress opens the reason popup, which is itself a ListView; item 1 is 没有维修彻底.
		s.findViewById(R.id.my_serveraddress).performClick();
		((ListView) popup()).performItemClick(null, 1, 1);
		assertEquals("没有维修彻底", text(s, R.id.tv_reason));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// These properties are set before the photo is chosen, so they are in place when the
		// upload runs.
		System.setProperty("comewell.oss.accessKeyId", "test-key");
		System.setProperty("comewell.oss.accessKeySecret", "test-secret");
		s.findViewById(R.id.img_photo1).performClick();
		pop(R.id.item_popupwindows_Photo).performClick();
		File png = File.createTempFile("fault", ".jpeg");
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(png));
		// Answers the pick intent the form started with the JPEG written above.
		shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(png)));
		AppHost.waitForToast("上传成功");
		((EditText) s.findViewById(R.id.tv_service)).setText("又不制冷了");
		s.findViewById(R.id.tv_commit).performClick();
		AppHost.waitUntil(() -> pop(R.id.pop_clear) != null);
		// Submitting has moved the order to status 6 by the time the pop_clear popup appears.
		assertEquals("6", stored("J1", "status"));
		pop(R.id.pop_clear).performClick();
		AddAfeterActivity f = (AddAfeterActivity) AppHost.follow(s);
		AppHost.waitUntil(() -> "没有维修彻底".equals(text(f, R.id.tv_reason)));
		assertEquals("又不制冷了", text(f, R.id.tv_reasons));
		assertEquals("等待工程师处理售后申请", text(f, R.id.StatusTips));
		// The after-sale record keeps exactly one stored photo path.
		assertEquals(1, backend.store.find("aftersales", "ordernum", "J1").getAsJsonArray("storagePath").size());
	}

	@Test
	public void confirmsAnAfterSaleResult() throws Exception {
		order("K1", "3", "2", "7");
		JsonObject sale = new JsonObject();
		sale.addProperty("aftersaleId", "9001");
		sale.addProperty("ordernum", "K1");
		// aftersaleStatus 2 on an order with status 7 makes the follow screen offer 确认售后完成.
		sale.addProperty("aftersaleStatus", "2");
		sale.addProperty("aftersaleReason", "问题再次发生");
		sale.addProperty("acceptDate", String.valueOf(System.currentTimeMillis()));
		backend.store.table("aftersales").add(sale);
		OrderActivity a = myOrders(1);
		row(a, 0).findViewById(R.id.btn_operate).performClick();
		AddAfeterActivity f = (AddAfeterActivity) AppHost.follow(a);
		AppHost.waitUntil(() -> "确认售后完成".equals(text(f, R.id.rightbutton)));
		f.findViewById(R.id.rightbutton).performClick();
		// Liantong picks the finish remark that ends up stored as 是我搞错了,问题解决了, and pop_clear
		// confirms it.
		pop(R.id.Liantong).performClick();
		pop(R.id.pop_clear).performClick();
		AppHost.waitUntil(f::isFinishing);
		assertEquals("8", stored("K1", "status"));
		// sale is the object held in the aftersales table, so the server's change shows on it
		// directly.
		assertEquals("是我搞错了,问题解决了", sale.get("finishRemark").getAsString());
	}

	@Test
	public void showsTheFeeList() throws Exception {
		JsonObject o = order("L1", "3", "2", "4");
		o.addProperty("aftersaleLimit", "12");
		// Labour adds up to 1 × 30 + 2 × 50 = 130 and parts to 1 × 12.5 = 12.50, so the total is
		// 142.50.
		o.add("labour", new com.google.gson.JsonParser().parse("[{title:'检测费',quantity:'1',price:'30'},{title:'加氟',quantity:'2',price:'50'}]"));
		o.add("parts", new com.google.gson.JsonParser().parse("[{title:'电容',quantity:'1',price:'12.5'}]"));
		OrderActivity a = myOrders(1);
		row(a, 0).findViewById(R.id.Cancer).performClick();
		Activity fees = AppHost.follow(a);
		AppHost.waitUntil(() -> "142.50".equals(text(fees, R.id.total_price)));
		assertEquals("130.00元", text(fees, R.id.ser_price));
		assertEquals("12.50元", text(fees, R.id.acc_price));
		ListView ser = fees.findViewById(R.id.list);
		// Row 1 of the labour list is 加氟, quantity 2 at 50 each.
		assertEquals("加氟 | x2 | 50元 |", AppHost.texts(ser.getAdapter().getView(1, null, ser)));
	}

	@Test
	public void writesACommentAndReadsItBack() throws Exception {
		order("M1", "3", "2", "5");
		OrderActivity a = myOrders(1);
		row(a, 0).findViewById(R.id.btn_operate).performClick();
		Activity m = AppHost.follow(a);
		assertEquals("李建国", text(m, R.id.makeCommentEngineer_name));
		((RatingBar) m.findViewById(R.id.rb_reasonnable)).setRating(4);
		// The rating of 4 set above and this middle choice come back on the comment page as 4
		// stars and 中评.
		m.findViewById(R.id.comment_middle).performClick();
		((EditText) m.findViewById(R.id.content)).setText("师傅很专业");
		m.findViewById(R.id.make_comment).performClick();
		AppHost.waitForToast("评价成功");
		assertTrue(m.isFinishing());
		// A fresh list shows the same row now offering 查看评论.
		OrderActivity back = myOrders(1);
		assertEquals("查看评论", ((TextView) row(back, 0).findViewById(R.id.btn_operate)).getText().toString());
		row(back, 0).findViewById(R.id.btn_operate).performClick();
		Activity c = AppHost.follow(back);
		AppHost.waitUntil(() -> "师傅很专业".equals(text(c, R.id.CommentDetailsActivity_Commented)));
		assertEquals("综合评价：中评", text(c, R.id.CommmentDetailsActivity_engineerEvaluate));
		assertEquals(4f, ((RatingBar) c.findViewById(R.id.CommentDetailsActivity_RatingBar01)).getRating(), 0);
	}

	@Test
	public void repliesToAComment() throws Exception {
		// evaluate 1 marks the order as commented, so btn_operate opens the comment page for the
		// evaluation added below.
		order("N1", "3", "2", "5").addProperty("evaluate", "1");
		JsonObject e = new com.google.gson.JsonParser().parse("{ordernum:'N1',loginName:'13800000000',engineerId:'101',evaluate:'1',"
				+ "evaluateInfo:'很好',onsiteTime:'5',serviceQuality:'5',serviceAttitude:'5',storagePath:'',evaluateDate:'2030-05-02',evaluates:[]}").getAsJsonObject();
		backend.store.table("evaluates").add(e);
		OrderActivity a = myOrders(1);
		row(a, 0).findViewById(R.id.btn_operate).performClick();
		Activity c = AppHost.follow(a);
		AppHost.waitUntil(() -> "很好".equals(text(c, R.id.CommentDetailsActivity_Commented)));
		c.findViewById(R.id.CommentDetailsActivity_Recomment).performClick();
		assertEquals("回复工程师李建国(100字以内)", ((EditText) c.findViewById(R.id.et_comment)).getHint().toString());
		// Sending an empty reply is refused with a toast.
		c.findViewById(R.id.bt_send).performClick();
		assertEquals("请填写回复内容", AppHost.toast());
		((EditText) c.findViewById(R.id.et_comment)).setText("谢谢师傅");
		c.findViewById(R.id.bt_send).performClick();
		AppHost.waitForToast("回复成功");
		ListView thread = c.findViewById(R.id.CommentDetailsActivity_commentListView);
		AppHost.waitUntil(() -> thread.getAdapter().getCount() == 1);
		// The reply is appended to the evaluates array of the same stored object.
		assertEquals("谢谢师傅", e.getAsJsonArray("evaluates").get(0).getAsJsonObject().get("evaluateInfo").getAsString());
		c.findViewById(R.id.CommectDetailsActivity_orderinfoId_RL).performClick();
		// The order link passes the order as a Serializable extra under orderInfo.
		assertEquals("N1", ((OrderInfo) AppHost.nextIntent(c).getSerializableExtra("orderInfo")).ordernum);
		c.findViewById(R.id.frist_left).performClick();
		assertTrue(c.isFinishing());
	}

	Intent started(Activity a) {
		// Robolectric's getNextStartedActivity takes the intent off its list, so successive calls
		// return successive started screens.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void rowButtonsAndTabsOpenTheOtherScreens() {
		order("P1", "1", "3", "0").addProperty("onsiteAmount", "35.00");
		order("P2", "3", "2", "0");
		order("P3", "2", "2", "0");
		OrderActivity a = myOrders(3);
		// Rows run newest first: row 0 is P3 with acceptType 2, row 1 is P2 with acceptType 3, and
		// row 2 is P1 with acceptType 1 and onsiteAmount 35.00. So row 2 goes to PayActivity with
		// price 35.00, row 1 to YouhuiActivity for onsiteAmount, and row 0 to
		// SelectEngineerActivity with P3.
		row(a, 2).findViewById(R.id.btn_operate).performClick();
		Intent pay = started(a);
		assertEquals("com.zalvania.comewell.pay.activity.PayActivity", pay.getComponent().getClassName());
		assertEquals("35.00", pay.getStringExtra("price"));
		row(a, 1).findViewById(R.id.btn_operate).performClick();
		Intent youhui = started(a);
		assertEquals("com.zalvania.comewell.pay.activity.YouhuiActivity", youhui.getComponent().getClassName());
		assertEquals("onsiteAmount", youhui.getStringExtra("type"));
		row(a, 0).findViewById(R.id.btn_operate).performClick();
		Intent look = started(a);
		assertEquals("com.zalvania.comewell.engineer.activity.SelectEngineerActivity", look.getComponent().getClassName());
		assertEquals("P3", ((OrderInfo) look.getSerializableExtra("orderinfo")).ordernum);
		assertEquals("维修", look.getStringExtra("brand"));
		// The bottom tabs open home, cart and the hub, one intent each.
		a.findViewById(R.id.activity_order_home_layout).performClick();
		assertEquals("com.zalvania.comewell.main.activity.MainActivity", started(a).getComponent().getClassName());
		a.findViewById(R.id.activity_order_cart_layout).performClick();
		assertEquals("com.zalvania.comewell.cart.activity.CartActivity", started(a).getComponent().getClassName());
		a.findViewById(R.id.activity_order_mine_layout).performClick();
		assertEquals("com.zalvania.comewell.mine.activity.MineActivity", started(a).getComponent().getClassName());
	}

	static void statusLoaded(OrderManagerActivity m) {
		// Both conditions are waited for: the status fragment in the container and its acceptType
		// being set, before Payservice is pressed.
		AppHost.waitUntil(() -> m.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrderStatusFragment
				&& ((OrderStatusFragment) m.getSupportFragmentManager().findFragmentById(R.id.container)).acceptType != null);
	}

	@Test
	public void statusTabAgreesAFreeReassignmentAndSendsAPaidOneToPay() throws Exception {
		// Status 17 with onsiteAmount 0.00 is agreed to at once and goes to status 1.
		order("Q1", "3", "2", "17");
		OrderManagerActivity m = openFirst(myOrders(1));
		m.findViewById(R.id.Rl_orderstatus).performClick();
		statusLoaded(m);
		m.findViewById(R.id.Payservice).performClick();
		AppHost.waitForToast("已同意");
		assertEquals("1", stored("Q1", "status"));
		JsonObject paid = order("Q2", "3", "2", "17");
		paid.addProperty("onsiteAmount", "30.00");
		// Removing Q1 leaves Q2 as the only order, so myOrders(1) and the first row pick it.
		backend.store.table("orders").remove(backend.store.find("orders", "ordernum", "Q1"));
		OrderManagerActivity m2 = openFirst(myOrders(1));
		m2.findViewById(R.id.Rl_orderstatus).performClick();
		statusLoaded(m2);
		m2.findViewById(R.id.Payservice).performClick();
		assertEquals("com.zalvania.comewell.pay.activity.YouhuiActivity", started(m2).getComponent().getClassName());
		// With a fee of 30.00 the button sends the user to YouhuiActivity and closes the manager,
		// leaving the status at 17.
		assertTrue(m2.isFinishing());
		assertEquals("17", stored("Q2", "status"));
	}

	@Test
	public void showsTheServersRefusal() {
		order("R1", "3", "2", "2");
		OrderActivity a = myOrders(1);
		// The list was loaded with status 2, so it still offers 催上门; the store now says 3, and the
		// server refuses with its own message.
		backend.store.find("orders", "ordernum", "R1").addProperty("status", "3");
		row(a, 0).findViewById(R.id.btn_operate).performClick();
		AppHost.waitForToast("订单当前状态不能催单");
	}

	@Test
	public void aMaintenanceOrderOpensItsOwnDetail() throws Exception {
		JsonObject o = order("S1", "1", "3", "2");
		o.addProperty("orderTitle", "冰箱保养");
		o.addProperty("serviceAmount", "80.00");
		// One item at 80 with quantity 1 gives the service price 80.00元.
		o.add("items", new com.google.gson.JsonParser().parse("[{id:'1',title:'冰箱深度清洁',price:'80',quantity:1}]"));
		OrderManagerActivity m = openFirst(myOrders(1));
		AppHost.waitUntil(() -> "80.00元".equals(text(m, R.id.Order_serviceprice)));
		ListView items = m.findViewById(R.id.mlv);
		assertEquals("1台 | 冰箱深度清洁 | *80元 |", AppHost.texts(items.getAdapter().getView(0, null, items)));
		assertEquals("李建国", text(m, R.id.name));
		m.findViewById(R.id.Payservice).performClick();
		AppHost.waitForToast("已催促工程师上门服务");
	}

	@Test
	public void sharesTheOrdersPromotionToWeChat() throws Exception {
		order("U1", "3", "2", "5").addProperty("activity", "activity/promo.png");
		OrderManagerActivity m = openFirst(myOrders(1));
		View promo = m.findViewById(R.id.activity_img);
		AppHost.waitUntil(() -> promo.getVisibility() == View.VISIBLE && "申请售后".equals(text(m, R.id.Payservice)));
		// A raw down and up at (5, 5) is sent instead of performClick, so the view receives a tap
		// through its touch handling.
		promo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		promo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		AppHost.waitUntil(() -> pop(R.id.modify_pass_logined) != null);
		com.tencent.mm.sdk.g.e.answerNext(0);
		pop(R.id.modify_pass_logined).performClick();
		Intent wx = started(m);
		// The command type is read from the intent handed to WeChat.
		assertEquals(2, wx.getIntExtra("_wxapi_command_type", 0));
		// Opening WXEntryActivity with that same intent is what leads to the 分享成功 toast.
		AppHost.launch(com.zalvania.comewell.wxapi.WXEntryActivity.class, wx);
		AppHost.waitForToast("分享成功");
	}
}
