/*
 * Robolectric tests for the location screen opened from the home screen's location bar. Each test
 * starts a fresh Backend with the test account logged in. The test then picks a saved address, a
 * searched place or the located position, and checks what ends up in preferences and
 * StaticVar.input. The search tests also follow the search history that the screen keeps in the
 * server's searchHistory table, from saving a pick to listing it on the next visit and clearing
 * it.
 */
package com.zalvania.comewell.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalvania.comewell.AppHost;
import com.zalvania.comewell.R;
import com.zalvania.comewell.address.activity.InputAddressActivity;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.main.activity.MainActivity;
import com.zalvania.comewell.util.StaticVar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

/** The home screen's location bar: InputAddressActivity. */
@RunWith(RobolectricTestRunner.class)
public class InputAddressTest {
	Backend server;
	SharedPrefHelper prefs;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		// login clears StaticVar.input, so a true value later comes only from the screen under
		// test.
		prefs = Addresses.login();
	}

	@Test
	public void savedAddressBecomesThePosition() throws Exception {
		Addresses.add(server, "张三", "文三路478号", "120.127", "30.2797", true);
		// the home screen's location bar
		MainActivity home = AppHost.launch(MainActivity.class);
		// The MorePosition view opens the location screen, and follow launches it with that
		// intent.
		home.findViewById(R.id.MorePosition).performClick();
		InputAddressActivity a = (InputAddressActivity) AppHost.follow(home);
		ListView mine = a.findViewById(R.id.addlist);
		// The saved address list fills only after the server replies, so the test waits for the
		// one row.
		AppHost.waitUntil(() -> mine.getCount() == 1);
		Addresses.click(mine, 0);
		assertTrue(a.isFinishing());
		assertTrue(StaticVar.input);
		assertEquals("文三路478号", prefs.getAddress());
		// The stored latitude and longitude strings are copied into preferences unchanged.
		assertEquals("30.2797", prefs.getLatitude());
		assertEquals("120.127", prefs.getLongitude());
	}

	@Test
	public void keywordSearchTakesThePlaceAndGrowsHistory() {
		InputAddressActivity a = AppHost.launch(InputAddressActivity.class);
		ListView tips = a.findViewById(R.id.inputlist);
		((android.widget.TextView) a.findViewById(R.id.inputedit)).setText("武林");
		// The tips list has no adapter until the first search reply arrives, so the null check
		// comes before the count.
		AppHost.waitUntil(() -> tips.getAdapter() != null && tips.getCount() == 2);
		assertEquals("武林广场", tips.getAdapter().getItem(0));
		Addresses.click(tips, 0);
		AppHost.waitUntil(a::isFinishing);
		assertEquals("武林广场", prefs.getAddress());
		assertEquals("30.2722", prefs.getLatitude());
		// The history row is written after the screen finishes, so the test waits for it on the
		// server.
		AppHost.waitUntil(() -> server.store.table("searchHistory").size() == 1);
		JsonObject h = server.store.table("searchHistory").get(0).getAsJsonObject();
		assertEquals("武林广场", h.get("searchAddr").getAsString());
		assertEquals(120.1625, h.get("xCoordinate").getAsDouble(), 1e-9);

		// the next visit lists it under the history
		InputAddressActivity again = AppHost.launch(InputAddressActivity.class);
		ListView history = again.findViewById(R.id.historylist);
		AppHost.waitUntil(() -> history.getCount() == 1);
		// replace removes the " |" separators that texts adds, leaving only the place name.
		assertEquals("武林广场", AppHost.texts(history.getAdapter().getView(0, null, history)).replace(" |", ""));
	}

	@Test
	public void clearHistory() {
		// Seeds one history row for the account, so the list opens non-empty.
		server.store.table("searchHistory").add(Addresses.row("loginName", "13800000000", "searchAddr", "外滩", "xCoordinate", "121.49", "yCoordinate", "31.24"));
		InputAddressActivity a = AppHost.launch(InputAddressActivity.class);
		ListView history = a.findViewById(R.id.historylist);
		AppHost.waitUntil(() -> history.getCount() == 1);
		a.findViewById(R.id.clear).performClick();
		AppHost.waitForToast("清除成功");
		AppHost.waitUntil(() -> history.getCount() == 0);
		assertEquals(0, server.store.table("searchHistory").size());
		// Once the history is empty, the clear button is hidden with GONE.
		assertEquals(android.view.View.GONE, a.findViewById(R.id.clear).getVisibility());
	}

	@Test
	public void locateHere() {
		// The property is set only for this test and cleared in finally, so later tests never see
		// it, even when this one fails.
		System.setProperty("amap.location", "31.2401,121.4899");
		try {
			InputAddressActivity a = AppHost.launch(InputAddressActivity.class);
			a.findViewById(R.id.auto_gps_ll).performClick();
			AppHost.waitUntil(a::isFinishing);
		} finally {
			System.clearProperty("amap.location");
		}
		assertTrue(StaticVar.input);
		assertEquals("上海市黄浦区中山东一路1号", prefs.getAddress());
		assertEquals("上海市", prefs.getCity());
		// The house number is the trailing part of the located address, "1号".
		assertEquals("1号", prefs.getHouseNumber());
		assertEquals("31.2401", prefs.getLatitude());
	}
}
