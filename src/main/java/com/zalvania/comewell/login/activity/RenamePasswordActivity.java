/*
 * Changes the user's password. The old password is checked against the locally stored one and all
 * three fields are validated before the change is posted to the server. The commit click runs
 * every check in order and then calls toUpdatepwd, which posts the old and new values with mToken.
 * The handler reacts to the reply: on success it saves the new password locally, and on -9 it
 * wipes the session and closes every activity.
 */
package com.zalvania.comewell.login.activity;

import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;

import java.util.HashMap;

import cn.jpush.android.api.JPushInterface;

import com.zalvania.comewell.util.StaticVar;

public class RenamePasswordActivity extends BaseActivity {
	@ViewInject(R.id.edtpwd1)
	private EditText edtpwd1;

	@ViewInject(R.id.seepwd1)
	private ImageView seepwd1;

	@ViewInject(R.id.edtpwd2)
	EditText edtpwd2;

	@ViewInject(R.id.seepwd2)
	private ImageView seepwd2;

	@ViewInject(R.id.edtpwd3)
	private EditText edtpwd3;

	@ViewInject(R.id.seepwd3)
	private ImageView seepwd3;

	/**
	 * Each flag is true while its matching field shows plain text.
	 */
	private boolean flag1 = false;
	private boolean flag2 = false;
	private boolean flag3 = false;

	@ViewInject(R.id.commit)
	private TextView commit;

	@ViewInject(R.id.frist_title)
	private TextView frist_title;

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;

	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;

	@ViewInject(R.id.iv_left)
	private ImageView iv_left;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.rename_password_activity);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		frist_title.setText("修改密码");
		frist_right.setOnClickListener(this);
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		commit.setOnClickListener(this);
	}

	String originalPWD;
	String password;

	/**
	 * Builds the request from the current text of edtpwd1 and edtpwd2; the result arrives in the
	 * handler as msg.what 0 or an error code.
	 */
	private void toUpdatepwd(String oldPassword, String newPassword) {
		String oldPwd = edtpwd1.getText().toString().trim();
		String newPwd = edtpwd2.getText().toString().trim();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("originalPWD", oldPwd);
		params.put("password", newPwd);
		HttpRequestTask httpRequestTask = new HttpRequestTask("HTTPPOST",
				handler, ApiUrls.updatePasswordUrl,
				params, mToken, 0);
		RequestExecutor.execute(httpRequestTask);
	}

	/**
	 * Handles 0 as success, -1 as a timeout, -2 as a server message in obj and -9 as a forced
	 * sign-out.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -1:
				RenamePasswordActivity.this.showToast("网络连接超时");
				break;
			case -9:
				// Resets the static flags, stops push, clears stored info and tokens, and finishes
				// all activities, which leaves the user signed out.
				RenamePasswordActivity.this.showToast("账号异常退出，请检查您的账号安全");
				StaticVar.fristlocation = false;
				StaticVar.getaddress = false;
				StaticVar.fristlocation = false;
				StaticVar.incoice = false;
				StaticVar.input = false;
				JPushInterface.stopPush(RenamePasswordActivity.this);
				SharedPrefHelper.getInstance().clearAllInfo();
				SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
				SharedPrefHelper.getInstance().clearTokenInfo();
				SharedPrefHelper.getInstance().clearUserToken();
				RenamePasswordActivity.this.softApplication.finishAllActivities();
				break;
			case -2:
				RenamePasswordActivity.this.showToast(msg.obj.toString().trim());
				break;
			case 0:
				RenamePasswordActivity.this.showToast("修改成功");
				// Saves the new password with the existing account, so the next old-password check
				// compares against it.
				SharedPrefHelper.getInstance().saveUserAccount(
						SharedPrefHelper.getInstance().getUserAccount(),
						edtpwd2.getText().toString().trim());
				finish();
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void dealLogicBeforeInitView() {
		// Wires the three eye icons and commit; clicks on them are handled in onClickEvent.
		seepwd1.setOnClickListener(this);
		seepwd2.setOnClickListener(this);
		seepwd3.setOnClickListener(this);
		commit.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.seepwd1:
			// The three toggles work the same way on their own field and flag, moving the cursor
			// to the end after each change.
			if (!flag1) {
				edtpwd1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				seepwd1.setBackgroundResource(R.drawable.see_pwd);
				flag1 = true;
			} else {
				edtpwd1.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				seepwd1.setBackgroundResource(R.drawable.no_see_pwd);
				flag1 = false;
			}

			Editable etable = edtpwd1.getText();
			Selection.setSelection(etable, etable.length());
			break;

		case R.id.seepwd2:
			if (!flag2) {
				edtpwd2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				seepwd2.setBackgroundResource(R.drawable.see_pwd);
				flag2 = true;
			} else {
				edtpwd2.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				seepwd2.setBackgroundResource(R.drawable.no_see_pwd);
				flag2 = false;
			}

			Editable stable = edtpwd2.getText();
			Selection.setSelection(stable, stable.length());
			break;

		case R.id.seepwd3:
			if (!flag3) {
				edtpwd3.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				seepwd3.setBackgroundResource(R.drawable.see_pwd);
				flag3 = true;
			} else {
				edtpwd3.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				seepwd3.setBackgroundResource(R.drawable.no_see_pwd);
				flag3 = false;
			}

			Editable ttable = edtpwd3.getText();
			Selection.setSelection(ttable, ttable.length());
			break;

		case R.id.commit:

			if (edtpwd1.getText().toString().trim() == null
					|| edtpwd1.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入旧密码", Toast.LENGTH_LONG).show();
				return;
			}

			// Rejects the change locally when the old password differs from the one stored in
			// SharedPrefHelper, so no request is sent.
			if (!edtpwd1.getText().toString().trim()
					.equals(SharedPrefHelper.getInstance().getUserPwd())) {
				showToast("旧密码不正确");
				return;
			}

			if (edtpwd2.getText().toString().trim() == null
					|| edtpwd2.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
				return;
			}

			if (edtpwd3.getText().toString().trim() == null
					|| edtpwd3.getText().toString().trim().equals("")) {
				Toast.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
				return;
			}
			// All three passwords must be 6 to 18 characters of lowercase letters, digits, @, _ or
			// -.
			if (!edtpwd1.getText().toString().trim()
					.matches("^[@a-z0-9_-]{6,18}$")) {
				showToast("旧密码格式不正确");
				return;
			}
			if (!edtpwd2.getText().toString().trim()
					.matches("^[@a-z0-9_-]{6,18}$")) {
				showToast("新密码格式不正确");
				return;
			}
			if (!edtpwd3.getText().toString().trim()
					.matches("^[@a-z0-9_-]{6,18}$")) {
				showToast("确认密码格式不正确");
				return;
			}

			// The new password must differ from the old one and match the confirmation; only then
			// does toUpdatepwd run.
			if (edtpwd1.getText().toString().equals(edtpwd2.getText().toString())) {
				Toast.makeText(this, "请确保新旧密码不能一致", Toast.LENGTH_LONG)
						.show();
				return;
			}

			if (!edtpwd2.getText().toString()
					.equals(edtpwd3.getText().toString())) {
				Toast.makeText(this, "请确保新密码两次输入一致", Toast.LENGTH_LONG)
						.show();
				return;
			}

			toUpdatepwd(originalPWD, password);
			break;

		case R.id.frist_left:
			finish();
			break;

		default:
			break;
		}

	}
}
