/*
 * Shows one engineer's profile for the id passed in the launching intent, and sends taps to
 * related screens or to booking requests. dealLogicBeforeInitView reads the extras first. initView
 * then wires the click listeners and starts the info request. EngineerDetailHandler later fills
 * the package-visible fields (WebUrl, phone, qualist, headinglist, post_address) that onClickEvent
 * reads, so those taps act on empty values until the reply arrives. onResume refreshes logined and
 * mToken, which decide and authorize the booking paths.
 */
package com.zalvania.comewell.engineer.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.cacheimage.NetWorkImageView;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.offer.activity.FixOrderActivity;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.setting.activity.FeedbackActivity;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EngineerDetailActivity extends BaseActivity {

	/**
	 * Tapping it dials the number held in phone, which the info reply sets.
	 */
	@ViewInject(R.id.call_engineer)
	private ImageView call_engineer;// 呼叫
	@ViewInject(R.id.headImg)
	NetWorkImageView headImg;

	@ViewInject(R.id.name)
	TextView name;

	@ViewInject(R.id.jobnum)
	TextView jobnum;// 工号

	@ViewInject(R.id.vipnum)
	TextView vipnum;// vip等级

	@ViewInject(R.id.platform)
	TextView platform;// 平台

	@ViewInject(R.id.price)
	TextView price;// 上门费

	@ViewInject(R.id.times)
	TextView times;// 次数

	@ViewInject(R.id.percent)
	TextView percent;// 好评率

	@ViewInject(R.id.intro)
	TextView intro;// 简介

	@ViewInject(R.id.ServiceTime)
	TextView ServiceTime;// 服务有效时间段

	@ViewInject(R.id.zddz12)
	TextView zddz12; // 专店地址简介

	/**
	 * Row of qualification thumbnails, hidden when the reply has no qualification paths.
	 */
	@ViewInject(R.id.mll)
	LinearLayout mll;// 资质图片横向列表

	@ViewInject(R.id.userAss)
	TextView userAss;// 用户评价

	@ViewInject(R.id.ServiceSpecial)
	private RelativeLayout ServiceSpecial;// 添加授权

	/**
	 * Opens CriticalPointActivity with the shop address and the coordinates passed in by the
	 * caller.
	 */
	@ViewInject(R.id.Add1087)
	private RelativeLayout Add1087;

	@ViewInject(R.id.ServiceCharge)
	private RelativeLayout ServiceCharge;

	@ViewInject(R.id.userAssGroup)
	private RelativeLayout userAssGroup; // 用户评价

	@ViewInject(R.id.bespoke)
	private TextView bespoke;// 预约

	/**
	 * Opens the praise page whose address the reply stores in WebUrl.
	 */
	@ViewInject(R.id.good)
	private ImageView good;

	@ViewInject(R.id.text_m_service)
	private TextView text_m_service;

	/**
	 * The five thumbnail slots; the handler shows one per qualification path, in order.
	 */
	@ViewInject(R.id.image1)
	private ImageView image1;

	@ViewInject(R.id.image2)
	private ImageView image2;

	@ViewInject(R.id.image3)
	private ImageView image3;

	@ViewInject(R.id.image4)
	private ImageView image4;

	@ViewInject(R.id.image5)
	private ImageView image5;
	/**
	 * Shows the certification status derived from the reply's certification flag.
	 */
	@ViewInject(R.id.zheng)
	TextView zheng;
	/* head */
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;

	/**
	 * Holds the portrait path, if any; the handler clears it on every info reply, so it has zero
	 * or one entry.
	 */
	public List<String> headinglist = new ArrayList<String>();
	/**
	 * Replaced by the handler with the reply's list; each thumbnail tap opens it at that
	 * thumbnail's index.
	 */
	List<String> qualist = new ArrayList<String>();
	/**
	 * Built in initView in the order image1 to image5, so index i matches qualification path i.
	 */
	List<ImageView> imglist;
	/**
	 * Null or empty makes the praise tap show a toast instead of opening the page.
	 */
	String WebUrl;
	String phone;
	/**
	 * With an order present, "select" and "look" choose which booking request the bespoke tap
	 * sends.
	 */
	private String where; // 预约或直接预约

	/** ========================变量======================== */
	private String engineerId;
	/**
	 * When absent, the bespoke tap opens a new order form instead of booking against an order.
	 */
	private OrderInfo orderinfo;
	/**
	 * Both coordinates are only forwarded to CriticalPointActivity, never read here.
	 */
	private String post_xcod;
	private String post_ycod;
	/**
	 * Set only when the reply carries a non-empty address, otherwise it stays null.
	 */
	String post_address;
	/**
	 * Rewritten on every onResume from the stored account.
	 */
	private Boolean logined = false;

	/**
	 * Runs before initView, so engineerId is already set when initView requests the engineer's
	 * info.
	 */
	@Override
	public void dealLogicBeforeInitView() {
		Intent intent = getIntent();
		engineerId = intent.getStringExtra("engineerId");
		orderinfo = (OrderInfo) intent.getSerializableExtra("orderinfo");
		where = intent.getStringExtra("where");
		post_xcod = getIntent().getStringExtra("post_xcod");
		post_ycod = getIntent().getStringExtra("post_ycod");
		Log.e("", post_xcod + post_ycod);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void initView() {
		// Registering here lets a successful booking finish this screen along with the others in
		// the list.
		StaticVar.ActivityList.add(this);

		frist_left.setOnClickListener(this);
		iv_left.setVisibility(iv_left.VISIBLE);
		frist_title.setText("工程师详情");

		userAssGroup.setOnClickListener(this);
		good.setOnClickListener(this);

		imglist = new ArrayList<ImageView>();
		imglist.add(image1);
		imglist.add(image2);
		imglist.add(image3);
		imglist.add(image4);
		imglist.add(image5);

		ServiceCharge.setOnClickListener(this);
		bespoke.setOnClickListener(this);

		ServiceSpecial.setOnClickListener(this);
		call_engineer.setOnClickListener(this);

		headImg.setOnClickListener(this);

		// The reply comes back to handler with what code 0.
		getEngineerInfo(engineerId);

		Add1087.setOnClickListener(this);

		image1.setOnClickListener(this);

		image2.setOnClickListener(this);

		image3.setOnClickListener(this);

		image4.setOnClickListener(this);

		image5.setOnClickListener(this);

	}

	/**
	 * Without a network it only shows a toast, so the page stays empty. Otherwise the progress
	 * dialog stays up until the handler dismisses it on whatever message arrives.
	 */
	private void getEngineerInfo(String engineerId) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_not_available));
			return;
		}
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("engineerId", engineerId);

		HttpRequestTask task = new HttpRequestTask("HTTPGET",
				handler, ApiUrls.engineerInfoUrl, map, mToken, 0);
		RequestExecutor.execute(task);
	}

	/** ========================网络操作======================== */

	Handler handler = new EngineerDetailHandler(this);

	/**
	 * Taps that depend on reply data (call, praise, portrait, thumbnails) act on empty or null
	 * values until the info reply is handled.
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left:
			finish();
			break;

		case R.id.ServiceCharge:

			Intent intent1111 = new Intent(EngineerDetailActivity.this,
					FeedbackActivity.class);
			intent1111.putExtra("engineerid", engineerId);
			startActivity(intent1111);

			break;

		// Three outcomes. With no order, a logged-in user gets a new order form and anyone else is
		// sent to login. With an order, where picks the request, and any other where value does
		// nothing.
		case R.id.bespoke:
			if (orderinfo == null || orderinfo.equals("")) {
				if (logined) {
					startActivity(new Intent()
							.setClass(this, FixOrderActivity.class).putExtra(
									"engineerId", engineerId));
				} else {
					turnLogin();
				}
				break;
			} else if ("select".equals(where)) {
				saveqiangbespoke();
				break;
			} else if ("look".equals(where)) {
				savebespoke();
			}
			break;
		case R.id.ServiceSpecial:

			Intent intent = new Intent(EngineerDetailActivity.this,
					AddAuthActivity.class);
			intent.putExtra("engineerId", engineerId);
			startActivity(intent);

			break;
		case R.id.call_engineer:
			callphone(phone);
			break;

		case R.id.userAssGroup:
			Intent intent12 = new Intent(EngineerDetailActivity.this,
					AllCommentsActivity.class);
			intent12.putExtra("engineerid", engineerId);
			startActivity(intent12);
			break;
		// FeedbackActivity is reused as the page host; a fixed label goes under the engineerid
		// key, together with webUrl.
		case R.id.good:

			Intent goodIntent = new Intent(EngineerDetailActivity.this,
					FeedbackActivity.class);
			if (WebUrl == null || "".equals(WebUrl)) {
				showToast("未请求到工程师赞赏信息");
			} else {
				goodIntent.putExtra("engineerid", "赞赏");
				goodIntent.putExtra("webUrl", WebUrl);
				startActivity(goodIntent);
			}

			break;

		case R.id.Add1087:

			Intent intent5 = new Intent(EngineerDetailActivity.this,
					CriticalPointActivity.class);
			intent5.putExtra("address", post_address);
			intent5.putExtra("post_xcod", post_xcod);
			intent5.putExtra("post_ycod", post_ycod);
			startActivity(intent5);

			break;
		// The second argument is the list index to start from, 0 to 4 for image1 to image5.
		case R.id.image1:

			showPop(12, 0, qualist);

			break;

		case R.id.image2:
			showPop(12, 1, qualist);
			break;

		case R.id.image3:
			showPop(12, 2, qualist);
			break;

		case R.id.image4:
			showPop(12, 3, qualist);
			break;

		case R.id.image5:
			showPop(12, 4, qualist);
			break;

		// Without a portrait path the tap does nothing.
		case R.id.headImg:

			if (headinglist.size() > 0)
				showPop(12, 0, headinglist);

			break;
		default:
			break;
		}
	}

	/**
	 * Books this engineer for the passed order right away. The caller only comes here when
	 * orderinfo is non-null. Tag 1 makes the handler treat success the same as saveqiangbespoke.
	 */
	private void savebespoke() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_not_available));
			return;
		}
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("orderNum", orderinfo.ordernum);
		map.put("engineerId", engineerId);

		HttpRequestTask task = new HttpRequestTask("HTTPGET",
				handler, ApiUrls.instantAppointUrl, map, mToken, 1);
		RequestExecutor.execute(task);
	}

	/**
	 * Same request shape as savebespoke, but sent to the endpoint that picks this engineer from
	 * the order's applicants.
	 */
	private void saveqiangbespoke() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_not_available));
			return;
		}
		showProgressDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("orderNum", orderinfo.ordernum);
		map.put("engineerId", engineerId);

		HttpRequestTask task = new HttpRequestTask("HTTPGET",
				handler, ApiUrls.selectApplyEngineerUrl, map, mToken, 1);
		RequestExecutor.execute(task);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.engineer_detail_activity);
		ViewUtils.inject(this);
	}

	/**
	 * Shows the image list in a popup anchored to the page's root view.
	 */
	private void showPop(int id, int h, List<String> list) {
		CenterPopwindow wifiPopwindow = new CenterPopwindow(this, id, h, list);
		wifiPopwindow.ShowPopupWindow3(findViewById(R.id.engineer_detail_root));
	}

	/**
	 * Checked on every resume, so returning from login enables the bespoke tap and refreshes the
	 * token used by the booking requests.
	 */
	@Override
	public void onResume() {
		String type = SharedPrefHelper.getInstance().getUserAccount();
		if (!type.equals("") && type != null) {
			logined = true;
			mToken = getUserToken().access_token;
		} else {
			logined = false;
		}
		super.onResume();
	}
}
