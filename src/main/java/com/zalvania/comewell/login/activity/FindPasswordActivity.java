/*
 * Runs the first step of password recovery. It checks the phone number, asks the server whether
 * the account exists, requests a verification code, and then hands the phone, code and returned
 * key to FindPasswordTwoActivity. A single handler receives every reply and switches on the
 * message code: 1 is the account lookup, 0 is the code-sending reply, and 2 is a once-per-second
 * countdown tick posted by a Timer. The key field is filled only by the code-sending reply, so
 * commit refuses to continue until a code was requested. While the 60-second countdown runs, the
 * resend and back views have no listener.
 */
package com.zalvania.comewell.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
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
import com.zalvania.comewell.util.BaseTool;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FindPasswordActivity extends BaseActivity {
	/**
	 * Key from the code-sending reply; stays null until one arrives, and commit checks it before
	 * moving on.
	 */
	String key;
	@ViewInject(R.id.frist_left)
	RelativeLayout frist_left;

	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	   @ViewInject(R.id.phone_num)
	   EditText phoneNum;
	@ViewInject(R.id.getverify)
	TextView getVerify;
	@ViewInject(R.id.verify)
	private EditText verify;
	@ViewInject(R.id.commit)
	private TextView commit;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	private boolean flag = false;
	/**
	 * Drives the resend countdown; a new Timer is created on each successful send and cancelled
	 * when seconds reaches 0.
	 */
	Timer timer;
	int seconds;
	/**
	 * Shape gson parses the replies into; only object is read, as the key in one reply and as an
	 * account role in the other.
	 */
	class Info{
		String object ;
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_find_password);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		// Resets the shared list so it starts with this screen; FindPasswordTwoActivity appends
		// itself and finishes every entry after a successful reset.
		StaticVar.ActivityList.clear();
		StaticVar.ActivityList.add(this);
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("找回密码");
		tv_right.setText("登陆");

		
		commit.setOnClickListener(this);
		getVerify.setOnClickListener(this);
		verify.setOnClickListener(this);

		commit.setOnClickListener(this);

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {

		case R.id.commit:
			// Checks run in order: phone present, phone format, key received, code entered; the
			// first failure shows its toast and stops.
			if(phoneNum.getText().toString().trim()!=null&&!phoneNum.getText().toString().trim().equals("")){
				if(BaseTool.isMobileNO(phoneNum.getText().toString().trim())){
					if (key!=null&&!key.equals("")) {

						if(verify.getText().toString().trim()!=null&&!verify.getText().toString().trim().equals("")){
							// Passes key, phone and code as extras; FindPasswordTwoActivity reads
							// these three names and sends them with the new password.
							startActivity(new Intent().setClass(FindPasswordActivity.this, FindPasswordTwoActivity.class).putExtra("key", key).putExtra("phone", phoneNum.getText().toString().trim()).putExtra("code", verify.getText().toString().trim()));
						}else{
							showToast("请填写验证码");
						}
					}else{
						showToast("请先获取验证码");
					}
				}else{
					showToast("请输入正确的手机号");
				}
			}else{
				showToast("请先填写您的手机号");
			}
			

			break;
		case R.id.frist_left:
			finish();
			break;
		case R.id.getverify:
			// An invalid number is rejected locally; a valid one is first looked up on the server,
			// and only that lookup's reply can call SendCode.
			if(!BaseTool.isMobileNO(phoneNum.getText().toString().trim())){
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
			}else{
				UserIsExist(phoneNum.getText().toString().trim());
			}
			

			break;

		}
	}
	  /**
	   * Requests a code for the phone with a fixed template id; the reply is handled in case 0 of
	   * handler, matching the trailing 0.
	   */
	  final void  SendCode(String phone){
		    if(!NetUtil.isNetDeviceAvailable(this)){
		    	showToast(getString(R.string.net_error)); 
		     } else{
		    	 showProgressDialog();
		    	 HashMap<String, String> map = new HashMap<String,String>();
		    	 map.put("mobile", phone);
		    	 map.put("tplId", "3653");
		    	 RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
		    			   ApiUrls.securityVerificationUrl, map, queryToken,0));
		     }
	  }
	  Handler handler=new Handler(){
		  public void handleMessage(android.os.Message msg) {
			  // Dismisses the progress dialog on every message, including countdown ticks and the
			  // lookup reply, which never showed one.
			  dismissProgressDialog();
			  switch (msg.what) {
			case 0:
				
			   Info _info=gson.fromJson(msg.obj.toString(),Info.class);
			   if(_info!=null&&!_info.equals("")){
			    	key=_info.object;
			    	showToast("发送成功");
				   seconds = 60;
				   timer = new Timer();
				   // Ticks run on the Timer's own thread, so each posts a what = 2 message instead
				   // of touching views; the first comes after 1000 ms, then every 1000 ms.
				   timer.schedule(new TimerTask() {
					   @Override
					   public void run() {
						   Message m = Message.obtain();
						   m.what = 2;
						   handler.sendMessage(m);
					   }
				   }, 1000, 1000);
				   // Removing these listeners blocks a second send, and leaving through the back
				   // view, until the countdown ends.
				   getVerify.setOnClickListener(null);
				   frist_left.setOnClickListener(null);
					
				}else{
					
					showToast("发送失败");
				}
			    break;

			case 1:
				Info _userInfo=gson.fromJson(msg.obj.toString(),Info.class);
				 if(_userInfo!=null&&!_userInfo.equals("")){
					 // Only the roles 用户 and 工程师 go on to SendCode; any other value gets a toast,
					 // and a reply that parses to null does nothing.
					 if ("用户".equals(_userInfo.object)) {
						      SendCode(phoneNum.getText().toString().trim());
					}else if("工程师".equals(_userInfo.object)) {
						SendCode(phoneNum.getText().toString().trim());
					}else{
						showToast("该账号不是用户账号");
					}
				 }
			
				 break;
				 case 2:

				   // Worked example: seconds starts at 60, so the first tick shows 59 and the
				   // sixtieth reaches 0, which cancels the timer and restores the label, style and
				   // both listeners.
				   seconds--;
				   getVerify.setText(seconds + "秒后重新获取");
					   getVerify.setBackgroundResource(R.drawable.verify_background);
					   getVerify
							   .setTextColor(Color.parseColor("#9a9a9a"));
				   if (seconds == 0) {
					   timer.cancel();
					   getVerify.setText("重新获取");
					   getVerify.setTextColor(Color.WHITE);
					       getVerify.setBackgroundResource(R.drawable.login_button);
					   getVerify.setOnClickListener(FindPasswordActivity.this);
					   frist_left.setOnClickListener(FindPasswordActivity.this);
				   }
					 break;
			case -2:
				showToast(msg.obj.toString());				
				break;
			case -1:
				showToast("网络连接超时");
				break;
			    default:
			    	break;
			}
			  
			    };
	    };
	private void UserIsExist(String phone) {
		if(!NetUtil.isNetDeviceAvailable(this)){
			showToast(getString(R.string.net_error)); 
		} else{
            HashMap<String, String> formData = new HashMap<String, String>();  
            formData.put("phone", phone);   
            RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,  
					ApiUrls.isExistUrl, formData, queryToken,1)); 
	   }
	}

}
