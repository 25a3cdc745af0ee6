/*
 * Runs the phone-number registration screen: it sends a locally generated SMS code, checks the
 * form, and posts the new account to the server. Tapping the get-code button runs sendCode, which
 * starts a 60-second countdown and calls getSms with a fresh code. The server's reply to that
 * request records the number and code in Ymap. Tapping register runs toRegister, which checks the
 * typed code against both mCode and Ymap before calling register. Every request and timer tick
 * reports back through the shared handler, which updates the UI and, on success, swaps in a new
 * LoginActivity prefilled with the credentials.
 */
package com.zalvania.comewell.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.net.TokenRequestTask;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.main.bean.TokenInfo;
import com.zalvania.comewell.setting.activity.FeedbackActivity;
import com.zalvania.comewell.util.BaseTool;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.CenterPopwindow.CenterPopWindowCallback1;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/*注册页*/
public class RegisterActivity extends BaseActivity {
	@ViewInject(R.id.edt_number)
	private EditText edtNUmber;

	@ViewInject(R.id.edt_verify)
	private EditText edtVerify;

	@ViewInject(R.id.edt_pwd)
	private EditText edtPwd;

	@ViewInject(R.id.see_pwd)
	private ImageView see_pwd;

	@ViewInject(R.id.btn_register)
	private TextView btnRegister;

	@ViewInject(R.id.btn_getVerify)
	TextView btnGetVerify;

	@ViewInject(R.id.register_agreement)
	private ImageView registerAgreement;

	@ViewInject(R.id.xz)
	private LinearLayout xz;

	@ViewInject(R.id.frist_left)
	RelativeLayout frist_left;

	@ViewInject(R.id.iv_left)
	private ImageView iv_left;

	@ViewInject(R.id.frist_title)
	private TextView frist_title;

	@ViewInject(R.id.fpwd)
	private TextView FindPassWords;

	/**
	 * Starts true, meaning the terms are accepted; the register button refuses to proceed while it
	 * is false.
	 */
	private boolean agreement = true;
	String mAcc;
	String mPwd;

	Timer timer;

	/**
	 * Maps a phone number to the code the server confirmed sending to it. It is filled only in
	 * handler case 1, and toRegister reads it for the typed number, so a number changed after
	 * sending gives a null lookup and a mismatch.
	 */
	HashMap<String, String> Ymap = new HashMap<String, String>();

	/**
	 * True while the password field shows plain text.
	 */
	private boolean flag = false;

	String tpl_id = "3653";

	String tpl_value;

	private String mCode = "";

	String map_key;

	String map_value;

	/**
	 * Builds a six-digit string from six SecureRandom draws of 0 to 9, so draws 0,4,7,1,9,3 give
	 * "047193" with the leading zero kept. It also overwrites mCode, so only the most recently
	 * generated code passes the check in toRegister.
	 */
	private String getCode() {

		mCode = "";
		SecureRandom random = new SecureRandom();
		for (int i = 0; i < 6; i++) {
			int count = random.nextInt(10);
			mCode += count;
		}

		return mCode;
	}

	String tokenInfo;

