/*
 * Checks the personal hub, MineActivity: what it shows for a logged-in user and for a guest, where
 * each entry leads, and that it picks up a profile saved on a screen opened over it. The setup
 * only starts the server. Each test picks the login state itself with started(true) or
 * started(false). opens clicks one entry and returns the class of the screen that click started,
 * so a test can go through all the entries in turn.
 */
package com.zalvania.comewell.mine.activity;

import static com.zalvania.comewell.AppHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalvania.comewell.R;
import com.zalvania.comewell.address.activity.AddressActivity;
import com.zalvania.comewell.invoice.activity.InvoiceActivity;
import com.zalvania.comewell.login.activity.LoginActivity;
import com.zalvania.comewell.main.activity.MainActivity;
import com.zalvania.comewell.main.activity.MessageActivity;
import com.zalvania.comewell.order.activity.OrderActivity;
import com.zalvania.comewell.setting.activity.FeedbackActivity;
import com.zalvania.comewell.setting.activity.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

	@Before
	public void start() throws Exception {
		startServer();
	}

	/**
	 * Each call clicks and reads the started intent right away, so the class returned belongs to
	 * this entry and not to one clicked earlier.
	 */
	static String opens(Activity hub, int entry) {
		hub.findViewById(entry).performClick();
		return nextIntent(hub).getComponent().getClassName();
	}

	/** The home screen's avatar opens the hub: the user's name and points, and each entry's screen. */
	@Test
	public void openTheHubAndEachEntry() throws Exception {
		started(true);
		Activity home = launch(MainActivity.class);
		home.findViewById(R.id.frist_left).performClick();
		Activity hub = follow(home);
		waitUntil(() -> texts(hub.getWindow().getDecorView()).contains("测试用户 | 积分：200"));
		assertEquals(AmendAccountActivity.class.getName(), opens(hub, R.id.mine_info));
		assertEquals(OrderActivity.class.getName(), opens(hub, R.id.my_order));
		assertEquals(InvoiceActivity.class.getName(), opens(hub, R.id.my_invoice));
		assertEquals(AddressActivity.class.getName(), opens(hub, R.id.my_service));
		assertEquals(MessageActivity.class.getName(), opens(hub, R.id.my_message));
		assertEquals(SettingActivity.class.getName(), opens(hub, R.id.my_setting));
		hub.findViewById(R.id.my_daijinjuan).performClick();
		Intent vouchers = nextIntent(hub);
		assertEquals(DaijinjuanActivity.class.getName(), vouchers.getComponent().getClassName());
		// The voucher screen learns it was opened from the hub through the where extra, set to
		// mine.
		assertEquals("mine", vouchers.getStringExtra("where"));
		hub.findViewById(R.id.my_integral).performClick();
		Intent points = nextIntent(hub);
		assertEquals(FeedbackActivity.class.getName(), points.getComponent().getClassName());
		// The points entry opens FeedbackActivity with 积分 in its engineerid extra.
		assertEquals("积分", points.getStringExtra("engineerid"));
	}

	/** A guest sees the login prompt; the entries ask for a login, the settings do not. */
	@Test
	public void aGuestIsSentToLogin() throws Exception {
		started(false);
		Activity hub = launch(MineActivity.class);
		assertEquals(View.VISIBLE, hub.findViewById(R.id.unlogin_text).getVisibility());
		assertEquals(LoginActivity.class.getName(), opens(hub, R.id.my_order));
		assertEquals(LoginActivity.class.getName(), opens(hub, R.id.mine_info));
		// Settings open without a login, unlike the order and profile entries, which go to
		// LoginActivity.
		assertEquals(SettingActivity.class.getName(), opens(hub, R.id.my_setting));
	}

	/** A profile saved from the hub shows in the hub when the user comes back to it. */
	@Test
	public void theHubShowsTheSavedProfile() throws Exception {
		started(true);
		// The hub is built through an ActivityController so the test can drive its lifecycle by
		// hand.
		ActivityController<MineActivity> hub = Robolectric.buildActivity(MineActivity.class).setup();
		waitUntil(() -> texts(hub.get().getWindow().getDecorView()).contains("测试用户"));
		hub.get().findViewById(R.id.mine_info).performClick();
		Activity profile = follow(hub.get());
		// Pausing and stopping the hub while the profile is in front mirrors what Android does to
		// a covered screen.
		hub.pause().stop();
		// frist_right is clicked once before typing and again after; the second click is the one
		// that saves, as the toast 保存成功 shows.
		profile.findViewById(R.id.frist_right).performClick();
		((EditText) profile.findViewById(R.id.edt_nicheng)).setText("新名字");
		profile.findViewById(R.id.frist_right).performClick();
		waitForToast("保存成功");
		// Restarting and resuming is what must bring the new name into the hub.
		hub.restart().resume();
		waitUntil(() -> texts(hub.get().getWindow().getDecorView()).contains("新名字"));
	}
}
