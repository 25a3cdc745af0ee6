/*
 * Finishes password recovery. It takes the key, phone and code passed by FindPasswordActivity,
 * checks that both new-password fields match a format and each other, and posts all four values to
 * the reset endpoint. On success it stores the phone and password under the Find keys with
 * AccountFlag F, which LoginActivity.onResume uses to prefill its form, and then finishes every
 * activity in StaticVar.ActivityList. phone and password are static, so they stay shared across
 * instances until onDestroy blanks them.
 */
package com.zalvania.comewell.login.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;

import java.util.HashMap;

public class FindPasswordTwoActivity extends BaseActivity {

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.seepwd2)
	private ImageView seepwd2;
	@ViewInject(R.id.seepwd3)
	private ImageView seepwd3;
	@ViewInject(R.id.new_password)
	private EditText new_password;
	@ViewInject(R.id.new_password2)
	private EditText new_password2;
	@ViewInject(R.id.reset_commit)
	private TextView commit;

	private boolean flag2 = false;// 密码明文状态
	private boolean flag3 = false;// 确认密码明文状态

	private String key;
	/**
	 * Static so the success branch of handler stores the same values that were sent; phone is set
	 * from the intent, password just before toResetpwd.
	 */
	public static String phone;
	public static String password;
	private String code;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_find_password2);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {

		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("重置密码");

		seepwd2.setOnClickListener(this);
		seepwd3.setOnClickListener(this);

		commit.setOnClickListener(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Appends to the list FindPasswordActivity cleared, so the success branch finishes this
		// screen and the one before it.
		StaticVar.ActivityList.add(this);
		key = getIntent().getStringExtra("key");
		phone = getIntent().getStringExtra("phone");
		code = getIntent().getStringExtra("code");
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.reset_commit:
			// Both fields must be non-empty, then each must pass the format, then they must be
			// equal; every failure shows a toast and stops.
			if (new_password.getText().toString().trim()!=null&&!new_password.getText().toString().trim().equals("")) {
				if (new_password2.getText().toString().trim()!=null&&!new_password2.getText().toString().trim().equals("")) {
					// Accepted format is 6 to 18 lowercase letters, digits, @, _ or -; e.g. abc_12
					// passes, Abc123 fails on the capital, and abc12 fails on length.
					if(!new_password.getText().toString().trim().matches("^[@a-z0-9_-]{6,18}$")){
						showToast("新密码格式不正确");
						return;
					}
					if(!new_password2.getText().toString().trim().matches("^[@a-z0-9_-]{6,18}$")){
						showToast("确认密码格式不正确");
						return;
					}
					
					
					// The format check uses trimmed text, while this comparison and the stored
					// password use the text as typed.
					if (!new_password.getText().toString().equals(new_password2.getText().toString())) {
						Toast.makeText(this, "请确保新密码两次输入一致", Toast.LENGTH_LONG).show();
					}else{
						password=new_password2.getText().toString();
						toResetpwd();
					}
				}else{
					Toast.makeText(this, "请输入确认密码", Toast.LENGTH_LONG).show();
				}
				
				
				

			}else{
				Toast.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.frist_left:
			finish();
			break;
		case R.id.seepwd2:
			if (!flag2) {
				// 显示密码
				new_password.setInputType(0x90);
				seepwd2.setBackgroundResource(R.drawable.loginsee);
				flag2 = true;
			} else {
				// 隐藏密码
				new_password.setInputType(129);
				seepwd2.setBackgroundResource(R.drawable.loginunsee);
				flag2 = false;
			}
			// Puts the cursor back at the end of the text after the input type switch, so typing
			// continues there.
			Editable etable2 = new_password.getText();
			Selection.setSelection(etable2, etable2.length());
			break;
		case R.id.seepwd3:
			if (!flag3) {
				// 显示密码
				new_password2.setInputType(0x90);
				seepwd3.setBackgroundResource(R.drawable.loginsee);
				flag3 = true;
			} else {
				// 隐藏密码
				new_password2.setInputType(129);
				seepwd3.setBackgroundResource(R.drawable.loginunsee);
				flag3 = false;
			}
			Editable etable3 = new_password2.getText();
			Selection.setSelection(etable3, etable3.length());
			break;
		}
	}
	 /**
	  * Sends key, phone, code and password by POST; the success reply is handled in case 1 of
	  * handler, matching the trailing 1.
	  */
	 private void toResetpwd(){
		    if(!NetUtil.isNetDeviceAvailable(this)){
		    	showToast(getString(R.string.net_error)); 
		     } else{
		    	 showProgressDialog();
		    	 HashMap<String, String> map = new HashMap<String,String>();
		    	 map.put("key", key);
		    	 map.put("phone", phone);
		    	 map.put("code", code);
		    	 map.put("password", password);
		    	 
		    	 RequestExecutor.execute(new HttpRequestTask("HTTPPOST", handler,
		    			   ApiUrls.findPasswordUrl, map, queryToken,1));
		     }
	  }
	  Handler handler=new Handler(){
		  public void handleMessage(Message msg) {
			  dismissProgressDialog();
			  switch (msg.what) {
			case 1:
				showToast("找回成功");
				// LoginActivity reads these when it has no saved account; AccountFlag F tells its
				// onResume to prefill from the Find keys.
				SharedPrefHelper.getInstance().putInfo("AccountFlag", "F");
				SharedPrefHelper.getInstance().putInfo("Findpwd", password);
				SharedPrefHelper.getInstance().putInfo("Findaccount", phone);
				// Finishes every registered screen, including this one.
				for(int i=0;i<StaticVar.ActivityList.size();i++){
					StaticVar.ActivityList.get(i).finish();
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

	    @Override
	    protected void onDestroy() {
	    	// Blanks the static values so a later instance does not start with the previous phone
	    	// or password.
	    	phone="";
	    	password="";
	    	super.onDestroy();
	    }
}
