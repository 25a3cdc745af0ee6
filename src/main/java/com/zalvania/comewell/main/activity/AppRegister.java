/*
 * Broadcast receiver that, for every broadcast it gets, calls c.a with the context and a null
 * second argument, then calls a on the result with the app id string.
 */
package com.zalvania.comewell.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.g.c;

/**
 * Classes：微信的注册器
 */
public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        c.a(context, null).a("YOUR_WECHAT_APP_ID");
    }
}
