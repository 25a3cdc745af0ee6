/*
 * Edits the user profile on AmendAccountActivity and checks what the server keeps. It covers
 * nickname, age, sex, email, the avatar upload, and the link to the password change. The setup
 * saves the test user's record into SharedPrefHelper, opens the screen and clicks frist_right
 * once. Each test then types and clicks frist_right again to save. user is the record that
 * server.store.find returned, and the tests read it after saving to see the server's side.
 */
package com.zalvania.comewell.mine.activity;

import static com.zalvania.comewell.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.login.activity.RenamePasswordActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import server.Backend;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Backend server;
	JsonObject user;
	Activity profile;

	@Before
	public void start() throws Exception {
		server = startServer();
		started(true);
		// Uploaded files go under the temporary folder, which JUnit removes after each test;
		// changeTheAvatar looks for the upload there.
		System.setProperty("oss.storage.dir", tmp.getRoot().getPath());
		// the hub keeps the user info the profile screen shows
		user = server.store.find("users", "loginName", "13800000000");
		SharedPrefHelper.getInstance().saveUserInfo(user.toString());
		profile = launch(AmendAccountActivity.class);
		profile.findViewById(R.id.frist_right).performClick();
	}

	void type(int id, String text) {
		((EditText) profile.findViewById(id)).setText(text);
	}

	@Test
	public void editAndSaveTheProfile() {
		type(R.id.edt_nicheng, "新昵称");
		type(R.id.edt_age, "31");
		profile.findViewById(R.id.rl_sex).performClick();
		// Item 1 of the sex dialog's list is the choice the test expects to be stored as 女士.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		profile.findViewById(R.id.frist_right).performClick();
		waitForToast("保存成功");
		assertEquals("新昵称", Store.str(user, "userName"));
		assertEquals("31", Store.str(user, "age"));
		assertEquals("女士", Store.str(user, "userSex"));
		assertEquals("新昵称", ((TextView) profile.findViewById(R.id.tv_nicheng)).getText().toString());
	}

	@Test
	public void anInvalidFieldIsNotSaved() {
		type(R.id.edt_email, "not-an-email");
		profile.findViewById(R.id.frist_right).performClick();
		assertEquals("请正确填写邮箱", toast());
		// The email keeps its seeded value, so the invalid form was not saved.
		assertEquals("test@example.com", Store.str(user, "email"));
	}

	@Test
	public void changeTheAvatar() throws Exception {
		// The photo picker is reached only with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File photo = tmp.newFile("photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		profile.findViewById(R.id.rl_touxiang).performClick();
		windowView(profile, R.id.item_popupwindows_Photo).performClick();
		Intent pick = nextIntent(profile);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Feeds the pick intent's result back as if the user had chosen the PNG written above.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		waitForToast("图片上传成功");
		profile.findViewById(R.id.frist_right).performClick();
		waitForToast("保存成功");
		String name = Store.str(user, "userPhoto");
		// The stored userPhoto is a file name, and the uploaded file must exist under ylok/ in the
		// storage folder.
		assertTrue(name, new File(tmp.getRoot(), "ylok/" + name).isFile());
	}

	@Test
	public void profileOpensChangePassword() {
		profile.findViewById(R.id.rl_change_password).performClick();
		assertEquals(RenamePasswordActivity.class.getName(), nextIntent(profile).getComponent().getClassName());
	}
}
