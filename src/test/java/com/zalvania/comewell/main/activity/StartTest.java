/*
 * Covers the app's start from WelcomeActivity. It checks the first run with its guest token, area
 * data and guide, and a later run with a saved account. It also checks the forced-upgrade check
 * against the appVersions table, and the home map with its engineers. Each test gets a new server
 * from startServer and may change server.store before launching, which steers the branch the
 * welcome screen takes. startToHome marks the first run as done, so welcome goes straight to
 * MainActivity, whose list the home tests wait on before reading the map or relocating.
 */
package com.zalvania.comewell.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.google.gson.JsonObject;
import com.zalvania.comewell.AppHost;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.db.AreaDataLoader;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.util.StaticVar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Backend server;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		// fristlocation is static and amap.location is a JVM-wide property, so both are reset
		// here; the relocation test sets the property, and it would otherwise reach later tests.
		StaticVar.fristlocation = false;
		System.clearProperty("amap.location");
	}

	@Test
	public void firstStartRunsGuestTokenGuideAndHome() throws Exception {
		WelcomeActivity welcome = AppHost.launch(WelcomeActivity.class);
		Intent next = AppHost.nextIntent(welcome);
		assertEquals(MyGuideView.class.getName(), next.getComponent().getClassName());
		assertNotNull(SharedPrefHelper.getInstance().getTokenInfo().access_token);
		// The welcome screen must already have loaded the area data, checked here through the
		// districts of 杭州市.
		assertFalse(new AreaDataLoader(welcome).getDistricts("杭州市").isEmpty());

		MyGuideView guide = AppHost.launch(MyGuideView.class, next);
		ViewPager pages = guide.findViewById(R.id.guidePages);
		// guide_enter is looked up only after the move to page 2, and the wait lets it appear
		// before the click.
		pages.setCurrentItem(2);
		AppHost.waitUntil(() -> guide.findViewById(R.id.guide_enter) != null);
		guide.findViewById(R.id.guide_enter).performClick();
		assertEquals(MainActivity.class.getName(), AppHost.nextIntent(guide).getComponent().getClassName());
		// After the guide, getFristLogin returns false even with true as its default, which shows
		// the flag was saved.
		assertFalse(SharedPrefHelper.getInstance().getFristLogin(true));
	}

	@Test
	public void laterStartWithSavedAccountGoesHomeWithUserToken() {
		SharedPrefHelper.getInstance().saveUserAccount("13800000000", "123456");
		SharedPrefHelper.getInstance().setFristLogin(false);
		WelcomeActivity welcome = AppHost.launch(WelcomeActivity.class);
		assertEquals(MainActivity.class.getName(), AppHost.nextIntent(welcome).getComponent().getClassName());
		// A saved account must lead to a user token, seen through its refresh_token.
		assertNotNull(SharedPrefHelper.getInstance().getUserToken().refresh_token);
	}

	@Test
	public void newerForcedVersionShowsUpgradeDialogAndStops() {
		JsonObject version = server.store.table("appVersions").get(0).getAsJsonObject();
		// Raising the first seeded version to 2.0 with flag 2 makes the welcome screen show the
		// upgrade dialog with the message 发现新版本V2.0 and start no other screen.
		version.addProperty("versionName", "2");
		version.addProperty("version", "2.0");
		version.addProperty("flag", "2");
		WelcomeActivity welcome = AppHost.launch(WelcomeActivity.class);
		AppHost.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_confirm_msg) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本V2.0", ((TextView) dialog.findViewById(R.id.tv_common_confirm_msg)).getText().toString());
		assertEquals(null, org.robolectric.Shadows.shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void forcedVersionAlreadyInstalledGoesOn() {
		// Only the flag changes here and the version stays as seeded, so the start goes on to the
		// guide.
		server.store.table("appVersions").get(0).getAsJsonObject().addProperty("flag", "2");
		WelcomeActivity welcome = AppHost.launch(WelcomeActivity.class);
		assertEquals(MyGuideView.class.getName(), AppHost.nextIntent(welcome).getComponent().getClassName());
	}

	/** A start with the first run done: welcome → home. */
	private MainActivity startToHome() throws Exception {
		SharedPrefHelper.getInstance().setFristLogin(false);
		return (MainActivity) AppHost.follow(AppHost.launch(WelcomeActivity.class));
	}

	@Test
	public void homeShowsEngineersNearMeWithTheirCard() throws Exception {
		MainActivity home = startToHome();
		AppHost.waitUntil(() -> !home.list.isEmpty());
		assertEquals("杭州市拱墅区体育场路1号", ((TextView) home.findViewById(R.id.mylocation)).getText().toString());
		Marker engineer = null;
		for (Marker m : ((MapView) home.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
			// Matches markers by title against the first engineer's name; if several match, the
			// last one wins.
			if (home.list.get(0).name.equals(m.getTitle())) {
				engineer = m;
			}
		}
		assertNotNull(engineer);
		home.onMarkerClick(engineer);
		// The info window text 已服务 must show before the info-window click is sent.
		AppHost.waitUntil(() -> AppHost.texts(home.getWindow().getDecorView()).contains("已服务"));
		home.onInfoWindowClick(engineer);
		Intent detail = AppHost.nextIntent(home);
		// The detail screen gets the engineerId of that same first engineer.
		assertEquals(home.list.get(0).engineerId, detail.getStringExtra("engineerId"));
	}

	@Test
	public void relocatingMovesToTheNewPlaceAndItsEngineers() throws Exception {
		MainActivity home = startToHome();
		AppHost.waitUntil(() -> !home.list.isEmpty());
		// The property gives the next location as latitude,longitude; setUp clears it again for
		// the next test.
		System.setProperty("amap.location", "39.9087,116.3975");
		home.findViewById(R.id.Relocation).performClick();
		AppHost.waitUntil(() -> ((TextView) home.findViewById(R.id.mylocation)).getText().toString().startsWith("北京市"));
		// Longitude 116.3975 is below 117, so a first engineer with xCoordinate < 117 shows the
		// list was reloaded for the new place.
		AppHost.waitUntil(() -> !home.list.isEmpty() && home.list.get(0).xCoordinate < 117);
		assertTrue(SharedPrefHelper.getInstance().getLatitude().startsWith("39.9"));
	}
}
