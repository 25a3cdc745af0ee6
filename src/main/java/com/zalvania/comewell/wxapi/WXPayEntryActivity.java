/*
 * Activity that handles payment results: onCreate and onNewIntent pass each intent, with this
 * activity as handler, to api.a, and onResp reacts to payment-type responses by showing a toast
 * and closing activities from the shared StaticVar.ActivityList.
 */
package com.zalvania.comewell.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zalvania.comewell.util.StaticVar;
import com.tencent.mm.sdk.g.a_2;
import com.tencent.mm.sdk.g.b;
import com.tencent.mm.sdk.g.c;

public class WXPayEntryActivity extends Activity implements b {
	
	private a_2 api;
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here means the success branch of onResp also finishes this activity.
		StaticVar.ActivityList.add(this);
        api = c.a(this, "YOUR_WECHAT_APP_ID");
    	api.a(getIntent(), this);
	}

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the latest intent rather than the launch one.
		setIntent(intent);
        api.a(intent, this);
	}

	/**
	 * Requests are ignored; only responses are acted on.
	 */
	@Override
	public void onReq(com.tencent.mm.sdk.d.a_2 req) {
	}

	@Override
	public void onResp(com.tencent.mm.sdk.d.b resp) {
		// 5 is the response type of a payment
		if (resp.a() == 5) {
			// Code 0 finishes every listed activity, -1 and -2 finish only this one, and any other
			// code leaves the screen open.
			if (resp.a == 0) {
				Toast.makeText(this, "支付成功", Toast.LENGTH_LONG).show();
				for (int i = 0; i < StaticVar.ActivityList.size(); i++) {
					StaticVar.ActivityList.get(i).finish();
				}
			} else if (resp.a == -1) {
				Toast.makeText(this, "支付失败错误码："+resp.a, Toast.LENGTH_LONG).show();
				this.finish();
			} else if (resp.a == -2) {
				Toast.makeText(this, "已取消", Toast.LENGTH_LONG).show();
				this.finish();
			}
		}
	}
}
