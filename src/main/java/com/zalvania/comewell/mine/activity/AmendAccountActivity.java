/*
 * Shows the signed-in user's profile (nickname, sex, age, phone, email, avatar) and lets the user
 * edit and save it. The top-right button switches between a read-only view of TextViews and an
 * edit view of EditTexts. On save it checks the input, then posts every field with a request that
 * carries the handler and the code 1. Choosing an avatar goes from a popup through ChoosePhoto and
 * onActivityResult to a background OSS upload. The upload stores its object name in imgPath, which
 * the next save sends as userPhoto, and all results reach the UI through the handler.
 */
package com.zalvania.comewell.mine.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.OSSServiceProvider;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.storage.OSSBucket;
import com.alibaba.sdk.android.oss.storage.OSSFile;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.cacheimage.NetWorkImageView;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.login.activity.RenamePasswordActivity;
import com.zalvania.comewell.main.activity.MainActivity;
import com.zalvania.comewell.util.BaseTool;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.CenterPopwindow.CenterPopWindowCallback;
import com.zalvania.comewell.widget.ChoosePhoto;

import java.io.FileNotFoundException;
import java.util.HashMap;

public class AmendAccountActivity extends BaseActivity {
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.tv_right)
	TextView tv_right;
	@ViewInject(R.id.my_headimg)
	private NetWorkImageView my_headimg;
	@ViewInject(R.id.edt_nicheng)
	EditText edt_nicheng;
	@ViewInject(R.id.rl_nicheng)
	private RelativeLayout rl_nicheng;
	@ViewInject(R.id.tv_nicheng)
	TextView tv_nicheng;
	@ViewInject(R.id.rl_sex)
	private RelativeLayout rl_sex;
	@ViewInject(R.id.tv_sex)
	TextView tv_sex;
	@ViewInject(R.id.edt_age)
	EditText edt_age;
	@ViewInject(R.id.rl_age)
	private RelativeLayout rl_age;
	@ViewInject(R.id.tv_age)
	TextView tv_age;
	@ViewInject(R.id.edt_phone)
	EditText edt_phone;
	@ViewInject(R.id.rl_phone)
	private RelativeLayout rl_phone;
	@ViewInject(R.id.tv_phone)
	TextView tv_phone;
	@ViewInject(R.id.edt_email)
	EditText edt_email;
	@ViewInject(R.id.rl_email)
	private RelativeLayout rl_email;
	@ViewInject(R.id.tv_email)
	TextView tv_email;
	@ViewInject(R.id.rl_change_password)
	private RelativeLayout rl_change_password;
	@ViewInject(R.id.rl_touxiang)
	private RelativeLayout rl_touxiang;
	/**
	 * False while the read-only view is shown; the frist_right click flips it each time it enters
	 * edit mode or passes validation.
	 */
	private boolean editable = false;
	ChoosePhoto choosePhoto;
	/**
	 * Result from ChoosePhoto, read by the keys "bitmap" and "filePath".
	 */
	private HashMap<String, Object> map;
	Bitmap bitmap;
	String filePath;
	/**
	 * Object name of the last successful upload, sent as userPhoto on save; it stays null until an
	 * upload succeeds in this activity.
	 */
	String imgPath;
	private OSSService ossService;
	private OSSBucket bucket;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_myaccount);
		// Injection must follow setContentView so the @ViewInject fields can find their views in
		// the inflated layout.
		ViewUtils.inject(this);
	}

	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there; the
	 * upload callbacks post here instead of touching views themselves.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including codes the switch ignores, so any reply closes the
			// progress dialog.
			dismissProgressDialog();
			switch (msg.what) {
			case -1:
				showToast("连接网络超时");
				break;
			// Ends the session: opens MainActivity, resets the static flags, stops push, clears
			// the stored info, token and user token, then finishes all activities.
			case -9:
				showToast("账号异常退出，请检查您的账号安全");
				startActivity(new Intent().setClass(AmendAccountActivity.this,
						MainActivity.class));
				StaticVar.fristlocation = false;
				StaticVar.getaddress = false;
				StaticVar.fristlocation = false;
				StaticVar.incoice = false;
				StaticVar.input = false;
				JPushInterface.stopPush(AmendAccountActivity.this);
				SharedPrefHelper.getInstance().clearAllInfo();
				SharedPrefHelper.getInstance().putInfo("AccountFlag",
						"");
				SharedPrefHelper.getInstance().clearTokenInfo();
				SharedPrefHelper.getInstance().clearUserToken();
				softApplication.finishAllActivities();
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			case 1:
				showToast("保存成功");
				// The text shown in read-only mode is refreshed from the edit fields, and the view
				// then returns to read-only mode.
				tv_nicheng.setText(edt_nicheng.getText().toString().trim());
				tv_age.setText(edt_age.getText().toString().trim());
				tv_email.setText(edt_email.getText().toString().trim());
				tv_phone.setText(edt_phone.getText().toString().trim());
				hideEdit();
				tv_right.setText("编辑");
				StaticVar.fristlogin = true;
				break;
			case 6:
				// Code 6 comes only from the upload callbacks, which send "success" or "false".
				if (msg.obj.toString().equals("success")) {
					showToast("图片上传成功");
				} else {
					showToast("上传图片失败");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {
		if (userInfo != null && !userInfo.equals("")){
			// With no userName a fixed default is shown and edt_nicheng is left empty.
			if (userInfo.userName == null) {
				tv_nicheng.setText("一来");
			} else {
				tv_nicheng.setText(userInfo.userName);
				edt_nicheng.setText(userInfo.userName);
			}
			tv_age.setText(userInfo.age);
			edt_age.setText(userInfo.age);
			tv_email.setText(userInfo.email);
			edt_email.setText(userInfo.email);
			tv_sex.setText(userInfo.userSex);
			tv_phone.setText(userInfo.cellphone);
			edt_phone.setText(userInfo.cellphone);
			// A null or empty photo name shows the default drawable; otherwise the image is loaded
			// from the server path built from the stored name.
			if (userInfo.userPhoto == null || userInfo.userPhoto.equals("")) {
				my_headimg.setBackgroundResource(R.drawable.info_defailt_avater);
			} else {
				softApplication.placeholderImageLoader
				.displayImage(ApiUrls.toServer("http://images.example/" + userInfo.userPhoto), my_headimg);
			}
		}
	}

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		frist_title.setText("账号管理");
		iv_left.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("编辑");
		rl_change_password.setOnClickListener(this);
		// Starts read-only, which also detaches the sex and avatar row listeners, so those rows
		// respond only in edit mode.
		hideEdit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only these two request codes are handed to ChoosePhoto; a null map or missing bitmap
		// leaves the avatar unchanged.
		if (requestCode == 10001
				|| requestCode == 10002) {
			map = choosePhoto.setCallback().getResult(requestCode, resultCode,
					data);
			if (map != null && map.get("bitmap") != null) {
				bitmap = BaseTool.getCroppedRoundBitmap((Bitmap) map
						.get("bitmap"), 80);
				filePath = (String) map.get("filePath");
				my_headimg.setImageBitmap(bitmap);
				// The upload starts as soon as a picture is picked, separately from saving; a save
				// sends the new name only once the upload has succeeded.
				uploadimage(filePath);
			}
		}
		// super still receives every result, including the two handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClickEvent(View v) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
		.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		switch (v.getId()) {
		case R.id.frist_left:
			this.finish();
			break;
		case R.id.rl_change_password:
			startActivity(new Intent(AmendAccountActivity.this,
					RenamePasswordActivity.class));

			break;
		case R.id.rl_touxiang:
			choosePhoto = new ChoosePhoto(AmendAccountActivity.this, "headimg");
			showPop(2);
			break;
		case R.id.frist_right:
			// Checks run in order: age format, age zero, phone, then email. An empty field skips
			// its check, and the first failure shows a toast and breaks before the toggle, so the
			// view stays editable. For example "25" passes, "abc" and "1000" fail the 1-3
			// character pattern, and "0" fails the second check.
			if (editable) {
				if(edt_age.getText().toString().trim()!=null&&!"".equals(edt_age.getText().toString().trim())&&!edt_age.getText().toString().trim().matches("^[0-9-]{1,3}$")){
					showToast("请正确填写年龄");	
					break;
				}else if(edt_age.getText().toString().trim()!=null&&!"".equals(edt_age.getText().toString().trim())&&"0".equals(edt_age.getText().toString().trim())){
					showToast("请正确填写年龄");	
					break;
				}else if(edt_phone.getText().toString().trim()!=null&&!"".equals(edt_phone.getText().toString().trim())&&!BaseTool.isMobileNO(edt_phone.getText().toString().trim())){
					showToast("请输入格式正确的手机号");	
					break;
				}else if(edt_email.getText().toString().trim()!=null&&!"".equals(edt_email.getText().toString().trim())&&!BaseTool.isEmail(edt_email.getText().toString().trim())){
					showToast("请正确填写邮箱");	
					break;
				}else{
					// After EditAccount returns, the toggle below sets editable to false; the
					// views return to read-only only when the handler receives 1.
					EditAccount();	
				}
			} else {
				tv_right.setText("保存");
				// Entering edit mode only swaps views and labels; nothing is sent.
				hideText();
			}
			editable = !editable;
			break;
		case R.id.rl_sex:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon_login_tip);
			// The choice only updates tv_sex; it reaches the server with the next save, which
			// reads this TextView.
			final String[] ss = { "先生", "女士" };
			builder.setItems(ss, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					tv_sex.setText(ss[arg1]);
				}
			});

			builder.show();
			break;
		}
	}

	// 显示修改界面
	private void hideText() {
		// Mirror of hideEdit; attaching the row listeners here is what makes the sex and avatar
		// rows clickable.
		edt_age.setVisibility(View.VISIBLE);
		edt_email.setVisibility(View.VISIBLE);
		edt_nicheng.setVisibility(View.VISIBLE);
		edt_phone.setVisibility(View.VISIBLE);
		tv_phone.setVisibility(View.GONE);
		tv_age.setVisibility(View.GONE);
		tv_nicheng.setVisibility(View.GONE);
		tv_email.setVisibility(View.GONE);
		rl_sex.setOnClickListener(this);
		rl_touxiang.setOnClickListener(this);
	}

	final void hideEdit() {
		edt_age.setVisibility(View.GONE);
		edt_email.setVisibility(View.GONE);
		edt_nicheng.setVisibility(View.GONE);
		edt_phone.setVisibility(View.GONE);
		tv_phone.setVisibility(View.VISIBLE);
		tv_age.setVisibility(View.VISIBLE);
		tv_nicheng.setVisibility(View.VISIBLE);
		tv_email.setVisibility(View.VISIBLE);
		// Null listeners disable the sex and avatar rows while viewing.
		rl_sex.setOnClickListener(null);
		rl_touxiang.setOnClickListener(null);
	}

	private void showPop(int type) {
		// Replaces the ChoosePhoto built in onClickEvent, so the popup callbacks use this
		// "comewell" instance.
		choosePhoto = new ChoosePhoto(this, "comewell");
		CenterPopwindow popwindow = new CenterPopwindow(this, type, "", null);
		popwindow
		.setOnCenterPopWindowCallbackListener(new CenterPopWindowCallback() {

			@Override
			public void callback(int flag) {
				// Flag 2 calls doTakePhoto and flag 3 calls doChoosePhoto, each with the current
				// millisecond count as a string; other flags do nothing.
				switch (flag) {
				case 2:
					choosePhoto.doTakePhoto(System.currentTimeMillis() + "");
					break;
				case 3:
					choosePhoto.doChoosePhoto(System.currentTimeMillis() + "");
					break;
				default:
					break;
				}
			}
		});
		popwindow.ShowPopupWindow(findViewById(R.id.ll_root));
	}
	
	private void uploadimage(String filePath) {
		// The name joins "android", BaseTool.getCode(), the current milliseconds and ".jpg". It is
		// fixed before the upload so that onSuccess can record the same name.
		final String pic_Name = "android" + BaseTool.getCode() +System.currentTimeMillis() + ".jpg";
		ossService = OSSServiceProvider.getService();
		bucket = ossService.getOssBucket("ylok");

		OSSFile put = ossService.getOssFile(bucket, pic_Name);

		try {
			// If the file is missing, the exception is only printed and the upload below is still
			// attempted.
			put.setUploadFilePath(filePath, "file/jpg");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Asks the SDK to verify the upload with an MD5 checksum.
		put.enableUploadCheckMd5sum();
		put.uploadInBackground(new SaveCallback() {

			@Override
			public void onSuccess(String objectKey) {

				// Stores the locally built pic_Name rather than the callback's objectKey, in both
				// imgPath and the cached userInfo.
				imgPath = pic_Name;
				userInfo.userPhoto = imgPath;
				Message message = new Message();
				message.what = 6;
				message.obj = "success";
				handler.sendMessage(message);
			}

			@Override
			public void onProgress(String objectKey, int byteCount, int totalSize) {
			}

			@Override
			public void onFailure(String objectKey, OSSException ossException) {
				// Failure sends code 6 with "false", which the handler reports as a failed upload.
				Message message = new Message();
				message.what = 6;
				message.obj = "false";
				handler.sendMessage(message);
			}
		});
	}

	private void EditAccount() {
		// Without a network device only a toast is shown and no request is made.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.no_net));
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userName", edt_nicheng.getText().toString().trim());
			// Sex comes from the TextView, because it is edited through a dialog rather than an
			// EditText.
			params.put("userSex", tv_sex.getText().toString().trim());
			params.put("age", edt_age.getText().toString().trim());
			params.put("cellphone", edt_phone.getText().toString().trim());
			params.put("email", edt_email.getText().toString().trim());
			// May be null when no upload has succeeded; HashMap accepts null values.
			params.put("userPhoto", imgPath);
			params.put("points", "");
			// The handler and the code 1 go with the request, and the handler treats 1 as a
			// completed save; mToken authenticates the request.
			RequestExecutor.execute(new HttpRequestTask(
					"HTTPPOST", handler, ApiUrls.editUserInfoUrl,
					params, mToken, 1));
		}
	}

}
