/*
 * Checks the screen listing every review of one engineer: reviews are put straight into the
 * backend's "evaluates" table, then the activity is launched for engineer 101 and its tabs and
 * lists are polled until the answers arrive. Each tab is a pager fragment whose list is reached
 * through the list helper, which yields null until that fragment has a view, so every check waits
 * on it first.
 */
package com.zalvania.comewell.engineer.activity;

import static com.zalvania.comewell.AppHost.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.widget.AbSlidingTabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class AllCommentsActivityTest {

	/**
	 * Adds one review of engineer 101 by the test account, with a single reply from 李建国; grade "1"
	 * rows are what the 好评 tab counts and "-1" rows what the 差评 tab counts, as the tab labels
	 * below assert.
	 */
	static void review(Backend b, String ordernum, String grade, String text) {
		JsonObject e = new JsonObject();
		e.addProperty("ordernum", ordernum);
		e.addProperty("loginName", "13800000000");
		e.addProperty("engineerId", "101");
		e.addProperty("orderTitle", "空调维修");
		e.addProperty("evaluate", grade);
		e.addProperty("evaluateInfo", text);
		e.addProperty("isAnonymous", "0");
		e.addProperty("storagePath", "");
		e.addProperty("evaluateDate", "2024-05-01 10:00:00");
		JsonArray replies = new JsonArray();
		JsonObject r = new JsonObject();
		r.addProperty("name", "李建国");
		r.addProperty("evaluateInfo", "谢谢");
		r.addProperty("evaluateDate", "2024-05-02 10:00:00");
		replies.add(r);
		e.add("evaluates", replies);
		b.store.table("evaluates").add(e);
	}

	@Test
	public void readEngineerCommentsPerTab() throws Exception {
		Backend b = startServer();
		review(b, "1", "1", "修得好");
		review(b, "2", "1", "很快");
		review(b, "3", "-1", "迟到了");
		AllCommentsActivity a = launch(AllCommentsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				AllCommentsActivity.class).putExtra("engineerid", "101"));
		AbSlidingTabView tabs = (AbSlidingTabView) a.findViewById(R.id.tabview);
		waitUntil(() -> texts(tabs).contains("全部(3) | 好评(2) | 中评(0) | 差评(1)"));
		// The adapter holds two rows beyond the reviews, one at position 0 and one at the end, so
		// three reviews give 3 + 2 = 5.
		waitUntil(() -> list(tabs, 0) != null && list(tabs, 0).getAdapter().getCount() == 3 + 2);
		ListView all = list(tabs, 0);
		// Position 1 is the first review row, and it shows the review stored last, so the list
		// comes back newest first.
		assertTrue(texts(all.getAdapter().getView(1, null, all)).contains("测试用户：迟到了"));
		((ViewGroup) tabs.getChildAt(0)).getChildAt(3).performClick();
		// The 差评 tab's fragment gets its view only after the tab is tapped, so the wait covers
		// both the view appearing and its single review loading.
		waitUntil(() -> list(tabs, 3) != null && list(tabs, 3).getAdapter().getCount() == 1 + 2);
		ListView bad = list(tabs, 3);
		View row = bad.getAdapter().getView(1, null, bad);
		assertTrue(texts(row).contains("综合评价：差评"));
		ListView replies = (ListView) row.findViewById(R.id.comment_listview);
		// Each reply row reads name：text, then its date, as separate texts.
		assertEquals("李建国：谢谢 | 2024-05-02 10:00:00 |", texts(replies.getAdapter().getView(0, null, replies)));
	}

	@Test
	public void commentsComeTenAPage() throws Exception {
		Backend b = startServer();
		for (int i = 0; i < 12; i++) {
			review(b, "o" + i, "1", "好" + i);
		}
		AllCommentsActivity a = launch(AllCommentsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				AllCommentsActivity.class).putExtra("engineerid", "101"));
		AbSlidingTabView tabs = (AbSlidingTabView) a.findViewById(R.id.tabview);
		// Twelve reviews are stored but a page holds ten, so the first answer gives 10 + 2 rows,
		// and position 11 is the trailing row.
		waitUntil(() -> list(tabs, 0) != null && list(tabs, 0).getAdapter().getCount() == 10 + 2);
		ListView all = list(tabs, 0);
		View more = all.getAdapter().getView(11, null, all);
		assertEquals("查看更多", ((TextView) more).getText().toString());
		more.performClick();
		// The trailing row loads the next page, which appends the last two reviews for 12 + 2.
		waitUntil(() -> all.getAdapter().getCount() == 12 + 2);
		// With nothing left to load, the trailing row hides itself.
		assertEquals(View.GONE, more.getVisibility());
	}

	/**
	 * Goes through the pager's adapter to the fragment for that tab; null before the adapter is
	 * set or before the fragment has a view, which is why callers poll it.
	 */
	static ListView list(AbSlidingTabView tabs, int tab) {
		if (tabs.getViewPager().getAdapter() == null) {
			return null;
		}
		View v = ((Fragment) ((FragmentPagerAdapter) tabs.getViewPager().getAdapter()).getItem(tab)).getView();
		return v == null ? null : (ListView) v.findViewById(R.id.lv_all_comment);
	}
}
