/*
 * Opens the voucher screen the way a user does, from MineActivity with the app marked logged in.
 * It then checks the list and the add popup against the vouchers in server.store. The setup waits
 * for 保养代金券 in the list, so every test starts with the first tab loaded. List contents are read
 * with AppHost.texts and matched as one joined string.
 */
package com.zalvania.comewell.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.PopupWindow;

import com.zalvania.comewell.AppHost;
import com.zalvania.comewell.R;
import com.zalvania.comewell.widget.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

/** 我的代金劵, opened from 我的: the two tabs and adding a voucher by its number. */
@RunWith(RobolectricTestRunner.class)
public class DaijinjuanActivityTest {
	private Backend server;
	private DaijinjuanActivity screen;
	private XListView list;

	@Before
	public void open() throws Exception {
		server = AppHost.startServer();
		AppHost.started(true);
		MineActivity mine = AppHost.launch(MineActivity.class);
		mine.findViewById(R.id.my_daijinjuan).performClick();
		screen = (DaijinjuanActivity) AppHost.follow(mine);
		list = (XListView) screen.findViewById(R.id.listView);
		AppHost.waitUntil(() -> AppHost.texts(list).contains("保养代金券"));
	}

	@Test
	public void listsMyUsableVouchersThenUsedAndExpiredOnes() {
		// Passing the full texts as the message shows what the list held whenever the assertion
		// fails.
		assertTrue(AppHost.texts(list), AppHost.texts(list).contains("¥20 | 新用户代金券 | 有效期：2024-01-01至2099-12-31"));
		assertTrue(!AppHost.texts(list).contains("维修代金券"));
		// rightGroup switches to the second tab, which must hold the used and expired vouchers and
		// none of the usable ones.
		screen.findViewById(R.id.rightGroup).performClick();
		AppHost.waitUntil(() -> AppHost.texts(list).contains("节日代金券"));
		assertTrue(AppHost.texts(list), AppHost.texts(list).contains("维修代金券 | 有效期：2024-01-01至2099-12-31 | 已使用"));
		assertTrue(AppHost.texts(list), AppHost.texts(list).contains("已过期"));
		assertTrue(!AppHost.texts(list).contains("保养代金券"));
	}

	@Test
	public void addsAVoucherByItsNumber() {
		screen.findViewById(R.id.frist_right).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) pop.getContentView().findViewById(R.id.content)).setText("DJQ0000506");
		pop.getContentView().findViewById(R.id.btn_yes).performClick();
		AppHost.waitForToast("新增成功");
		AppHost.waitUntil(() -> AppHost.texts(list).contains("¥50"));
		// The added voucher now belongs to the test user 13800000000 in the store.
		assertEquals("13800000000", server.store.find("vouchers", "seriesNumber", "DJQ0000506").get("loginName").getAsString());
	}

	@Test
	public void aNumberTakenByAnotherUserIsRefused() {
		// Giving DJQ0000505 to another loginName first is what makes the server refuse the add.
		server.store.find("vouchers", "seriesNumber", "DJQ0000505").addProperty("loginName", "13900000000");
		screen.findViewById(R.id.frist_right).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) pop.getContentView().findViewById(R.id.content)).setText("DJQ0000505");
		pop.getContentView().findViewById(R.id.btn_yes).performClick();
		AppHost.waitForToast("该代金券已被领取");
	}
}
