/*
 * Drives the order detail screen under Robolectric against a local backend. Setup opens an order,
 * taps its activity image and waits for the share popup, so every test starts with the popup open.
 * Each test then clicks one popup button, follows the activity it starts and checks the user's
 * points in the backend store. A share is expected to raise the points from 200 to 210, and a
 * cancelled share to leave them at 200.
 */
package com.zalvania.comewell.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mm.sdk.g.e;
import com.zalvania.comewell.AppHost;
import com.zalvania.comewell.R;
import com.zalvania.comewell.order.activity.OrderManagerActivity;
import com.zalvania.comewell.pay.activity.PayActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

/** Sharing a finished order's promotion to WeChat from its detail screen: a share earns points. */
@RunWith(RobolectricTestRunner.class)
public class ShareOrderTest {
	private Backend server;
	private OrderManagerActivity detail;

	@Before
	public void open() throws Exception {
		server = AppHost.startServer();
		AppHost.started(true);
		detail = AppHost.launch(OrderManagerActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderManagerActivity.class)
				.putExtra("orderInfo", PayActivityTest.order(server, "2", "5", "30.00", "50.00")).putExtra("where", "1"));
		View img = detail.findViewById(R.id.activity_img);
		// The touch is sent only once the image is shown, and setup ends only when the popup holds
		// the modify_pass_logined view that the tests click.
		AppHost.waitUntil(() -> img.getVisibility() == View.VISIBLE);
		// A DOWN and then an UP at the same point (10, 10) inside the view make a tap, which sets
		// off the image's click handling.
		img.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		img.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		AppHost.waitUntil(() -> AppHost.windowView(detail, R.id.modify_pass_logined) != null);
	}

	private String points() {
		// Reads the points from the backend store rather than from the screen, so the tests check
		// what the server recorded.
		return server.store.find("users", "loginName", "13800000000").get("points").getAsString();
	}

	@Test
	public void aShareToWeChatEarnsPoints() throws Exception {
		// Only this test calls e.answerNext(0) before the click; the cancelled test leaves the
		// call out.
		e.answerNext(0);
		AppHost.windowView(detail, R.id.modify_pass_logined).performClick();
		Activity answer = AppHost.follow(detail);
		assertTrue(answer instanceof WXEntryActivity);
		AppHost.waitForToast("分享成功");
		// 210 here against the 200 kept after a cancel means one share adds 10 points.
		AppHost.waitUntil(() -> "210".equals(points()));
		AppHost.waitUntil(answer::isFinishing);
	}

	@Test
	public void aCancelledShareEarnsNothing() throws Exception {
		AppHost.windowView(detail, R.id.modify_pass).performClick();
		Activity answer = AppHost.follow(detail);
		AppHost.waitForToast("取消分享");
		// Finishing and the balance are checked only once, right after the toast, with the points
		// still at their starting 200.
		assertTrue(answer.isFinishing());
		assertEquals("200", points());
	}
}
