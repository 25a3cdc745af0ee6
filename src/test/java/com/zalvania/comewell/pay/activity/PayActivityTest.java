/*
 * Drives PayActivity through Robolectric against the in-process Backend. Each test starts with an
 * unpaid order stored on the server and the pay screen opened on it. It then clicks a payment
 * choice and checks the toast, whether the screen finishes, and the stored order row. The static
 * order helper is shared with YouhuiActivityTest: it writes the server row and returns the
 * matching OrderInfo that the screens receive as an extra.
 */
package com.zalvania.comewell.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.tencent.mm.sdk.g.e;
import com.zalvania.comewell.AppHost;
import com.zalvania.comewell.R;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

/** 支付, as the order list opens it for a maintenance order waiting for payment: WeChat Pay or offline. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
	private Backend server;
	private PayActivity screen;

	/** An order of the test user, stored on the server. */
	public static OrderInfo order(Backend server, String acceptType, String status, String onsiteAmount, String serviceAmount) {
		// The ordernum is T plus the store's next id, so every call gives a distinct order. Only
		// the fields the screens read are copied into the returned OrderInfo.
		JsonObject o = new JsonObject();
		o.addProperty("ordernum", "T" + server.store.nextId());
		o.addProperty("loginName", "13800000000");
		o.addProperty("ordertype", "1");
		o.addProperty("acceptType", acceptType);
		o.addProperty("status", status);
		o.addProperty("onsiteAmount", onsiteAmount);
		o.addProperty("serviceAmount", serviceAmount);
		o.addProperty("doorFee", "0");
		o.addProperty("serviceFee", "0");
		o.addProperty("orderTitle", "空调保养");
		o.addProperty("category", "空调");
		o.addProperty("quantity", "1");
		o.addProperty("contactaddr", "杭州市上城区解放路1号");
		o.addProperty("contactname", "张三");
		o.addProperty("planStarttime", "2030-05-01 08:00:00");
		o.addProperty("planEndtime", "2030-05-01 12:00:00");
		o.addProperty("engineerid", "101");
		o.addProperty("evaluate", "");
		server.store.table("orders").add(o);
		OrderInfo info = new OrderInfo();
		// The ordernum is read back from the stored JSON, so the bean and the server row share
		// exactly the same key.
		info.ordernum = o.get("ordernum").getAsString();
		info.ordertype = "1";
		info.acceptType = acceptType;
		info.status = status;
		info.onsiteAmount = onsiteAmount;
		info.serviceAmount = serviceAmount;
		info.orderTitle = "空调保养";
		return info;
	}

	@Before
	public void open() throws Exception {
		server = AppHost.startServer();
		AppHost.started(true);
		// The order has acceptType 1, status 0 and 88.00 for both amounts. The price extra is the
		// onsite amount, and the screen must show it as ¥88.00元 before any test runs.
		OrderInfo order = order(server, "1", "0", "88.00", "88.00");
		screen = AppHost.launch(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
				.putExtra("order", order).putExtra("type", "serviceAmount").putExtra("price", order.onsiteAmount));
		assertTrue(AppHost.texts(screen.findViewById(android.R.id.content)).contains("¥88.00元"));
	}

	private JsonObject stored() {
		return server.store.table("orders").get(0).getAsJsonObject();
	}

	@Test
	public void weChatLeavesItUnpaidUnlessItPays() throws Exception {
		// Nothing is passed to e.answerNext here. The WeChat result screen reports 已取消 and closes,
		// the pay screen stays open, and the stored status is still 0.
		screen.findViewById(R.id.bt_pay).performClick();
		Activity answer = AppHost.follow(screen);
		assertTrue(answer instanceof WXPayEntryActivity);
		AppHost.waitForToast("已取消");
		assertTrue(answer.isFinishing());
		assertTrue(!screen.isFinishing());
		assertEquals("0", stored().get("status").getAsString());
	}

	@Test
	public void weChatPaysWhenItSaysSo() throws Exception {
		// Unlike the cancel case, 0 is passed to e.answerNext before the click. The test then
		// expects 支付成功 and the pay screen finishing.
		e.answerNext(0);
		screen.findViewById(R.id.bt_pay).performClick();
		AppHost.follow(screen);
		AppHost.waitForToast("支付成功");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void weChatFailureShowsItsCode() throws Exception {
		// When -1 is passed, the failure toast ends with that same number and the pay screen stays
		// open.
		e.answerNext(-1);
		screen.findViewById(R.id.bt_pay).performClick();
		AppHost.follow(screen);
		AppHost.waitForToast("支付失败错误码：-1");
		assertTrue(!screen.isFinishing());
	}

	@Test
	public void paysOffline() {
		// Selecting the offline row switches the method before paying. The server then sets
		// serviceFee to 1 and serviceFeeWay to offline, and moves the order from status 0 to 9.
		screen.findViewById(R.id.rl_alipay_Rl).performClick();
		screen.findViewById(R.id.bt_pay).performClick();
		AppHost.waitForToast("线下支付成功");
		assertTrue(screen.isFinishing());
		assertEquals("1", stored().get("serviceFee").getAsString());
		assertEquals("offline", stored().get("serviceFeeWay").getAsString());
		assertEquals("9", stored().get("status").getAsString());
	}
}
