/*
 * Activity that receives SDK callbacks and reacts to login and share results. onCreate and
 * onNewIntent pass the intent to the API object, which reports back through onReq and onResp. A
 * successful share calls AddPoints, which sends an HTTP GET tagged with code 2, so FinishHandler
 * later finishes the listed activities.
 */
package com.zalvania.comewell.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;

import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.login.bean.UserTokenInfo;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.tencent.mm.sdk.e.f;
import com.tencent.mm.sdk.g.a_2;
import com.tencent.mm.sdk.g.b;
import com.tencent.mm.sdk.g.c;

import java.util.HashMap;

/**
 * 接受微信回调。
 */
public class WXEntryActivity extends Activity implements b {

	// 微信API实例
	private a_2 api;
	/**
	 * Access token for the points request; null when no saved token exists.
	 */
	private String mToken;

	// 接口返回结果的处理
	Handler handler = new FinishHandler(this);

	/**
	 * Shows a network toast when offline. Otherwise it reads the stored token and queues a GET
	 * with role 1, whose reply reaches handler with code 2.
	 */
	public void AddPoints() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			Toast.makeText(this, this.getString(R.string.network_failed), 1)
					.show();
		} else {
			/*
			 * 获取token
			 */
			UserTokenInfo token = SharedPrefHelper.getInstance().getUserToken();
			if (token != null) {
				mToken = token.access_token;
			} else {
				mToken = null;
			}
			HashMap<String, String> pam = new HashMap<String, String>();

			pam.put("role", "1");
			// 请求数据接口
			RequestExecutor
					.execute(new HttpRequestTask("HTTPGET", handler,
							ApiUrls.shareAppUrl, pam, mToken,
							2));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Added here so that FinishHandler can finish this activity along with the others.
		StaticVar.ActivityList.add(this);
		// 获取微信API实例
		api = c.a(this,
				"YOUR_WECHAT_APP_ID", true);
		// 处理微信传入的Intent
		api.a(getIntent(), this);
	}

	/**
	 * Opens this app's own launch screen.
	 */
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		startActivity(getPackageManager().getLaunchIntentForPackage(
				getPackageName()));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so that later getIntent calls see the new one, then lets the
		// API handle it.
		setIntent(intent);
		api.a(intent, this);
	}

	@Override
	public void onReq(com.tencent.mm.sdk.d.a_2 req) {
		// Incoming requests are only logged.
		Log.e("TAG", "onReq...");

	}

	/**
	 * 请求返回结果
	 */
	@Override
	public void onResp(com.tencent.mm.sdk.d.b resp) {
		Log.e("TAG", "onResp...");
		// An f response is a login; anything else is treated as a share. Per the comments below,
		// -2 means cancel and -4 means refusal.
		switch (resp.a) {
		case 0:
			if (resp instanceof f) {
				String code = ((f) resp).e;
			} else {// 分享成功后增加积分
				Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
				AddPoints();
			}

			break;

		// 用户取消
		case -2:
			if (resp instanceof f) {
				Toast.makeText(this, "取消登录", 2).show();

			} else {
				Toast.makeText(this, "取消分享", 2).show();
				// Only share outcomes close this activity; a login cancel or refusal leaves it
				// open.
				finish();
			}
			break;

		// 用户拒绝
		case -4:
			if (resp instanceof f) {
				Toast.makeText(this, "拒绝登录", 2).show();

			} else {
				Toast.makeText(this, "拒绝分享", 2).show();
				finish();
			}
			break;

		default:
			break;
		}
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Shows the extInfo text only when the payload is a WXAppExtendObject; other messages are
		// ignored.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}

}
