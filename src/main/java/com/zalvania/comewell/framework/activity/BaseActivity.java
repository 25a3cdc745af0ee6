package com.zalvania.comewell.framework.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.sdk.e.k;
import com.tencent.mm.sdk.g.a_2;
import com.tencent.mm.sdk.g.c;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.login.activity.LoginActivity;
import com.zalvania.comewell.login.bean.UserInfo;
import com.zalvania.comewell.login.bean.UserTokenInfo;
import com.zalvania.comewell.main.bean.TokenInfo;
import com.zalvania.comewell.upkeep.bean.MainTainDetailsInfo;

/**
 * 所有界面的基类：setContentLayout → dealLogicBeforeInitView → initView → dealLogicAfterInitView
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	public SoftApplication softApplication;
	public Gson gson;
	public String mToken;
	public String queryToken;
	protected UserInfo userInfo;
	protected Bundle savedInstanceState;
	protected boolean isAllowFullScreen = true;
	protected boolean hasMenu;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.savedInstanceState = savedInstanceState;
		if (isAllowFullScreen) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		softApplication = (SoftApplication) getApplication();
		gson = new Gson();
		UserTokenInfo userToken = getUserToken();
		mToken = userToken != null ? userToken.access_token : null;
		TokenInfo token = getToken();
		queryToken = token != null ? token.access_token : null;
		userInfo = SharedPrefHelper.getInstance().getUserInfo(gson);
		SoftApplication.activities.add(this);
		setContentLayout();
		dealLogicBeforeInitView();
		initView();
		dealLogicAfterInitView();
	}

	@Override
	protected void onDestroy() {
		SoftApplication.activities.remove(this);
		dismissProgressDialog();
		super.onDestroy();
	}

	public abstract void setContentLayout();

	public abstract void dealLogicBeforeInitView();

	public abstract void initView();

	public abstract void dealLogicAfterInitView();

	public abstract void onClickEvent(View v);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		showProgressDialog("加载中...");
	}

	public void showProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public UserTokenInfo getUserToken() {
		return SharedPrefHelper.getInstance().getUserToken();
	}

	public TokenInfo getToken() {
		return SharedPrefHelper.getInstance().getTokenInfo();
	}

	public void saveUserToken(String json) {
		SharedPrefHelper.getInstance().saveUserToken(json);
	}

	public void saveMaintainDetail(String json, String id) {
		SharedPrefHelper.getInstance().saveMaintainDetail(json, id);
	}

	public MainTainDetailsInfo getMainTainDetail(String id) {
		return SharedPrefHelper.getInstance().getMaintainDetail(id);
	}

	public void turnLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	public void callphone(String phone) {
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
	}

	public void setListViewHeight(ListView listView) {
		BaseFragment.setListViewHeight(listView);
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 分享网页到微信（platform "Wechat" 好友，"WechatMoments" 朋友圈），结果回到 wxapi.WXEntryActivity
	 */
	public void showShare(boolean silent, String platform, String title, String text, String url, String imageUrl) {
		a_2 api = c.a(this, "YOUR_WECHAT_APP_ID");
		api.a("YOUR_WECHAT_APP_ID");
		WXWebpageObject page = new WXWebpageObject();
		page.webpageUrl = url;
		k message = new k(page);
		message.b = title;
		message.c = text;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.a = String.valueOf(System.currentTimeMillis());
		req.message = message;
		req.scene = "WechatMoments".equals(platform) ? 1 : 0;
		api.a(req);
	}
}
