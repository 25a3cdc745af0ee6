/*
 * Drives the login screens under Robolectric against the Backend that startServer returns. Each
 * test types into EditTexts by id, clicks buttons, waits for a toast, and then checks two things:
 * the state SharedPrefHelper keeps, and the user records in server.store. The setup starts the
 * server and calls started(false) before every test, and changeThePassword calls started(true) on
 * top of that. Screens reached by a click are taken with follow. Verification codes are read back
 * from the store with lastCode, so the code flows can finish inside the test.
 */
package com.zalvania.comewell.login.activity;

import static com.zalvania.comewell.AppHost.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;
import server.Store;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/**
	 * Set anew in start, so every test reads the store of its own server.
	 */
	Backend server;

	@Before
	public void start() throws Exception {
		server = startServer();
		started(false);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * Reads the stored password of the user whose loginName is the phone number; the register,
	 * reset and change tests use it to check what the server kept.
	 */
	String password(String phone) {
		return Store.str(server.store.find("users", "loginName", phone), "password");
	}

	@Test
	public void logIn() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.phone_number, "13800000000");
		type(login, R.id.pass_word, "123456");
		click(login, R.id.login_btn);
		waitForToast("登录成功");
		assertTrue(login.isFinishing());
		assertEquals("13800000000", SharedPrefHelper.getInstance().getUserAccount());
		assertNotNull(SharedPrefHelper.getInstance().getUserToken().access_token);
		// The test waits for the appVersion field on the user record instead of asserting it at
		// once, so it may arrive after the login toast.
		waitUntil(() -> server.store.find("users", "loginName", "13800000000").has("appVersion"));
	}

	@Test
	public void wrongPasswordShowsTheAppsMessage() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.phone_number, "13800000000");
		type(login, R.id.pass_word, "999999");
		click(login, R.id.login_btn);
		waitForToast("账号或密码错误");
		assertFalse(login.isFinishing());
		// A failed login leaves the saved account empty, which getUserAccount reports as an empty
		// string.
		assertEquals("", SharedPrefHelper.getInstance().getUserAccount());
	}

	@Test
	public void register() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.find_password);
		// In this flow find_password is the control that leads to the registration form, and
		// follow returns the screen that click started.
		Activity reg = follow(login);
		type(reg, R.id.edt_number, "13612345678");
		click(reg, R.id.btn_getVerify);
		waitForToast("验证码已发送");
		// Reads the code the server issued to this number, so the test enters exactly what the
		// server expects.
		type(reg, R.id.edt_verify, server.store.lastCode("13612345678"));
		type(reg, R.id.edt_pwd, "abc123");
		click(reg, R.id.btn_register);
		waitForToast("注册成功");
		assertEquals("abc123", password("13612345678"));
		Activity back = follow(reg);
		assertEquals("13612345678", ((EditText) back.findViewById(R.id.phone_number)).getText().toString());
		assertEquals("abc123", ((EditText) back.findViewById(R.id.pass_word)).getText().toString());
	}

	@Test
	public void registerWithAWrongCode() throws Exception {
		Activity reg = launch(RegisterActivity.class);
		type(reg, R.id.edt_number, "13612345678");
		click(reg, R.id.btn_getVerify);
		waitForToast("验证码已发送");
		String code = server.store.lastCode("13612345678");
		// Picks a six-digit code that is sure to differ: if the issued code is 000000 it types
		// 111111, otherwise it types 000000.
		type(reg, R.id.edt_verify, code.equals("000000") ? "111111" : "000000");
		type(reg, R.id.edt_pwd, "abc123");
		click(reg, R.id.btn_register);
		assertEquals("验证码有误，请重新输入", toast());
		// A wrong code must leave no user record at all for the number.
		assertNull(server.store.find("users", "loginName", "13612345678"));
	}

	@Test
	public void findALostPasswordInTwoSteps() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.find_password_tips);
		Activity one = follow(login);
		type(one, R.id.phone_num, "13800000000");
		click(one, R.id.getverify);
		waitForToast("发送成功");
		type(one, R.id.verify, server.store.lastCode("13800000000"));
		click(one, R.id.commit);
		Activity two = follow(one);
		type(two, R.id.new_password, "new_pw1");
		type(two, R.id.new_password2, "new_pw1");
		click(two, R.id.reset_commit);
		waitForToast("找回成功");
		assertEquals("new_pw1", password("13800000000"));
		// Both reset screens must be finishing once the new password is saved.
		assertTrue(one.isFinishing() && two.isFinishing());
		login = launch(LoginActivity.class);
		// A fresh login screen shows the new password, so the reset also saved it where the login
		// screen reads it.
		assertEquals("new_pw1", ((EditText) login.findViewById(R.id.pass_word)).getText().toString());
	}

	@Test
	public void changeThePassword() throws Exception {
		// Marks the app as logged in for this test only, on top of the logged-out start from the
		// setup.
		started(true);
		Activity rename = launch(RenamePasswordActivity.class);
		type(rename, R.id.edtpwd1, "123456");
		type(rename, R.id.edtpwd2, "654321a");
		type(rename, R.id.edtpwd3, "654321a");
		click(rename, R.id.commit);
		waitForToast("修改成功");
		assertEquals("654321a", password("13800000000"));
		// The change is checked on both sides: the server's record and the password kept by
		// SharedPrefHelper.
		assertEquals("654321a", SharedPrefHelper.getInstance().getUserPwd());
	}

	@Test
	public void loginOpensRegisterAndFindPassword() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.find_password_tips);
		// Only the intent started by find_password_tips is checked here; the screen itself is not
		// followed.
		assertEquals(FindPasswordActivity.class.getName(), nextIntent(login).getComponent().getClassName());
		Intent terms;
		Activity reg = launch(RegisterActivity.class);
		click(reg, R.id.fpwd);
		terms = nextIntent(reg);
		// The terms link on the registration screen starts a screen whose engineerid extra carries
		// the title 服务条款.
		assertEquals("服务条款", terms.getStringExtra("engineerid"));
	}
}
