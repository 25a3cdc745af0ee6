/*
 * Turns replies to the activity's requests into screen updates, keyed by message.what: 0 carries
 * the engineer info JSON, 1 a successful booking, and -2, -1 and -9 error cases. For code 0 it
 * parses the JSON with the activity's gson. It then writes the values into the activity's views
 * and into the fields that click handling later reads, and shows one thumbnail per qualification
 * path. Code 1 finishes every activity in StaticVar.ActivityList, and -9 clears the stored account
 * and finishes all activities.
 */
package com.zalvania.comewell.engineer.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.util.StaticVar;

import java.math.BigDecimal;

class EngineerDetailHandler extends Handler {
	/**
	 * Held directly, so the handler updates this screen's fields and views itself.
	 */
	final EngineerDetailActivity activity;

	EngineerDetailHandler(EngineerDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// Dismissed before the switch, so the dialog also closes on errors and on unknown codes.
		activity.dismissProgressDialog();
		switch (message.what) {
		case 0:
			// 请求之后
			EngineerDetailResponse presponse = activity.gson.fromJson(
					message.obj.toString(), EngineerDetailResponse.class);
			if (presponse != null && !presponse.equals("")) {
				// 工程师信息
				activity.WebUrl = presponse.popularize;

				activity.name.setText(presponse.info.name);// 工程师名
				activity.jobnum.setText(presponse.info.jobNumber);// 工号

				if (presponse.info.enterPriseName != null
						&& !presponse.info.enterPriseName.equals("")) {
					activity.platform.setVisibility(View.VISIBLE);
					activity.platform.setText(presponse.info.enterPriseName);// 平台
				} else {
					activity.platform.setVisibility(View.GONE);
				}

				// The level gets a V prefix; level 3 shows as V3.
				activity.vipnum.setText("V" + presponse.info.egLevel);// vip等级
				activity.price.setText(presponse.info.onsiteFee);// 上门费
				activity.times.setText(presponse.info.services);// 次数
				// The rating is a fraction scaled to a percentage and truncated by intValue; for
				// example, 0.956 becomes 95.6 and then 95, shown as 95%.
				BigDecimal value1 = new BigDecimal(
						presponse.info.goodEvaluateRating);
				BigDecimal value2 = new BigDecimal(100);
				int value3 = value1.multiply(value2).intValue();
				activity.percent.setText(value3 + "%");// 好评率

				// Cleared first, so a repeated reply cannot stack portrait paths.
				activity.headinglist.clear();
				if (presponse.info.personalPhotoPath != null
						&& !presponse.info.personalPhotoPath.equals("")) {
					activity.headinglist.add(presponse.info.personalPhotoPath);
					SoftApplication.placeholderImageLoader
							.displayImage("http://oss.example/"
									+ presponse.info.personalPhotoPath,
									activity.headImg);
				} else
					activity.headImg.setBackgroundResource(R.drawable.denglu);

				activity.phone = presponse.info.phone;
				activity.intro.setText(presponse.info.industryResume);// 简介
				activity.ServiceTime.setText(presponse.info.serviceStartTime
						+ "-" + presponse.info.serviceEndTime);// 服务有效时间段

				activity.userAss.setText("(" + presponse.evaluate + ")");// 用户评价

				// Only the exact value "1" counts as certified; anything else shows the
				// uncertified label.
				if (presponse.info.certification.equals("1"))
					activity.zheng.setText("认证");
				else
					activity.zheng.setText("未认证");

				// When the address is empty, the previous text stays and post_address is left
				// unchanged.
				if (presponse.info.address != null
						&& !"".equals(presponse.info.address)) {
					activity.zddz12.setText(presponse.info.address);// 专店地址简介
					activity.post_address = presponse.info.address;
				}

			}
			// The qualification block below needs a parsed response.
			if (presponse == null)
				break;
			// 认证信息
			if (presponse.info.qualification == null
					|| presponse.info.qualification.size() == 0)// 认证图片
				activity.mll.setVisibility(View.GONE);
			else {
				activity.mll.setVisibility(View.VISIBLE);
				// Replacing qualist keeps the thumbnail taps in step with the images now shown.
				activity.qualist = presponse.info.qualification;

				// All five slots are hidden first, so slots beyond the new list's size stay
				// hidden.
				for (int i = 0; i < 5; i++) {
					activity.imglist.get(i).setVisibility(View.GONE);
				}

				for (int i = 0; i < presponse.info.qualification.size(); i++) {
					activity.imglist.get(i).setVisibility(View.VISIBLE);

					SoftApplication.defaultImageLoader
							.displayImage("http://oss.example/"
									+ presponse.info.qualification.get(i),
									activity.imglist.get(i));
				}
			}
			break;

		case 1:
			// 预约成功
			activity.showToast("预约成功");

			// This includes this activity, since initView added it to the list.
			for (int i = 0; i < StaticVar.ActivityList.size(); i++) {
				StaticVar.ActivityList.get(i).finish();
			}

			break;
		// The server's own message text is shown as is.
		case -2:
			activity.showToast(message.obj.toString());

			break;
		case -1:
			activity.showToast("网络连接超时");
			break;
		// Resets the StaticVar flags, stops push delivery, wipes the stored account and token
		// data, then finishes all activities.
		case -9:
			activity.showToast("账号异常退出，请检查您的账号安全");
			StaticVar.fristlocation = false;
			StaticVar.getaddress = false;
			StaticVar.fristlocation = false;
			StaticVar.incoice = false;
			StaticVar.input = false;
			JPushInterface.stopPush(activity);
			SharedPrefHelper.getInstance().clearAllInfo();
			SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
			SharedPrefHelper.getInstance().clearTokenInfo();
			SharedPrefHelper.getInstance().clearUserToken();
			activity.softApplication.finishAllActivities();
			break;
		}
	}

}
