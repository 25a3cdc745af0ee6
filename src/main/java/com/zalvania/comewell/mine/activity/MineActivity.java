/*
 * Shows the signed-in user's profile summary and a menu of account screens. onResume chooses where
 * the profile comes from. It shows nothing when signed out. It fetches from the server when
 * StaticVar.fristlogin is set or no profile is held, and otherwise reads the cached JSON in
 * SharedPrefHelper. A fetched profile is cached, clears the flag and is redrawn, so later resumes
 * read the cache. Menu taps other than back and settings need a stored account and otherwise go to
 * turnLogin.
 */
package com.zalvania.comewell.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.address.activity.AddressActivity;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.cacheimage.NetWorkImageView;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.invoice.activity.InvoiceActivity;
import com.zalvania.comewell.login.bean.UserInfo;
import com.zalvania.comewell.main.activity.MessageActivity;
import com.zalvania.comewell.order.activity.OrderActivity;
import com.zalvania.comewell.setting.activity.FeedbackActivity;
import com.zalvania.comewell.setting.activity.SettingActivity;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;

/**
 * 我的
 */
public class MineActivity extends BaseActivity {
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.mine_info)
	private RelativeLayout mine_info;
	@ViewInject(R.id.my_headimg)
	private NetWorkImageView my_headimg;
	@ViewInject(R.id.mine_name)
	private TextView mine_name;
	@ViewInject(R.id.mine_integration)
	private TextView mine_integration;
	@ViewInject(R.id.unlogin_text)
	private TextView unlogin_text;
	@ViewInject(R.id.my_message)
	private RelativeLayout my_message;
	@ViewInject(R.id.my_order)
	private RelativeLayout my_order;
	@ViewInject(R.id.my_daijinjuan)
	private RelativeLayout my_daijinjuan;
	@ViewInject(R.id.my_invoice)
	private RelativeLayout my_invoice;
	@ViewInject(R.id.my_service)
	private RelativeLayout my_service;
	@ViewInject(R.id.my_integral)
	private RelativeLayout my_integral;
	@ViewInject(R.id.my_setting)
	private RelativeLayout my_setting;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				// The raw response is cached before parsing so a later onResume can rebuild
				// userInfo from SharedPrefHelper.
				SharedPrefHelper.getInstance().saveUserInfo(msg.obj.toString());
				userInfo = gson.fromJson(msg.obj.toString(), UserInfo.class);
				// Clearing the global flag makes the next onResume read the cache instead of
				// fetching again.
				StaticVar.fristlogin = false;
				showUser();
				break;
			case -1:
				showToast("连接网络超时");
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_mine);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		frist_title.setText("我的");
		iv_left.setVisibility(View.VISIBLE);
		frist_left.setOnClickListener(this);
		mine_info.setOnClickListener(this);
		my_message.setOnClickListener(this);
		my_order.setOnClickListener(this);
		my_daijinjuan.setOnClickListener(this);
		my_invoice.setOnClickListener(this);
		my_service.setOnClickListener(this);
		my_integral.setOnClickListener(this);
		my_setting.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sign-in is judged only by a non-empty stored account, not by whether userInfo is set.
		if (!isLogin()) {
			userInfo = null;
		} else if (StaticVar.fristlogin || userInfo == null) {
			// The request is asynchronous: showUser below runs first with the current userInfo
			// (the signed-out view when it is null), and the handler redraws when the reply
			// arrives.
			getUserInfo();
		} else {
			userInfo = SharedPrefHelper.getInstance().getUserInfo(gson);
		}
		showUser();
	}

	private boolean isLogin() {
		// A stored account of "" counts as signed out, and any other value counts as signed in.
		return !"".equals(SharedPrefHelper.getInstance().getUserAccount());
	}

	private void showUser() {
		// Every field that the signed-in branch sets is reset here, because these views keep their
		// state across resumes.
		if (userInfo == null) {
			unlogin_text.setVisibility(View.VISIBLE);
			mine_name.setVisibility(View.GONE);
			mine_integration.setVisibility(View.GONE);
			my_headimg.setImageResource(R.drawable.info_defailt_avater);
			return;
		}
		unlogin_text.setVisibility(View.GONE);
		mine_name.setVisibility(View.VISIBLE);
		mine_integration.setVisibility(View.VISIBLE);
		// Falls back to the phone number only when userName is null; an empty userName is shown as
		// is.
		mine_name.setText(userInfo.userName == null ? userInfo.cellphone : userInfo.userName);
		// Missing points are shown as 0.
		mine_integration.setText("积分：" + (userInfo.points == null ? "0" : userInfo.points));
		if (userInfo.userPhoto == null || userInfo.userPhoto.equals("")) {
			my_headimg.setImageResource(R.drawable.info_defailt_avater);
		} else {
			// userPhoto is a bare path: it is prefixed with the image host and passed through
			// ApiUrls.toServer before loading.
			softApplication.placeholderImageLoader.displayImage(
					ApiUrls.toServer("http://images.example/" + userInfo.userPhoto), my_headimg);
		}
	}

	private void getUserInfo() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			// Without a network nothing is requested, so the screen keeps whatever showUser last
			// drew.
			showToast(getString(R.string.net_error));
		} else {
			showProgressDialog();
			RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
					ApiUrls.userInfoUrl, null, mToken, 1));
		}
	}

	@Override
	public void onClickEvent(View v) {
		// Back and settings are handled before the sign-in check, so they work while signed out.
		if (v.getId() == R.id.frist_left) {
			finish();
			return;
		}
		if (v.getId() == R.id.my_setting) {
			startActivity(new Intent(this, SettingActivity.class));
			return;
		}
		if (!isLogin()) {
			turnLogin();
			return;
		}
		switch (v.getId()) {
		case R.id.mine_info:
			startActivity(new Intent(this, AmendAccountActivity.class));
			break;
		case R.id.my_message:
			startActivity(new Intent(this, MessageActivity.class));
			break;
		case R.id.my_order:
			startActivity(new Intent(this, OrderActivity.class));
			break;
		case R.id.my_daijinjuan:
			startActivity(new Intent(this, DaijinjuanActivity.class).putExtra("where", "mine"));
			break;
		case R.id.my_invoice:
			startActivity(new Intent(this, InvoiceActivity.class));
			break;
		case R.id.my_service:
			startActivity(new Intent(this, AddressActivity.class));
			break;
		case R.id.my_integral:
			// The points entry reuses FeedbackActivity and passes "积分" in the engineerid extra,
			// the same extra FixOrderActivity fills with "收费详情".
			startActivity(new Intent(this, FeedbackActivity.class).putExtra("engineerid", "积分"));
			break;
		default:
			break;
		}
	}
}
