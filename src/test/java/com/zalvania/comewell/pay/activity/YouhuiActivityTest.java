/*
 * Drives YouhuiActivity, where vouchers and points are taken off an order's service fee, against
 * the in-process Backend. Setup stores a fee-pending order through PayActivityTest.order and waits
 * until the server's voucher count and point balance are shown. The tests pick vouchers through
 * the real DaijinjuanActivity, type points and commit. They then check the displayed total, where
 * the remainder goes, and the stored order, voucher and user rows.
 */
package com.zalvania.comewell.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvania.comewell.AppHost;
import com.zalvania.comewell.R;
import com.zalvania.comewell.mine.activity.DaijinjuanActivity;
import com.zalvania.comewell.order.bean.OrderInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

/** 选择优惠, as an order waiting for its service fee opens it: vouchers and points, then pay. */
@RunWith(RobolectricTestRunner.class)
public class YouhuiActivityTest {
	private Backend server;
	private YouhuiActivity screen;

	@Before
	public void open() throws Exception {
		server = AppHost.startServer();
		AppHost.started(true);
		// The order has acceptType 2, status 4, nothing onsite and a 22.00 service fee. The
		// asserts below depend on the server holding two usable vouchers and 200 points for the
		// test user.
		OrderInfo order = PayActivityTest.order(server, "2", "4", "0.00", "22.00");
		screen = AppHost.launch(YouhuiActivity.class, new Intent(RuntimeEnvironment.getApplication(), YouhuiActivity.class)
				.putExtra("order", order).putExtra("type", "serviceAmount"));
		// The voucher count arrives from the server asynchronously, so setup polls for it before
		// reading the other fields.
		AppHost.waitUntil(() -> "您有2张代金券可用".equals(text(R.id.choose_yh_daijinquan_noselect)));
		assertEquals("本次可使用200点积分", text(R.id.choose_yh_jifen_noselect2));
		assertEquals("22.00", text(R.id.choose_yh_total));
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private JsonObject stored(String table, String field, String value) {
		return server.store.find(table, field, value);
	}

	/** Opens the voucher picker and picks a row (0 = the newest voucher, ¥10; 1 = ¥20), or none (-1). */
	private void pick(int row) {
		screen.findViewById(R.id.choose_yh_RL_daijinquan).performClick();
		// The picker is launched by hand from the intent the screen asked for. Its result code and
		// intent are then fed back with receiveResult, which reaches the screen's
		// onActivityResult.
		Intent asked = AppHost.nextIntent(screen);
		DaijinjuanActivity picker = AppHost.launch(DaijinjuanActivity.class, asked);
		if (row < 0) {
			picker.findViewById(R.id.not_daijinjuan).performClick();
		} else {
			ListView list = (ListView) picker.findViewById(R.id.listView);
			// Voucher row r sits at list position r + 1, so position 0 is not a voucher row.
			list.performItemClick(null, row + 1, row + 1);
		}
		assertTrue(picker.isFinishing());
		shadowOf(screen).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void voucherAndPointsPayTheFeeDownToZero() {
		// 22.00 minus the ¥20 voucher leaves 2.00. The points button then fills in all 200 points,
		// which cover the last 2.00 and bring the total to 0.00.
		pick(1);
		assertEquals("-20元", text(R.id.choose_yh_daijinquan_select));
		assertEquals("2.00", text(R.id.choose_yh_total));
		screen.findViewById(R.id.choose_yh_jifen_select_btn).performClick();
		assertEquals("200", text(R.id.choose_yh_jifen_select_et));
		assertEquals("0.00", text(R.id.choose_yh_total));
		// With nothing left to pay, commit settles on the server without opening PayActivity. The
		// order gets serviceFee 1 and status 5, voucher 501 is marked used, and the user's points
		// drop to 0.
		screen.findViewById(R.id.choose_yh_commit).performClick();
		AppHost.waitForToast("支付成功");
		assertTrue(screen.isFinishing());
		JsonObject order = server.store.table("orders").get(0).getAsJsonObject();
		assertEquals("1", order.get("serviceFee").getAsString());
		assertEquals("5", order.get("status").getAsString());
		assertEquals("1", stored("vouchers", "voucherId", "501").get("used").getAsString());
		assertEquals("0", stored("users", "loginName", "13800000000").get("points").getAsString());
	}

	@Test
	public void aVoucherThenNoneAndTheRestGoesToPay() {
		pick(0);
		assertEquals("-10元", text(R.id.choose_yh_daijinquan_select));
		assertEquals("12.00", text(R.id.choose_yh_total));
		// Choosing no voucher brings the total back to the full 22.00, so each pick replaces the
		// earlier discount rather than adding to it.
		pick(-1);
		assertEquals("22.00", text(R.id.choose_yh_total));
		pick(1);
		// With the ¥20 voucher and no points, commit opens PayActivity for the 2.00 left, and the
		// server records that amount as serviceFeeLeft.
		screen.findViewById(R.id.choose_yh_commit).performClick();
		Intent pay = AppHost.nextIntent(screen);
		assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("2.00", pay.getStringExtra("price"));
		assertEquals("2.00", server.store.table("orders").get(0).getAsJsonObject().get("serviceFeeLeft").getAsString());
	}

	@Test
	public void morePointsThanTheBalanceAreRefused() {
		screen.findViewById(R.id.choose_yh_jifen_select_btn).performClick();
		((EditText) screen.findViewById(R.id.choose_yh_jifen_select_et)).setText("201");
		assertEquals("您还没有那么多积分", AppHost.toast());
		screen.findViewById(R.id.choose_yh_commit).performClick();
		assertEquals("您还没有那么多积分", AppHost.toast());
		assertTrue(shadowOf(screen).getNextStartedActivity() == null);
		assertEquals("200", stored("users", "loginName", "13800000000").get("points").getAsString());
	}
}
