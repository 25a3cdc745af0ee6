/*
 * Exercises the online engineer list reached from the home screen: the sort, condition, area and
 * type filters each send a new request, and the helpers wait for its progress dialog to close
 * before reading the ids in the activity's list. Areas come from the local area database, so a
 * district is inserted before launch. The second test checks that picking an area after loading a
 * second page replaces the list instead of appending to it.
 */
package com.zalvania.comewell.engineer.activity;

import static com.zalvania.comewell.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.engineer.bean.SelectEngineerInfo;
import com.zalvania.comewell.framework.db.AreaDataLoader;
import com.zalvania.comewell.framework.entity.AreaEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class MainSelectEngineerActivityTest {

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Joins the engineer ids of the activity's list in order, space separated, for example "201
	 * 202".
	 */
	static String ids(MainSelectEngineerActivity a) {
		StringBuilder sb = new StringBuilder();
		for (SelectEngineerInfo e : a.list) {
			sb.append(e.engineerId).append(' ');
		}
		return sb.toString().trim();
	}

	/** The engineer ids listed once the request in flight has answered. */
	static String settled(MainSelectEngineerActivity a) {
		// Each filter change shows a dialog while its request runs, so the dialog closing marks
		// the list as current.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		return ids(a);
	}

	/** Picks the item with this text in the latest popup's list or grid. */
	static void pick(View root, String text) {
		// Popups hold either the list itself or a grid inside it; the first item whose texts start
		// with the given text is clicked, and the test fails if none matches.
		AbsListView list = root instanceof AbsListView ? (AbsListView) root : (AbsListView) root.findViewById(R.id.gridview);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).startsWith(text)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		fail("no " + text);
	}

	/** The online list opened from the home screen, with 海淀区 among Beijing's areas. */
	static MainSelectEngineerActivity openFromHome() {
		// The district popup lists only areas in the local database, so 海淀区 has to be inserted
		// here.
		AreaEntry area = new AreaEntry();
		area.province = "北京";
		area.city = "北京市";
		area.id = "110108";
		area.country = "海淀区";
		new AreaDataLoader(RuntimeEnvironment.getApplication()).insert(area);
		return launch(MainSelectEngineerActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MainSelectEngineerActivity.class).putExtra("where", "MainActivity"));
	}

	@Test
	public void listAndFilterOnlineEngineers() throws Exception {
		startServer();
		MainSelectEngineerActivity a = openFromHome();
		assertEquals("201 202", settled(a));
		// The first tap on sort leaves the order 201 202, and the second tap reverses it.
		a.findViewById(R.id.mrl_sort).performClick();
		assertEquals("201 202", settled(a));
		a.findViewById(R.id.mrl_sort).performClick();
		assertEquals("202 201", settled(a));
		a.findViewById(R.id.mrl_condition).performClick();
		pick(popup(), "好评率最高");
		assertEquals("201 202", settled(a));
		a.findViewById(R.id.se_area).performClick();
		pick(popup(), "海淀区");
		assertEquals("202", settled(a));
		((ListView) a.findViewById(R.id.Xlv)).performItemClick(null, 1, 1);
		Intent detail = nextIntent(a);
		assertEquals(EngineerDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("202", detail.getStringExtra("engineerId"));
		a.findViewById(R.id.mrl_type).performClick();
		// The type popup's second-level list appears only after the popup has built it.
		waitUntil(() -> popup().findViewById(R.id.lv2) != null);
		pick(popup().findViewById(R.id.lv2), "空调");
		// Picking 空调 finds no engineers, yet the type label still shows the chosen category path.
		waitForToast("没有更多工程师");
		assertEquals("空调,大家电", ((TextView) a.findViewById(R.id.mtv_type)).getText().toString());
	}

	@Test
	public void areaPickedAfterLoadMoreShowsOnlyThatArea() throws Exception {
		Backend b = startServer();
		// Ten copies of engineer 201, with ids 300 to 309, give twelve engineers in all, so the
		// first page of ten leaves two for the next page.
		for (int i = 0; i < 10; i++) {
			JsonObject e = b.store.find("engineers", "engineerId", "201").deepCopy();
			e.addProperty("engineerId", "30" + i);
			b.store.table("engineers").add(e);
		}
		MainSelectEngineerActivity a = openFromHome();
		waitUntil(() -> a.list.size() == 10);
		ListView lv = (ListView) a.findViewById(R.id.Xlv);
		// The adapter's last row is the load-more row; tapping it brings the list to 12.
		lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv).performClick();
		waitUntil(() -> a.list.size() == 12);
		a.findViewById(R.id.se_area).performClick();
		pick(popup(), "海淀区");
		assertEquals("202", settled(a));
	}
}
