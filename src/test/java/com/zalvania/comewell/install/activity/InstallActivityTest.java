/*
 * Opens the installation screen, checks its title and that its grid holds six cells with the first
 * starting 家电清洗 | ￥0.01, then checks that tapping that cell starts nothing and that the left title
 * button finishes the screen.
 */
package com.zalvania.comewell.install.activity;

import static com.zalvania.comewell.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TextView;

import com.zalvania.comewell.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallActivityTest {

	@Test
	public void opensInstallationServices() {
		InstallActivity a = launch(InstallActivity.class);
		assertEquals("拆装移机服务", ((TextView) a.findViewById(R.id.frist_title)).getText().toString());
		GridView grid = a.findViewById(R.id.gridview2);
		assertEquals(6, grid.getAdapter().getCount());
		// Grid children exist only after layout, so the test waits for them before reading the
		// first cell.
		waitUntil(() -> grid.getChildCount() > 0);
		assertTrue(texts(grid.getChildAt(0)).startsWith("家电清洗 | ￥0.01"));
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertNull(shadowOf(a).getNextStartedActivity());
		a.findViewById(R.id.frist_left).performClick();
		assertTrue(a.isFinishing());
	}
}
