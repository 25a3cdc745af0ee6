/*
 * Checks the settings area against the in-process Backend. It covers the push switch, logging out,
 * the pages the settings screen starts, every page FeedbackActivity can load, the message list and
 * the service tips screen. Each test starts the server and marks the app started before it
 * launches a screen. Several tests assert on what the server returns, not only on what the screen
 * shows.
 */
package com.zalvania.comewell.setting.activity;

import static com.zalvania.comewell.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.main.activity.MessageActivity;
import com.zalvania.comewell.main.activity.ServiceTipsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.jpush.android.api.JPushInterface;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

	Backend server;

	@Before
	public void start() throws Exception {
		server = startServer();
		started(true);
	}

	@Test
	public void switchPushOffAndOn() {
		// A user id is saved first because, once push is switched back on, the test expects that
		// id as the alias in the jpush_standin preferences.
		SharedPrefHelper.getInstance().saveUserInfo("{\"userId\":\"1\"}");
		Activity setting = launch(SettingActivity.class);
		View sw = setting.findViewById(R.id.jpust_btn);
		// The same view toggles both ways, and each click flips the stored jpush flag and the push
		// service state together.
		sw.performClick();
		assertEquals("false", SharedPrefHelper.getInstance().getInfo("jpush"));
		assertTrue(JPushInterface.isPushStopped(setting));
		sw.performClick();
		assertEquals("true", SharedPrefHelper.getInstance().getInfo("jpush"));
		assertFalse(JPushInterface.isPushStopped(setting));
		assertEquals("1", setting.getSharedPreferences("jpush_standin", 0).getString("alias", null));
	}

	@Test
	public void logOut() {
		Activity setting = launch(SettingActivity.class);
		setting.findViewById(R.id.exit).performClick();
		// The confirm button lives in a dialog window, so it is found with windowView rather than
		// through the activity.
		windowView(setting, R.id.btn_yes).performClick();
		assertTrue(setting.isFinishing());
		// After logout the account is the empty string, the token is null and SoftApplication's
		// activity list is empty.
		assertEquals("", SharedPrefHelper.getInstance().getUserAccount());
		assertNull(SharedPrefHelper.getInstance().getUserToken());
		assertTrue(SoftApplication.activities.isEmpty());
	}

	@Test
	public void settingOpensItsPages() {
		Activity setting = launch(SettingActivity.class);
		setting.findViewById(R.id.about_us).performClick();
		// The settings screen passes the page name in the engineerid extra. Feedback starts the
		// same FeedbackActivity without that extra.
		assertEquals("关于我们", nextIntent(setting).getStringExtra("engineerid"));
		setting.findViewById(R.id.terms).performClick();
		assertEquals("服务条款", nextIntent(setting).getStringExtra("engineerid"));
		setting.findViewById(R.id.fankui).performClick();
		Intent feedback = nextIntent(setting);
		assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
		assertNull(feedback.getStringExtra("engineerid"));
	}

	/** Each page the web page screen offers loads from the server setting's host, and the server answers it. */
	@Test
	public void openEachWebPage() throws Exception {
		// Each pair holds the engineerid extra and a text the page must contain. null opens
		// feedback, a name opens that page, and 101 is an engineer id. The webUrl extra points at
		// another host, yet the loaded URL must start with the comewell.server property.
		String[][] pages = {{null, "意见反馈"}, {"积分", "当前积分：200"}, {"关于我们", "关于我们"}, {"服务条款", "服务条款"},
				{"售后流程", "售后服务流程"}, {"收费标准", "上门检测费"}, {"收费详情", "空调加氟"}, {"保养小提示", "空调不制冷"}, {"101", "李建国"},
				{"赞赏", "工程师赞赏"}};
		for (String[] page : pages) {
			Intent i = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("engineerid", page[0])
					.putExtra("category", "空调").putExtra("webUrl", "http://203.0.113.10:8090/page/common/popularize?engineerId=101");
			Activity web = launch(FeedbackActivity.class, i);
			String url = shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl();
			assertTrue(url, url.startsWith(System.getProperty("comewell.server") + "/page/common/"));
			// The URL can hold Chinese characters, so toASCIIString percent-encodes it before the
			// real request is made to the server.
			HttpURLConnection c = (HttpURLConnection) new URL(URI.create(url).toASCIIString()).openConnection();
			try (InputStream in = c.getInputStream()) {
				assertTrue(page[1], new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(page[1]));
			}
		}
	}

	@Test
	public void readMessages() {
		Activity messages = launch(MessageActivity.class);
		ListView list = messages.findViewById(R.id.lv_message);
		// Messages load asynchronously, and two are expected for the test user.
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals(View.GONE, messages.findViewById(R.id.no_message).getVisibility());
		// Every message with receiverType 1 is removed, and a fresh screen must then show the
		// empty view.
		server.store.rows("informations", "receiverType", "1").forEach(server.store.table("informations")::remove);
		Activity none = launch(MessageActivity.class);
		waitUntil(() -> none.findViewById(R.id.no_message).getVisibility() == View.VISIBLE);
	}

	@Test
	public void serviceTipsShowBothParts() {
		// The title and both the 人工费说明 and 配件费说明 sections must appear in the window's text.
		String shown = texts(launch(ServiceTipsActivity.class).getWindow().getDecorView());
		assertTrue(shown, shown.contains("空调服务小提示") && shown.contains("人工费说明") && shown.contains("配件费说明"));
	}
}
