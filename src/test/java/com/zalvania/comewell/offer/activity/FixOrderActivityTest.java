/*
 * Books repairs through FixOrderActivity and OfferActivity and checks the rows that reach the
 * server's orders table. login starts the server and writes an access token and account straight
 * into SharedPrefHelper, without going through the login screen. chooseAndGoOn and order are
 * shared by the two booking tests, which differ only in where FixOrderActivity is opened from. The
 * third test starts at OfferActivity with an invoice, which makes the order a warranty one.
 */
package com.zalvania.comewell.offer.activity;

import static com.zalvania.comewell.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.engineer.activity.EngineerDetailActivity;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.invoice.bean.InvoiceInfo;
import com.zalvania.comewell.order.activity.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class FixOrderActivityTest {

	static Backend login() throws Exception {
		Backend backend = startServer();
		// The token only has to be present; these tests never read its value back.
		SharedPrefHelper.getInstance().saveUserToken("{\"access_token\":\"t\"}");
		SharedPrefHelper.getInstance().saveUserAccount("13800000000", "123456");
		return backend;
	}

	static View popup() {
		// Robolectric keeps the latest popup window on the application's shadow, and this returns
		// that popup's content view.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Picks 空调 and 格力, two units, and goes on to the order form; returns the door fee shown. */
	static String chooseAndGoOn(FixOrderActivity fix) {
		// The category grid fills in after loading, so the test waits for its children before
		// clicking the first one.
		waitUntil(() -> fix.findViewById(R.id.gv) != null && ((GridView) fix.findViewById(R.id.gv)).getChildCount() > 0);
		GridView gv = (GridView) fix.findViewById(R.id.gv);
		gv.performItemClick(gv.getChildAt(0), 0, 0);
		assertEquals("空调", ((TextView) fix.findViewById(R.id.FixOrder_Selected_name)).getText().toString());
		TextView fee = (TextView) fix.findViewById(R.id.FixOrder_doorfee);
		waitUntil(() -> fee.getText().length() > 0);
		fix.findViewById(R.id.fixorder_next).performClick();
		// Going on before a brand is chosen is refused with a toast, which shows the brand is
		// required.
		assertEquals("请选择品牌", toast());
		fix.findViewById(R.id.FixOrder_brand).performClick();
		GridView brands = (GridView) popup().findViewById(R.id.gv_brand);
		waitUntil(() -> brands.getAdapter().getCount() > 0);
		// The brand grid lives in the popup, and its first item must be 格力.
		brands.performItemClick(null, 0, 0);
		assertEquals("格力", ((TextView) fix.findViewById(R.id.FixOrder_brand)).getText().toString());
		// One press of the add button gives the quantity that bookRepairFromHomeToStoredOrder
		// finds stored as 2.
		fix.findViewById(R.id.FixOrder_Selected_addNum).performClick();
		fix.findViewById(R.id.fixorder_next).performClick();
		// The fee text was filled before going on; it is returned here and checked by the caller.
		return fee.getText().toString();
	}

	/** Fills the order form (once without a name) and submits it. */
	static void order(FixOrderActivity fix) throws Exception {
		OfferActivity offer = (OfferActivity) follow(fix);
		((TextView) offer.findViewById(R.id.offer_road)).setText("解放路1号");
		offer.findViewById(R.id.offer_offer).performClick();
		// The first submit has no contact name, so the form stops with a toast.
		assertEquals("请输入联系人姓名", toast());
		((TextView) offer.findViewById(R.id.offer_name)).setText("张三");
		offer.findViewById(R.id.offer_time_LL).performClick();
		// Confirming the time popup without a change accepts its preset time.
		popup().findViewById(R.id.confirm).performClick();
		offer.findViewById(R.id.offer_offer).performClick();
		waitForToast("下单成功");
		// A placed order finishes both booking screens and starts OrderActivity.
		assertTrue(fix.isFinishing() && offer.isFinishing());
		assertEquals(OrderActivity.class.getName(), nextIntent(offer).getComponent().getClassName());
	}

	@Test
	public void bookRepairFromHomeToStoredOrder() throws Exception {
		Backend backend = login();
		FixOrderActivity fix = launch(FixOrderActivity.class);
		// With no engineer chosen the door fee is ¥30. From engineer 201's page it is ¥40, stored
		// as onsiteAmount 40.00.
		assertEquals("上门检测费：¥30", chooseAndGoOn(fix));
		order(fix);
		JsonObject order = backend.store.find("orders", "brand", "格力");
		assertEquals("空调", order.get("category").getAsString());
		assertEquals("2", order.get("quantity").getAsString());
		assertEquals("13800000000", order.get("contactphone").getAsString());
		assertEquals("0", order.get("status").getAsString());
		assertEquals("2", order.get("acceptType").getAsString());
	}

	@Test
	public void bookWithTheEngineerChosenOnHisPage() throws Exception {
		Backend backend = login();
		EngineerDetailActivity page = launch(EngineerDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				EngineerDetailActivity.class).putExtra("engineerId", "201"));
		page.findViewById(R.id.bespoke).performClick();
		FixOrderActivity fix = (FixOrderActivity) follow(page);
		assertEquals("上门检测费：¥40", chooseAndGoOn(fix));
		order(fix);
		JsonObject order = backend.store.find("orders", "brand", "格力");
		assertEquals("201", order.get("engineerid").getAsString());
		assertEquals("40.00", order.get("onsiteAmount").getAsString());
	}

	@Test
	public void repairUnderWarrantyFromAnInvoice() throws Exception {
		Backend backend = login();
		InvoiceInfo invoice = new InvoiceInfo();
		invoice.userinvoiceId = "77";
		invoice.category = "冰箱";
		invoice.brand = "美的";
		invoice.model = "BCD-215";
		invoice.num = "1";
		OfferActivity offer = launch(OfferActivity.class, new Intent(RuntimeEnvironment.getApplication(), OfferActivity.class)
				.putExtra("invoice", invoice));
		// An order opened from an invoice starts with offer_intime selected.
		assertTrue(offer.findViewById(R.id.offer_intime).isSelected());
		((TextView) offer.findViewById(R.id.offer_name)).setText("张三");
		((TextView) offer.findViewById(R.id.offer_road)).setText("解放路1号");
		((TextView) offer.findViewById(R.id.offer_time)).setText("2030-01-02 12:00-18:00");
		offer.findViewById(R.id.offer_offer).performClick();
		waitForToast("下单成功");
		JsonObject order = backend.store.find("orders", "model", "BCD-215");
		assertEquals("1", order.get("ordertype").getAsString());
		// The invoice id 77 reaches the order as a one-element JSON array.
		assertEquals("[\"77\"]", order.get("invoices").toString());
		// The time text 2030-01-02 12:00-18:00 is split at the dash into a start of 12:00:00 and
		// an end of 18:00:00 on the same date.
		assertEquals("2030-01-02 12:00:00", order.get("planStarttime").getAsString());
		assertEquals("2030-01-02 18:00:00", order.get("planEndtime").getAsString());
	}
}
