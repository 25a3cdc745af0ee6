/*
 * Handler for the points request reply: on message code 2 it finishes every activity in the shared
 * StaticVar list, and it ignores other codes.
 */
package com.zalvania.comewell.wxapi;

import android.os.Handler;
import android.os.Message;

import com.zalvania.comewell.util.StaticVar;

/**
 * 积分请求返回后关闭所有Activity
 *
 */
class FinishHandler extends Handler {
	final WXEntryActivity activity;

	FinishHandler(WXEntryActivity finish) {
		activity = finish;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 积分请求返回
		case 2:
			for (int i = 0; i < StaticVar.ActivityList.size(); i++) {
				StaticVar.ActivityList.get(i).finish();
			}
			break;

		}
	}

}
