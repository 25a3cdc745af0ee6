/*
 * Drives the engineer detail screen under Robolectric after startServer, with a token and account
 * saved beforehand. The first test waits for the engineer's name, then taps each section in turn
 * and checks where each tap leads: the dial link, the service charge page, the praise page, the
 * authorisation tabs, the map screen and booking. The second test opens the map screen directly,
 * once with only an address and once with neither address nor coordinates.
 */
package com.zalvania.comewell.engineer.activity;

import static com.zalvania.comewell.AppHost.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.offer.activity.FixOrderActivity;
import com.zalvania.comewell.setting.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EngineerDetailActivityTest {

	/**
	 * Builds the launch intent with the id under the extra engineerId; the booking check below
	 * expects the same key and value back.
	 */
	static Intent page(String engineerId) {
		return new Intent(RuntimeEnvironment.getApplication(), EngineerDetailActivity.class).putExtra("engineerId", engineerId);
	}

	@Test
	public void engineerPageAndEachSection() throws Exception {
		startServer();
		// The token is stored as a JSON object string carrying access_token, and both values are
		// saved before launch so they are already in place when the activity starts.
		SharedPrefHelper.getInstance().saveUserToken("{\"access_token\":\"t\"}");
		SharedPrefHelper.getInstance().saveUserAccount("13800000000", "123456");
		// The coordinates are passed as strings, not doubles, alongside engineer 101.
		EngineerDetailActivity a = launch(EngineerDetailActivity.class, page("101").putExtra("post_xcod", "120.155").putExtra("post_ycod", "30.274"));
		// The name is filled in asynchronously, so the test polls for it before reading the other
		// fields.
		waitUntil(() -> "李建国".equals(((TextView) a.findViewById(R.id.name)).getText().toString()));
		assertEquals("97%", ((TextView) a.findViewById(R.id.percent)).getText().toString());
		assertEquals("杭州市上城区解放路100号", ((TextView) a.findViewById(R.id.zddz12)).getText().toString());
		a.findViewById(R.id.call_engineer).performClick();
		assertEquals("tel:13700000101", nextIntent(a).getDataString());
		a.findViewById(R.id.ServiceCharge).performClick();
		// The service-charge page gets the id under the lower-case key engineerid, unlike the
		// engineerId key used to open this page and the booking screen.
		assertEquals("101", nextIntent(a).getStringExtra("engineerid"));
		a.findViewById(R.id.good).performClick();
		Intent praise = nextIntent(a);
		assertEquals(FeedbackActivity.class.getName(), praise.getComponent().getClassName());
		// The praise page is the feedback activity pointed at a web URL whose query names this
		// engineer.
		assertTrue(praise.getStringExtra("webUrl").contains("engineerId=101"));

		a.findViewById(R.id.ServiceSpecial).performClick();
		// turned as the page opens: the tabs come back with the engineer
		ActivityController<AddAuthActivity> turned = Robolectric.buildActivity(AddAuthActivity.class, nextIntent(a)).setup().recreate();
		AddAuthActivity auth = turned.get();
		ListView scope = (ListView) auth.findViewById(R.id.lv_scope);
		// The scope list fills asynchronously; two rows are expected, the first containing 空调.
		waitUntil(() -> scope.getAdapter().getCount() == 2);
		assertTrue(texts(scope.getAdapter().getView(0, null, scope)).contains("空调"));
		auth.findViewById(R.id.authorize).performClick();
		// The licensed list is checked for null before its adapter is read, because it may not be
		// found until the authorize tab is shown.
		waitUntil(() -> auth.findViewById(R.id.lv_licensed) != null
				&& ((ListView) auth.findViewById(R.id.lv_licensed)).getAdapter().getCount() > 0);
		ListView lic = (ListView) auth.findViewById(R.id.lv_licensed);
		// Each licensed row nests its own grid; the test reads the first cell of the first row's
		// grid.
		GridView grid = (GridView) lic.getAdapter().getView(0, null, lic).findViewById(R.id.only_child_gridview);
		assertEquals("格力空调 | 2023-01-01至2026-12-31 |", texts(grid.getAdapter().getView(0, null, grid)));

		// Network access for the 2D map library is switched off before any map screen opens.
		com.amap.api.maps2d.MapsInitializer.setNetworkEnable(false);
		a.findViewById(R.id.Add1087).performClick();
		// The tap's target is followed to a live map screen, which must show the same address as
		// the detail page's zddz12 field.
		CriticalPointActivity map = (CriticalPointActivity) follow(a);
		assertEquals("杭州市上城区解放路100号", ((TextView) map.findViewById(R.id.address_tv)).getText().toString());

		a.findViewById(R.id.bespoke).performClick();
		Intent book = nextIntent(a);
		assertEquals(FixOrderActivity.class.getName(), book.getComponent().getClassName());
		assertEquals("101", book.getStringExtra("engineerId"));
	}

	@Test
	public void shopWithoutCoordinatesIsFoundByItsAddress() throws Exception {
		// Only an address extra is given, no coordinates; the test waits for the map to place a
		// marker and checks its latitude to within 0.001 of 30.2450.
		com.amap.api.maps2d.MapsInitializer.setNetworkEnable(false);
		CriticalPointActivity map = launch(CriticalPointActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				CriticalPointActivity.class).putExtra("address", "杭州市上城区解放东路18号"));
		AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
		waitUntil(() -> amap.getMapScreenMarkers().size() > 0);
		assertEquals(30.2450, amap.getMapScreenMarkers().get(0).getPosition().latitude, 0.001);
		// A launch with neither coordinates nor address ends in the toast 无法获取到该工程师位置 instead of a
		// marker.
		launch(CriticalPointActivity.class, new Intent(RuntimeEnvironment.getApplication(), CriticalPointActivity.class));
		assertEquals("无法获取到该工程师位置", toast());
	}
}
