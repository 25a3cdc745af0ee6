/*
 * Runs sign-in in two requests. The login button first asks the server whether the typed phone
 * exists (message 1), and only a reply with a non-null object calls login, which sends account and
 * password through TokenRequestTask (message 0). On success it saves the token and account, sets
 * the StaticVar first-login flags, reports the app version and closes the screen. islogin tracks
 * the phase, so a -2 error right after a token request triggers one retry. onResume prefills the
 * form from the saved account, or else from the values written after recovery or registration.
 */
package com.zalvania.comewell.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.net.TokenRequestTask;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.login.bean.UserTokenInfo;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.phone_number)
	private EditText Login_PhoneNumber;
	@ViewInject(R.id.pass_word)
	private EditText Login_PassWord;
	@ViewInject(R.id.see_pwd)
	private ImageView seePwd;
	@ViewInject(R.id.find_password)
	private TextView FindPassWord;
	@ViewInject(R.id.find_password_tips)
	private TextView FindPassWordTips;
	@ViewInject(R.id.login_btn)
	private TextView Login_btn;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	/**
	 * Static reference to the latest instance, set when its layout is inflated.
	 */
	public static LoginActivity logina = null;
	private boolean flag = false;// false表示密码隐藏
	/**
	 * Account and password captured by login; the success branch saves these, so they are exactly
	 * the values that were sent.
	 */
	String mAcc;
	String mPwd;
	private FindPasswordTwoActivity fpa = new FindPasswordTwoActivity();

	@Override
	public void setContentLayout() {
		
		setContentView(R.layout.fragment_login);
		ViewUtils.inject(this);
		logina = this;
	}

	@Override
	public void initView() {

	}

	@Override
	public void dealLogicBeforeInitView() {
		// Listeners are wired here rather than in initView; the injected views must already exist,
		// so setContentLayout has to run first.
		Login_btn.setOnClickListener(this);
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		FindPassWordTips.setOnClickListener(this);
		FindPassWord.setOnClickListener(this);
		frist_title.setText("登录");
		seePwd.setOnClickListener(this);

	}
	/**
	 * Login phase: 1 before any token request, 2 while one is pending, 3 after success or after
	 * the single retry.
	 */
	int islogin=1;

	@Override
	public void dealLogicAfterInitView() {
		
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left:
			finish();
			break;
		// The find_password view opens RegisterActivity, while password recovery is reached from
		// find_password_tips.
		case R.id.find_password:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.find_password_tips:
			startActivity(new Intent(this, FindPasswordActivity.class));
			break;

		case R.id.login_btn:
			Log.e("账户", Login_PhoneNumber.getText().toString().trim());
			// Does not log in directly; the existence check's reply in case 1 decides whether
			// login runs.
			UserIsExist(Login_PhoneNumber.getText().toString().trim());
			break;
		case R.id.see_pwd:
			if (!flag) {
				// 显示密码
				Login_PassWord.setInputType(0x90);
				seePwd.setBackgroundResource(R.drawable.loginsee);
				flag = true;
			} else {
				// 隐藏密码
				Login_PassWord.setInputType(129);
				seePwd.setBackgroundResource(R.drawable.loginunsee);
				flag = false;
			}
			Editable etable2 = Login_PassWord.getText();
			Selection.setSelection(etable2, etable2.length());
			break;
		}
	}
	 class Info{
			String object ;
		}
	 Handler handler=new Handler(){
		  public void handleMessage(Message msg) {
			  dismissProgressDialog();
			  switch (msg.what) {
			case 0:
			 
                 // Re-serializes the parsed token before saving, so only the fields UserTokenInfo
                 // maps are kept.
                 UserTokenInfo resposeUserInfo = gson.fromJson( msg.obj.toString() , UserTokenInfo.class);
                  String tokenjson = gson.toJson(resposeUserInfo);
                  saveUserToken(tokenjson);
                   SharedPrefHelper.getInstance().saveUserAccount(mAcc, mPwd);
                   showToast("登录成功");
				   StaticVar.fristlogin=true;
                  closeSoftKeyBoard();
                   // The version report goes out before finish; its reply, tagged 12, matches no
                   // case and falls to default.
                   postVersion();
                  finish();
                  StaticVar.fristlocation=false;
				   islogin=3;
                  break;
			case 1:
				 Info i=gson.fromJson(msg.obj.toString(),Info.class);
				  if(i!=null&&i.object!=null){
					  login();
				  }
				
				 break;
				
			case -2:
				if(msg.obj.toString().equals("账号信息有误")){
					showToast("账户名不存在");
				}else{
					// Worked example: a token request sets islogin to 2; a -2 reply with any other
					// text calls login again, which sets 2, and then this branch sets 3, so a
					// second -2 only shows its text.
					if(islogin==2){
						login();
						islogin=3;
					}else{
						showToast(msg.obj.toString());				
					}	
				}
				
				break;
			case -1:
				showToast("连接网络超时");
				break;
			case -3:
				showToast("账号或密码错误");
				break;
				default :
					break;
			}
			  
			    };
	    };




	/**
	 * 登陆
	 */
	public void login() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_error));
		} else {
			mAcc=Login_PhoneNumber.getText().toString().trim();
			mPwd=Login_PassWord.getText().toString().trim();
			// An empty account or password shows a toast and sends nothing, leaving islogin
			// unchanged.
			if(mAcc!=null&&!mAcc.equals("")){
				if(mPwd!=null&&!mPwd.equals("")){
					showProgressDialog();
					islogin=2;
					RequestExecutor.execute(new TokenRequestTask(handler, mAcc, mPwd,0));
				}else{
					showToast("请输入你的密码");
				}
			}else{
				showToast("请输入你的账号");
			}
			

		}
	}

	/**
	 * Sends the phone to the existence endpoint with mToken; the reply is handled in case 1 of
	 * handler, matching the trailing 1.
	 */
	private void UserIsExist(String phone) {
		if(!NetUtil.isNetDeviceAvailable(this)){
			showToast(getString(R.string.net_error)); 
		} else{
            HashMap<String, String> formData = new HashMap<String, String>();  
            formData.put("phone", phone);   
            RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,   
					ApiUrls.isExistUrl, formData, mToken,1)); 
	   }
	}

	/**
	 * 关闭软键盘
	 */
	final void closeSoftKeyBoard() {
		// HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(Login_btn.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 版本号
	 */
	final void postVersion() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_error));
		} else {
			HashMap<String, String> params = new HashMap<String,String>();
			params.put("version", softApplication.getVersionCode()+"");
		    params.put("role", "1");
		    RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler, ApiUrls.updateAppVersionUrl,
		    		params, mToken, 12));
		}

	}


	@Override
	protected void onResume() {
		// A saved account wins; only without one does AccountFlag choose the recovery values (F)
		// or the registration values (R), and any other flag leaves the fields unchanged.
		if(SharedPrefHelper.getInstance().getUserAccount() != null && !"".equals(SharedPrefHelper.getInstance().getUserAccount())){
			Login_PhoneNumber.setText(SharedPrefHelper.getInstance().getUserAccount());
			Login_PassWord.setText(SharedPrefHelper.getInstance().getUserPwd());
		}else {
			if("F".equals(SharedPrefHelper.getInstance().getInfo("AccountFlag"))){
				Login_PhoneNumber.setText(SharedPrefHelper.getInstance().getInfo("Findaccount"));
				Login_PassWord.setText(SharedPrefHelper.getInstance().getInfo("Findpwd"));

			}else if("R".equals(SharedPrefHelper.getInstance().getInfo("AccountFlag"))){
				Login_PhoneNumber.setText(SharedPrefHelper.getInstance().getInfo("RegisterPhone"));
				Login_PassWord.setText(SharedPrefHelper.getInstance().getInfo("RegisterPwd"));

			}
		}
		super.onResume();
	}
}