	/**
	 * Sends the code as tplValue in an HTTPGET to securityUrl, using the access token from
	 * getToken. The reply comes back as msg.what 1.
	 */
	private void getSms(String mobile, String tpl_id, String tpl_value) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.please_connect_network));
			return;
		}
		showProgressDialog();

		TokenInfo tokenInfo = getToken();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("tplId", tpl_id);
		params.put("tplValue", tpl_value);
		// The reply in case 1 carries only a reason, so the number and code are kept here for the
		// handler to store once the send succeeds.
		map_key = mobile;
		map_value = tpl_value;
		HttpRequestTask httpRequestTask = new HttpRequestTask("HTTPGET",
				handler, ApiUrls.securityUrl, params, tokenInfo.access_token,
				1);
		RequestExecutor.execute(httpRequestTask);
	}

	int seconds;

	private void login() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(this.getString(R.string.please_connect_network));
			return;
		}
		if (mAcc == null || mAcc.equals("")) {
			showToast("请输入你的账号");
			return;
		}

		if (mPwd == null || mPwd.equals("")) {
			RegisterActivity.this.showToast("请输入6-18位数据、字母设置密码");
			return;
		}
		RequestExecutor.execute(new TokenRequestTask(handler, mAcc, mPwd, 3));
	}

	/**
	 * Posts the account with role ROLE_USER to registerUrl using queryToken; success arrives as
	 * msg.what 0.
	 */
	private void register(String loginName, String password) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(this.getString(R.string.please_connect_network));
			return;
		}
		showProgressDialog();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("loginName", loginName);
		params.put("password", password);
		params.put("role", "ROLE_USER");
		HttpRequestTask httpRequestTask = new HttpRequestTask("HTTPPOST",
				handler, ApiUrls.registerUrl, params, queryToken, 0);
		RequestExecutor.execute(httpRequestTask);
	}

	/**
	 * Dispatches on msg.what. 0 means registration succeeded, 1 is the SMS reply, 2 is a countdown
	 * tick and 3 is the TokenRequestTask reply. Negative values are errors, and -2 carries the
	 * server's text in obj.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				dismissProgressDialog();
				RegisterActivity.this.showToast("注册成功");
				// Stores the new credentials and the "R" account flag. It then finishes the
				// existing LoginActivity held in logina and opens a fresh one with the phone and
				// password as extras.
				SharedPrefHelper.getInstance().putInfo("RegisterPhone", mAcc);
				SharedPrefHelper.getInstance().putInfo("RegisterPwd", mPwd);			
				SharedPrefHelper.getInstance().putInfo("AccountFlag", "R");
				LoginActivity.logina.finish();
				Intent  i = new Intent(RegisterActivity.this,LoginActivity.class);
				i.putExtra("where", "RegisterActivity");
				i.putExtra("mAcc", mAcc);
				i.putExtra("mPwd", mPwd);
				startActivity(i);
				finish();
				break;
			case -1:
				dismissProgressDialog();
				RegisterActivity.this.showToast("网络异常请您检查网络是否可用");
				break;
			case -5:
				dismissProgressDialog();
				RegisterActivity.this.showToast("连接服务器异常");
				break;
			case -3:
				dismissProgressDialog();
				RegisterActivity.this.showToast("获取数据失败");
				break;
			case -2:
				dismissProgressDialog();
				RegisterActivity.this.showToast(msg.obj.toString());
				break;
			case 1:
				dismissProgressDialog();
				SmsInfo smsInfo = gson.fromJson(msg.obj.toString(), SmsInfo.class);
				// The reason must equal this exact text; any other reply shows an error and leaves
				// Ymap unchanged.
				if (smsInfo.reason.equals("操作成功")) {

					Ymap.put(map_key, map_value);
					Log.e("Ymap", "key:" + map_key);

					RegisterActivity.this.showToast("验证码已发送");
				} else {
					RegisterActivity.this.showToast("验证码有误，请重新输入");
				}

				break;
			case 3:
				dismissProgressDialog();
				showPop(13);
				break;
			case 2:
				// seconds starts at 60 and drops by one each tick, so after 60 ticks, about 60 s,
				// it reaches 0. The timer then stops and the button and its listener are restored.
				seconds--;

				btnGetVerify.setText(seconds + "秒后重新获取");
				btnGetVerify.setBackgroundResource(R.drawable.jb17);
				btnGetVerify.setTextColor(Color.parseColor("#9a9a9a"));
				if (seconds == 0) {
					timer.cancel();
					btnGetVerify.setText("重新获取");
					btnGetVerify.setTextColor(Color.WHITE);
					btnGetVerify.setBackgroundResource(R.drawable.jb18);
					btnGetVerify.setOnClickListener(RegisterActivity.this);
					frist_left.setOnClickListener(RegisterActivity.this);
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Reads and validates the number, starts the countdown and then requests the SMS. An invalid
	 * number returns before any timer or request starts.
	 */
	private void sendCode() {
		mAcc = edtNUmber.getText().toString().trim();

		if (!BaseTool.isMobileNO(mAcc)) {
			showToast("请输入格式正确的手机号");
			return;
		}
		this.mobile = mAcc;

		seconds = 60;
		timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		};

		// The first tick comes after 1 s and then one every 1 s. The task runs on the Timer's own
		// thread, so it only posts a message and the handler changes the views.
		timer.schedule(timerTask, 1000, 1000);

		// Removing the listener makes repeat taps do nothing until the countdown reaches 0 and
		// puts it back.
		btnGetVerify.setOnClickListener(null);

		getSms(mobile, tpl_id, getCode());
	}

	String mobile;

	/**
	 * 注册
	 */
	private void toRegister() {
		// Checks run in order, and the first failure shows its toast and returns, so register is
		// reached only when every field passes.
		mAcc = edtNUmber.getText().toString().trim();
		mPwd = edtPwd.getText().toString().trim();
		String verifyCode = edtVerify.getText().toString().trim();

		if (mAcc == null || mAcc.equals("")) {
			showToast("请输入格式正确的手机号");
			return;
		}

		if (!BaseTool.isMobileNO(mAcc)) {
			showToast("请输入格式正确的手机号");
			return;
		}
		if (mPwd == null || mPwd.equals("")) {
			showToast("请填写密码");
			return;
		}

		// Allows 6 to 18 characters drawn from lowercase letters, digits, @, _ and -. For example,
		// "abc123" passes but "Abc123" fails on the capital letter.
		if (!mPwd.matches("^[@a-z0-9_-]{6,18}$")) {
			showToast("请输入6-18位数据、字母设置密码");
			return;
		}

		if (verifyCode == null || verifyCode.equals("")) {
			showToast("请先获取验证码");
			return;
		}

		// This matches only the latest generated code, while the next check also requires that the
		// server confirmed sending it to this same number.
		if (!verifyCode.equals(mCode)) {
			showToast("验证码有误，请重新输入");
			return;
		}
		if (!verifyCode.equals(Ymap.get(mAcc))) {

			showToast("手机号与验证码不匹配");
			return;
		}
		register(mAcc, mPwd);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		btnGetVerify.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		see_pwd.setOnClickListener(this);
		frist_left.setOnClickListener(this);
		FindPassWords.setOnClickListener(this);
		xz.setOnClickListener(this);

		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("注册");

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_getVerify:
			// This prefix check and the isMobileNO check in sendCode must both pass before a code
			// is sent.
			if (edtNUmber.getText().toString()
					.matches("^(13|15|18|17)\\d{9}$")) {
				sendCode();

			} else {
				Toast.makeText(this, "请输入格式正确的手机号",

				Toast.LENGTH_LONG).show();

			}
			break;
		case R.id.btn_register:

			// Requires the agreement to be accepted and a non-blank code before toRegister runs
			// its own checks.
			if (agreement) {
				if ("".equals(edtVerify.getText().toString().trim())) {
					RegisterActivity.this.showToast("请输入验证码");
				} else {
					toRegister();
				}
			} else {
				RegisterActivity.this.showToast("请阅读并接受协议《用户协议》");
			}
			break;
		case R.id.see_pwd:
			// Switches between visible and masked input and swaps the eye icon to match; flag
			// records the current state.
			if (!flag) {
				edtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				see_pwd.setBackgroundResource(R.drawable.see_pwd);
				flag = true;
			} else {
				edtPwd.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				see_pwd.setBackgroundResource(R.drawable.no_see_pwd);
				flag = false;
			}

			Editable etable = edtPwd.getText();
			// Puts the cursor back at the end of the text after the input type changes.
			Selection.setSelection(etable, etable.length());

			break;

		case R.id.frist_left:
			finish();
			break;

		case R.id.xz:
			// The image is picked from the value before the flip, so a true agreement shows
			// radiobtn1 and then becomes false.
			if (agreement) {
				registerAgreement.setBackgroundResource(R.drawable.radiobtn1);
			} else {
				registerAgreement.setBackgroundResource(R.drawable.radiobtn2);
			}
			agreement = !agreement;
			break;

		case R.id.fpwd:
			startActivity(new Intent().setClass(this, FeedbackActivity.class)
					.putExtra("engineerid", "服务条款"));
			break;

		default:
			break;
		}

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_register);
		// Injection must come after setContentView so the @ViewInject fields find the inflated
		// views; they are null until then.
		ViewUtils.inject(this);

	}

	/**
	 * Gson fills only reason from the SMS reply; handler case 1 compares it against the success
	 * text.
	 */
	class SmsInfo {
		String reason;
	}

	/**
	 * Shows the centred popup of the given type anchored on TopLinearLayout. A callback of type 0
	 * replaces LoginActivity with one prefilled with the current credentials, then closes this
	 * screen.
	 */
	public void showPop(int what) {
		CenterPopwindow mCenterPopWindow = new CenterPopwindow(this, what, null,
				null);
		mCenterPopWindow.setOnCenterPopWindowCallbackListener1(new CenterPopWindowCallback1() {
			@Override
			public void callback(int type, String str_info) {

				switch (type) {
				case 0:
					LoginActivity.logina.finish();
					Intent  i = new Intent(RegisterActivity.this,LoginActivity.class);
					i.putExtra("where", "RegisterActivity");
					i.putExtra("mAcc", mAcc);
					i.putExtra("mPwd", mPwd);
					startActivity(i);
					finish(); 
				 
					break;
	 

				default:
					break;
				}

			}
		});
		mCenterPopWindow.ShowPopupWindow(findViewById(R.id.TopLinearLayout));
	}

}
