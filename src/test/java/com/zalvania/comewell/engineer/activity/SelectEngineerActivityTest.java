/*
 * Covers appointing an engineer to a waiting repair order: the order is put into the backend with
 * engineer 102 as its only applicant, the test user is logged in, and booking from the detail page
 * is checked in the stored order. The first test goes through the selection list; the second opens
 * detail pages directly and shows that an engineer who did not apply is refused.
 */
package com.zalvania.comewell.engineer.activity;

import static com.zalvania.comewell.AppHost.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.order.bean.OrderInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class SelectEngineerActivityTest {

	/** A repair order of the test account that waits for engineers (grab order, status 0). */
	static OrderInfo waitingOrder(Backend b) {
		// Engineer 102 is the only id in applyEngineers, so only 102 can be booked for this order;
		// the returned OrderInfo carries just the number and title the screens need.
		JsonObject o = new JsonObject();
		o.addProperty("ordernum", "900");
		o.addProperty("loginName", "13800000000");
		o.addProperty("ordertype", "2");
		o.addProperty("acceptType", "2");
		o.addProperty("status", "0");
		o.addProperty("orderTitle", "空调维修");
		o.addProperty("contactX", "120.150");
		o.addProperty("contactY", "30.270");
		o.addProperty("doorFee", "0");
		JsonArray applied = new JsonArray();
		applied.add("102");
		o.add("applyEngineers", applied);
		b.store.table("orders").add(o);
		SharedPrefHelper.getInstance().saveUserToken("{\"access_token\":\"t\"}");
		SharedPrefHelper.getInstance().saveUserAccount("13800000000", "123456");
		OrderInfo info = new OrderInfo();
		info.ordernum = "900";
		info.orderTitle = "空调维修";
		return info;
	}

	@Test
	public void appointAnEngineerForAWaitingOrder() throws Exception {
		Backend b = startServer();
		OrderInfo order = waitingOrder(b);
		SelectEngineerActivity a = launch(SelectEngineerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				SelectEngineerActivity.class).putExtra("where", "look").putExtra("orderinfo", order).putExtra("orderType", order.orderTitle));
		ListView lv = (ListView) a.findViewById(R.id.Xlv);
		// Five engineers are listed, with two extra adapter rows, giving 5 + 2.
		waitUntil(() -> lv.getAdapter().getCount() == 5 + 2);
		assertTrue(texts(lv.getAdapter().getView(1, null, lv)).contains("陈伟"));
		lv.performItemClick(null, 1, 1);
		EngineerDetailActivity detail = (EngineerDetailActivity) follow(a);
		waitUntil(() -> "陈伟".equals(((android.widget.TextView) detail.findViewById(R.id.name)).getText().toString()));
		detail.findViewById(R.id.bespoke).performClick();
		waitForToast("预约成功");
		// A successful booking closes both the detail page and the selection list.
		assertTrue(detail.isFinishing() && a.isFinishing());
		JsonObject stored = b.store.find("orders", "ordernum", "900");
		// The server records the chosen engineer and changes acceptType to "4".
		assertEquals("102", stored.get("engineerid").getAsString());
		assertEquals("4", stored.get("acceptType").getAsString());
	}

	@Test
	public void chooseOnlyAnEngineerWhoAppliedForTheOrder() throws Exception {
		Backend b = startServer();
		OrderInfo order = waitingOrder(b);
		// Engineer 101 comes first and is refused because it never applied; 102 then books, so the
		// stored order ends with engineer 102 and status "1".
		for (String id : new String[] {"101", "102"}) {
			EngineerDetailActivity d = launch(EngineerDetailActivity.class, EngineerDetailActivityTest.page(id)
					.putExtra("orderinfo", order).putExtra("where", "select"));
			waitUntil(() -> ((android.widget.TextView) d.findViewById(R.id.name)).getText().length() > 0);
			d.findViewById(R.id.bespoke).performClick();
			waitForToast(id.equals("101") ? "该工程师没有申请此订单" : "预约成功");
		}
		JsonObject stored = b.store.find("orders", "ordernum", "900");
		assertEquals("102", stored.get("engineerid").getAsString());
		assertEquals("1", stored.get("status").getAsString());
	}
}
