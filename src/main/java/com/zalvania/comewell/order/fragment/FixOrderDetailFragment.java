/*
 * Shows the detail page of one repair order inside the host order-manager activity and runs the
 * actions the user can take on it. Each resume calls MaintainList. Its reply reaches the handler
 * as message 0, is parsed into Info and fills the views. It also sets acceptType, status, evaluate
 * and aftersaleLimit, and then UpdateStatus labels the two bottom buttons. onclickEvent reads the
 * same fields to decide what a tap does: start another screen, open a popup, or send a cancel,
 * hurry, agree or share request whose reply comes back to the same handler under its own message
 * code. The host must be OrderManagerActivity, because every request reads its token through a
 * cast.
 */
package com.zalvania.comewell.order.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.engineer.activity.EngineerDetailActivity;
import com.zalvania.comewell.engineer.activity.SelectEngineerActivity;
import com.zalvania.comewell.engineer.bean.EngineerDetailInfo;
import com.zalvania.comewell.framework.activity.BaseFragment;
import com.zalvania.comewell.framework.cacheimage.NetWorkImageView;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.mine.activity.CommentDetailsActivity;
import com.zalvania.comewell.mine.activity.MakeCommentActivity;
import com.zalvania.comewell.order.activity.AddAfeterActivity;
import com.zalvania.comewell.order.activity.AfterServiceActivity;
import com.zalvania.comewell.order.activity.OrderManagerActivity;
import com.zalvania.comewell.order.bean.CostInfo;
import com.zalvania.comewell.order.bean.MaintainInfo;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.pay.activity.ServiceAmountDetailActivity;
import com.zalvania.comewell.pay.activity.YouhuiActivity;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.util.VoicePlay;
import com.zalvania.comewell.widget.CenterPopwindow;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Suppresses the lint check for fragments with a non-default constructor, which this class has.
 */
@SuppressLint({ "ValidFragment", "NewApi" })
public class FixOrderDetailFragment extends BaseFragment {

	@ViewInject(R.id.engineer_Rl)
	RelativeLayout engineer_Rl;// 工程师布局
	// The order being shown. Only the one-argument constructor sets it, and MaintainList reads its
	// ordernum, so it must be non-null before the first resume. Message 0 also rewrites its
	// contact coordinates, title and service amount, so intents started later carry the fresh
	// values.
	public OrderInfo orderinfo;
	// Copied from the detail reply in message 0. UpdateStatus and onclickEvent call equals on
	// status, so neither may run before the first detail reply has arrived.
	public String status, evaluate, aftersaleLimit;
	@ViewInject(R.id.OrderSound)
	TextView OrderSound;// 语音
	@ViewInject(R.id.iv_photo1)
	private ImageView iv_photo1;
	@ViewInject(R.id.iv_photo2)
	private ImageView iv_photo2;
	@ViewInject(R.id.iv_photo3)
	private ImageView iv_photo3;
	@ViewInject(R.id.iv_photo4)
	private ImageView iv_photo4;
	@ViewInject(R.id.iv_photo5)
	private ImageView iv_photo5;
	@ViewInject(R.id.positionphoto1)
	private ImageView positionphoto1;
	@ViewInject(R.id.positionphoto2)
	private ImageView positionphoto2;
	@ViewInject(R.id.positionphoto3)
	private ImageView positionphoto3;
	@ViewInject(R.id.positionphoto4)
	private ImageView positionphoto4;
	@ViewInject(R.id.positionphoto5)
	private ImageView positionphoto5;
	@ViewInject(R.id.order_date)
	TextView order_date;
	@ViewInject(R.id.order_time)
	TextView order_time;
	@ViewInject(R.id.engineername)
	TextView engineername;// 工程师
	@ViewInject(R.id.engineerjobnum)
	TextView engineerjobnum;// 工号
	@ViewInject(R.id.engineerpraise)
	TextView engineerpraise;// 好评
	@ViewInject(R.id.engineervip)
	TextView engineervip;// 等级
	@ViewInject(R.id.orderitem_num)
	TextView orderitem_num;// 下单台数
	@ViewInject(R.id.orderitem_model)
	TextView orderitem_model;// 机型
	@ViewInject(R.id.order_question)
	TextView order_question;// 问题
	@ViewInject(R.id.activity_img)
	ImageView activity_img; //活动促销图片
	@ViewInject(R.id.order_Details_FixService_tips)
	TextView order_Details_FixService_tips;

	@ViewInject(R.id.order_Details_question_LL)
	LinearLayout order_Details_question_LL;
	@ViewInject(R.id.Sound_LL)
	LinearLayout Sound_LL;

	@ViewInject(R.id.headimg)
	NetWorkImageView headimg;
	@ViewInject(R.id.order_type)
	TextView order_type;
	@ViewInject(R.id.AfterSaleLimt)
	TextView AfterSaleLimt;
	@ViewInject(R.id.fapiaotupian)
	ImageView fapiaotupian;
	@ViewInject(R.id.Order_serviceprice)
	TextView Order_serviceprice;
	@ViewInject(R.id.serviceprice_LL)
	LinearLayout serviceprice_LL;
	@ViewInject(R.id.serviceprice_LL2)
	TextView serviceprice_LL2;// 服务费暂不显示

	@ViewInject(R.id.serviceprice_RL)
	RelativeLayout serviceprice_RL;
	// Chooses between two status numberings. Under "2" a status string means one set of buttons,
	// and under "3" or "4" the same string can mean another.
	public String acceptType;
	// Taken from the engineer block of the detail reply and passed to EngineerDetailActivity. It
	// stays null while the order has no engineer.
	String engineerId;
	@ViewInject(R.id.listview_service)
	ListView listview_service;

	@ViewInject(R.id.engineerDetails)
	private TextView engineerDetails;
	@ViewInject(R.id.sv)
	private ScrollView sv;
	@ViewInject(R.id.positionphotoGroup)
	LinearLayout positionphotoGroup; // 工程師位置
	@ViewInject(R.id.order_address)
	TextView Order_address;// 地址
	@ViewInject(R.id.order_name)
	TextView Order_name;// 姓名
	@ViewInject(R.id.order_sex)
	TextView Order_sex;// 性别
	@ViewInject(R.id.service_details)
	LinearLayout service_details;
	@ViewInject(R.id.invince_LL)
	LinearLayout invince_LL;
	@ViewInject(R.id.Order_servicepay)
	private TextView Order_servicepay;
	@ViewInject(R.id.AfterSaleLimtGroup)
	LinearLayout AfterSaleLimtGroup;
	@ViewInject(R.id.ll_photos)
	LinearLayout ll_photos;
	@ViewInject(R.id.total_RL)
	RelativeLayout total_RL;

	@ViewInject(R.id.total_RL2)
	RelativeLayout total_RL2;
	@ViewInject(R.id.waitforengineer)
	TextView waitforengineer;
	@ViewInject(R.id.total_price)
	TextView total_price;
	@ViewInject(R.id.CostDetail_paystatus)
	TextView CostDetail_paystatus;
	@ViewInject(R.id.youhui_price)
	TextView youhui_price;
	@ViewInject(R.id.orderitem_brand)
	TextView orderitem_brand;// 品牌
	@ViewInject(R.id.Order_phone)
	private TextView Order_phone;
	@ViewInject(R.id.engineer_details)
	private RelativeLayout engineerGruop;
	@ViewInject(R.id.ll_charge)
	private LinearLayout ll_charge;

	// These three views are not in this fragment's own layout. initView looks them up through the
	// host activity, so UpdateStatus changes host views according to whichever detail was loaded
	// last.
	private TextView Paydoor, Payservice;
	private LinearLayout pay_LL;
	@ViewInject(R.id.orderitem_cagetype)
	TextView orderitem_cagetype; // 产品品类
	public AnimationDrawable frameAnimation;
	// The five order photo views in order. Index i of the photo list maps to view i, so at most
	// five photos can be shown.
	List<ImageView> imgviewlist = new ArrayList<>();

	// Full URL of the first voice attachment, built in message 0. While it is null the voice
	// button only shows a toast.
	String leaveSound = null;
	Gson gson;
	// Formats amounts with exactly two decimals, so 80 shows as 80.00.
	DecimalFormat df = new DecimalFormat("0.00");
	PriceAdapter adapter2;
	private List<CostInfo> list = new ArrayList<>();
	// Backing list of adapter2. Message 0 clears and refills it in place, so the adapter sees the
	// change after notifyDataSetChanged without being recreated.
	List<CostInfo> list2 = new ArrayList<>();// 服务费列表数据
	// Paths, not full URLs, handed to the image popup. Message 0 clears and refills photos and
	// invoices; headinglist holds at most the engineer's one photo path.
	public List<String> photos = new ArrayList<>();
	public List<String> invoices = new ArrayList<>();
	public List<String> headinglist = new ArrayList<>();
	Bitmap bitmap = null;
	// Static, so the most recently loaded detail overwrites it for every instance. The call
	// actions dial whatever it holds at tap time.
	public static String phone;
	// Also static and shared. Message 0 copies the engineer fields into it and the comment screens
	// receive it as an extra, so it reflects the last loaded order.
	public static EngineerDetailInfo engineerInfo = new EngineerDetailInfo();
	// Set from the popup remark just before GiveupOrder sends it as the reason parameter.
	String cancelReason;
	public SoftApplication softApplication;
	private String menfei = "";

	// Leaves orderinfo null. MaintainList dereferences it on resume, so with this constructor
	// orderinfo must be assigned before the fragment resumes.
	public FixOrderDetailFragment() {

	}

	// Queues a new detail request on every resume, including when the user comes back from any
	// screen this fragment started, so the status-dependent buttons follow the server state. The
	// views change later, in the handler.
	@Override
	public void onResume() {
		MaintainList();
		super.onResume();
	}

	public FixOrderDetailFragment(OrderInfo orderInfo) {
		this.orderinfo = orderInfo;
	}

	// Opens the image viewer popup over the scroll view with the given list. option is the index
	// handed to the popup, so tapping the third photo passes 2.
	private void showPop(int status, int option,
			List<String> photos) {
		// 初始化PopupWindow
		CenterPopwindow centerPopwindow = new CenterPopwindow(
				this.getActivity(), status, option, photos);
		centerPopwindow.ShowPopupWindow3(getActivity().findViewById(
				R.id.sv));

	}

	// Builds the share popup. Callback codes 15 and 16 pick one of two share targets on the host
	// activity, and the image path gets a fixed server prefix. Nothing is shared when imgpath is
	// null or empty.
	final void showPop(int status, final String title,
			final String content, final String url, final String imgpath) {
		// 初始化PopupWindow
		CenterPopwindow centerPopwindow = new CenterPopwindow(
				this.getActivity(), status, "no");
		centerPopwindow.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {

			@Override
			public void callback(int what) {
				switch (what) {
				case 15:
					if (imgpath != null && !"".equals(imgpath)) {
						((OrderManagerActivity) getActivity())
								.showShare(false, "Wechat", title,
										content, url,
										"http://203.0.113.10:8090/" + imgpath);
					}
					break;
				case 16:
					if (imgpath != null && !"".equals(imgpath)) {
						((OrderManagerActivity) getActivity())
								.showShare(false, "WechatMoments", title,
										content, url,
										"http://203.0.113.10:8090/" + imgpath);
					}
					break;

				default:
					break;
				}

			}

		});
		centerPopwindow.ShowPopupWindow(getActivity().findViewById(
				R.id.sv));
	}

	// 取消订单
	private void showPop2(int status, final String ordernum, int option) {
		// 初始化PopupWindow
		CenterPopwindow centerPopwindow = new CenterPopwindow(
				this.getActivity(), status, option, null);
		// Only callback code 14 does anything. A null or empty remark shows a toast and sends
		// nothing; any other remark becomes cancelReason and the cancel request goes out for
		// ordernum.
		centerPopwindow
				.setOnCenterPopWindowCallbackListener1(new CenterPopwindow.CenterPopWindowCallback1() {

					@Override
					public void callback(int what, String remark) {
						switch (what) {
						case 14:
							cancelReason = remark;
							if (cancelReason == null
									|| cancelReason.equals("")) {
								showToast("您没有选择任何理由，无法取消");
							} else {
								GiveupOrder(ordernum);
							}
							break;

						default:
							break;
						}

					}

				});
		centerPopwindow.ShowPopupWindow(getActivity().findViewById(
				R.id.sv));
	}

	// 同意
	public void AgreeChange(String ordernum) {
		// Sends the agree request only when a network is available. Its message code 5 lands in
		// the handler, which shows a toast and reloads the detail.
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			this.showToast(getString(R.string.network_error));
		} else {

			HashMap<String, String> params = new HashMap<>();
			params.put("orderNum", ordernum);

			HttpRequestTask request = new HttpRequestTask(
					"HTTPGET", handler,
					ApiUrls.agreeDesignateUrl, params,
					((OrderManagerActivity) this.getActivity()).mToken,
					5);
			RequestExecutor.execute(request);
		}
	}

	// 取消
	public void GiveupOrder(String ordernum) {
		// Cancel request with message code 1; the handler reloads the detail when the reply
		// arrives. It reads cancelReason, so the popup callback has to set that first.
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			this.showToast(getString(R.string.network_error));
		} else {

			HashMap<String, String> params = new HashMap<>();
			params.put("orderNum", ordernum);
			params.put("reason", cancelReason);

			HttpRequestTask request = new HttpRequestTask(
					"HTTPGET", handler,
					ApiUrls.cancelOrderUrl, params,
					((OrderManagerActivity) this.getActivity()).mToken,
					1);
			RequestExecutor.execute(request);
		}
	}

	// 点击了催单
	public void Hurryservice(String ordernum) {

		// Hurry request with message code 2. The reply only shows a toast and does not reload the
		// detail.
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			this.showToast(getString(R.string.network_error));
		} else {

			HashMap<String, String> params = new HashMap<>();
			params.put("orderNum", ordernum);

			HttpRequestTask request = new HttpRequestTask(
					"HTTPGET", handler,
					ApiUrls.hurryServiceUrl, params,
					((OrderManagerActivity) this.getActivity()).mToken,
					2);
			RequestExecutor.execute(request);
		}
	}

	// 清单查询
	public void MaintainList() {

		// Detail request with message code 0, whose handler branch fills the whole page. With no
		// network it only shows a toast and keeps the views from the previous load.
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			this.showToast(getString(R.string.network_error));
		} else {

			HashMap<String, String> params = new HashMap<>();
			params.put("orderNum", orderinfo.ordernum);

			HttpRequestTask request = new HttpRequestTask(
					"HTTPGET", handler,
					ApiUrls.orderInfoUrl, params,
					((OrderManagerActivity) this.getActivity()).mToken,
					0);
			RequestExecutor.execute(request);
		}
	}

	// 更新状态
	public void UpdateStatus() {
		// Sets text, background and visibility of the host's two buttons, pay_LL and activity_img,
		// and for acceptType "2" also ll_charge, from acceptType and status. A status not listed
		// leaves everything as it was. A null acceptType or status throws, so this runs only after
		// message 0 has set them.
		if (acceptType.equals("2")) {
		
			// For acceptType "2", status "0" offers engineer browsing; cancel is offered for
			// statuses "0" to "3".
			if (status.equals("0")) {
				Payservice.setText("浏览工程师");
				Paydoor.setText("取消订单");
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setVisibility(View.VISIBLE);
				pay_LL.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
				ll_charge.setVisibility(View.GONE);
			} else if (status.equals("1")) {
				Paydoor.setText("取消订单");
				Payservice.setText("立即支付");
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
				ll_charge.setVisibility(View.VISIBLE);
			} else if (status.equals("2")) {// 催上门
				Paydoor.setText("取消订单");
				Payservice.setText("催上门");
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
				ll_charge.setVisibility(View.VISIBLE);
			} else if (status.equals("3")) {
				Paydoor.setText("取消订单");
				Payservice.setText("联系工程师");
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
				ll_charge.setVisibility(View.VISIBLE);
			} else if (status.equals("4")) {
				Payservice.setText("立即支付");
				// The second button shows the service list only when aftersaleLimit is non-empty
				// and not "-1". For example "12" shows it and "-1" hides it.
				if (aftersaleLimit == null || "".equals(aftersaleLimit)) {
					Paydoor.setVisibility(View.GONE);
				} else {
					if ("-1".equals(aftersaleLimit)) {
						Paydoor.setVisibility(View.GONE);
					} else {
						Paydoor.setText("查看清单");
						Paydoor.setVisibility(View.VISIBLE);
					}
				}
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.order_button_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
				ll_charge.setVisibility(View.VISIBLE);
			} else if (status.equals("5")) {
				Payservice.setText("申请售后");
				// An evaluate of "-1", "0" or "1" counts as already reviewed and labels the button
				// for viewing. Any other value, null included, labels it for writing a review.
				if ("-1".equals(evaluate) || "0".equals(evaluate)
						|| "1".equals(evaluate)) {
					Paydoor.setText("查看评论");
				} else {
					Paydoor.setText("发表评论");
				}
				Paydoor.setBackgroundResource(R.drawable.order_button_bg);
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setVisibility(View.VISIBLE);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.VISIBLE);//显示优惠图
				ll_charge.setVisibility(View.VISIBLE);
			} else if (status.equals("6")) {
				Payservice.setText("查看售后");
				Paydoor.setVisibility(View.GONE);
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.VISIBLE);//显示优惠图
				ll_charge.setVisibility(View.VISIBLE);
			} else if (status.equals("7")) {
				Payservice.setText("查看售后");
				Paydoor.setVisibility(View.GONE);
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.VISIBLE);//显示优惠图
				ll_charge.setVisibility(View.VISIBLE);
			} else if (status.equals("8")) {
				if ("-1".equals(evaluate) || "0".equals(evaluate)
						|| "1".equals(evaluate)) {
					Payservice.setText("查看评论");
				} else {
					Payservice.setText("发表评论");
				}
				Paydoor.setText("查看售后");
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.order_button_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.VISIBLE);//显示优惠图
				ll_charge.setVisibility(View.VISIBLE);
			} else if (status.equals("9")) {
				// Status "9" hides the whole button bar under this accept type.
				Paydoor.setVisibility(View.GONE);
				Payservice.setVisibility(View.GONE);
				pay_LL.setVisibility(View.GONE);
				ll_charge.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
			} else if (status.equals("10")) {
				Payservice.setText("查看原因");
				Paydoor.setVisibility(View.GONE);
				Payservice.setVisibility(View.VISIBLE);

				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.VISIBLE);
				ll_charge.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
			} else if (status.equals("12") || status.equals("13")
					|| status.equals("11")) {
				Payservice.setText("查看售后");
				Paydoor.setVisibility(View.GONE);
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.VISIBLE);//显示优惠图
				ll_charge.setVisibility(View.VISIBLE);
			} else if (status.equals("14")) {
				Payservice.setVisibility(View.GONE);
				Paydoor.setVisibility(View.GONE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.GONE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
				ll_charge.setVisibility(View.VISIBLE);
			}

		} else if (acceptType.equals("3") || acceptType.equals("4")) {
			// For accept types "3" and "4" the numbering differs: "0" is the first payment step,
			// "9" hides the bar, and "17" offers the agree action next to cancel.
			if (status.equals("0")) {
				Paydoor.setText("取消订单");
				Payservice.setText("立即支付");
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
			} else if (status.equals("1")) {
				Paydoor.setText("取消订单");
				Payservice.setText("联系工程师");
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
			} else if (status.equals("2")) {// 催上门
				Payservice.setText("催上门");
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setText("取消订单");
				Paydoor.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
			} else if (status.equals("3")) {
				Paydoor.setText("取消订单");
				Payservice.setText("联系工程师");
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
			} else if (status.equals("4")) {
				Payservice.setText("立即支付");
				if (aftersaleLimit == null || "".equals(aftersaleLimit)) {
					Paydoor.setVisibility(View.GONE);
				} else {
					if ("-1".equals(aftersaleLimit)) {
						Paydoor.setVisibility(View.GONE);
					} else {
						Paydoor.setText("查看清单");
						Paydoor.setVisibility(View.VISIBLE);
					}
				}
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.order_button_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
			} else if (status.equals("5")) {
				Payservice.setText("申请售后");
				if ("-1".equals(evaluate) || "0".equals(evaluate)
						|| "1".equals(evaluate)) {
					Paydoor.setText("查看评论");
				} else {
					Paydoor.setText("发表评论");
				}

				Paydoor.setBackgroundResource(R.drawable.order_button_bg);

				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setVisibility(View.VISIBLE);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.VISIBLE);//显示优惠图
			} else if (status.equals("6")) {
				Payservice.setText("查看售后");
				Paydoor.setVisibility(View.GONE);
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.VISIBLE);//显示优惠图
			} else if (status.equals("7")) {
				Payservice.setText("查看售后");
				Paydoor.setVisibility(View.GONE);
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.VISIBLE);//显示优惠图
			} else if (status.equals("8")) {
				if ("-1".equals(evaluate) || "0".equals(evaluate)
						|| "1".equals(evaluate)) {
					Payservice.setText("查看评论");
				} else {
					Payservice.setText("发表评论");
				}
				Paydoor.setText("查看售后");
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.order_button_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.VISIBLE);//显示优惠图
			} else if (status.equals("9")) {
				Payservice.setText("浏览工程师");
				Paydoor.setText("取消订单");
				Payservice.setVisibility(View.GONE);
				Paydoor.setVisibility(View.GONE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.GONE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
			} else if (status.equals("10")) {
				Paydoor.setText("取消订单");
				Payservice.setVisibility(View.GONE);
				Paydoor.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
			} else if (status.equals("17")) {
				// The agree label here matches the AgreeChange call that onclickEvent makes for
				// status "17".
				Payservice.setText("同意");
				Paydoor.setText("取消订单");
				Payservice.setVisibility(View.VISIBLE);

				Paydoor.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
			} else if (status.equals("11")) {
				Paydoor.setVisibility(View.GONE);
				Payservice.setVisibility(View.GONE);
				pay_LL.setVisibility(View.GONE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
			} else if (status.equals("12")) {
				Payservice.setText("查看原因");
				Paydoor.setVisibility(View.GONE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				Payservice.setVisibility(View.VISIBLE);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
			} else if (status.equals("15") || status.equals("13")
					|| status.equals("14")) {
				Payservice.setText("查看售后");
				Paydoor.setVisibility(View.GONE);
				Payservice.setVisibility(View.VISIBLE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.VISIBLE);
				activity_img.setVisibility(View.VISIBLE);//显示优惠图
			} else if (status.equals("16")) {
				Payservice.setVisibility(View.GONE);
				Paydoor.setVisibility(View.GONE);
				Paydoor.setBackgroundResource(R.drawable.message_text_bg);
				pay_LL.setVisibility(View.GONE);
				activity_img.setVisibility(View.INVISIBLE);//隐藏优惠图
			}
		}

	}

	@Override
	protected void onclickEvent(View v) {
		// Routes taps by view id. The Payservice and Paydoor cases repeat UpdateStatus's branching
		// on acceptType and status, so a label change there needs the matching action change here,
		// and both depend on message 0 having run.
		switch (v.getId()) {
		case R.id.AfterSaleLimtGroup:// 售后保修条款

			// Opens the warranty-terms popup with code 10873 and no order number.
			showPop2(10873, null, 0);

			break;
		case R.id.engineerDetails: {// 工程师详情

			Intent intent = new Intent(getActivity(),
					EngineerDetailActivity.class);
			intent.putExtra("engineerId", engineerId);
			intent.putExtra("post_xcod", engineerInfo.xCoordinate);
			intent.putExtra("post_ycod", engineerInfo.yCoordinate);
			startActivity(intent);

			break;
		}
		case R.id.OrderSound:// 录音
			// Plays the recording and clears the button's own listener, so a second tap cannot
			// start another playback. The callback restores the listener and the normal background
			// whether playback succeeded or failed.
			if (leaveSound != null) {
				mVoicePlay = new VoicePlay(leaveSound);
				OrderSound.setBackgroundResource(R.anim.voiceplayanimation);
				OrderSound.setOnClickListener(null);
				// The cast needs the voiceplayanimation background to be an AnimationDrawable; any
				// other drawable throws ClassCastException here.
				frameAnimation = (AnimationDrawable) OrderSound.getBackground();
				frameAnimation.start();

				mVoicePlay.play();
				mVoicePlay
						.setVoicePlayCallBack(new VoicePlay.VoicePlayCallBack() {

							@Override
							public void mVoicePlayCallBack(boolean b) {
								if (!b)
									showToast("播放录音出错");
								OrderSound
										.setOnClickListener(FixOrderDetailFragment.this);
								OrderSound
										.setBackgroundResource(R.drawable.bt_voice_play_bg);

							}
						});
			} else {
				showToast("没有语音");
			}
			break;
		case R.id.Payservice:
			// Actions for acceptType "2", keyed on the same status codes as UpdateStatus.
			if (acceptType.equals("2")) {

				if (status.equals("0")) {
					// The brand extra is the last two characters of orderTitle. Message 0 sets the
					// title to the category plus a two-character suffix, so after a load this
					// extra carries that suffix. A title shorter than two characters would throw
					// StringIndexOutOfBoundsException.
					startActivity(new Intent().setClass(getActivity(),
							SelectEngineerActivity.class)
							.putExtra("where", "look")
							.putExtra("orderinfo", orderinfo)
							.putExtra("orderType", orderinfo.orderTitle)
							.putExtra(
									"brand",
									orderinfo.orderTitle.substring(
											orderinfo.orderTitle.length() - 2,
											orderinfo.orderTitle.length()))
							.putExtra("latitude", orderinfo.contactY)
							.putExtra("longitude", orderinfo.contactX));

				} else if (status.equals("1")) {

					startActivity(new Intent().setClass(getActivity(),
							YouhuiActivity.class)
							.putExtra("type", "onsiteAmount")
							.putExtra("order", orderinfo));

				} else if (status.equals("2")) {
					Hurryservice(orderinfo.ordernum);

				} else if (status.equals("3")) {
					callphone(phone);

				} else if (status.equals("4")) {
					startActivity(new Intent().setClass(getActivity(),
							YouhuiActivity.class)
							.putExtra("type", "serviceAmount")
							.putExtra("order", orderinfo)

					);

				} else if (status.equals("5")) {

					startActivity(new Intent().setClass(getActivity(),
							AfterServiceActivity.class).putExtra("ordernum",
							orderinfo.ordernum));
					// Hides the promotion image after the after-sales screen is started.
					activity_img.setVisibility(View.INVISIBLE);
					
				} else if (status.equals("6")) {
					startActivity(new Intent().setClass(getActivity(),
							AddAfeterActivity.class).putExtra("ordernum",
							orderinfo.ordernum).putExtra("status", status));

				} else if (status.equals("7")) {
					startActivity(new Intent().setClass(getActivity(),
							AddAfeterActivity.class).putExtra("ordernum",
							orderinfo.ordernum).putExtra("status", status)

					);

				} else if (status.equals("8")) {
					// For status "8", a non-empty evaluate that is not the literal "null" opens
					// the existing review; otherwise the review form opens.
					if (evaluate != null && !"".equals(evaluate)
							&& !"null".equals(evaluate)) {
						startActivity(new Intent().setClass(getActivity(),
								CommentDetailsActivity.class).putExtra(
								"ordernum", orderinfo.ordernum));

					} else {

						startActivity(new Intent().setClass(getActivity(),
								MakeCommentActivity.class)
								.putExtra("ordernum", orderinfo.ordernum)
								.putExtra("engineerInfo", engineerInfo)
								.putExtra("title", orderinfo.orderTitle));
					}
				} else if (status.equals("10")) {
					// Status "10" opens OrderManagerActivity again with where "2" and the current
					// order.
					Intent intent = new Intent();
					intent.setClass(getActivity(), OrderManagerActivity.class);
					intent.putExtra("orderInfo", orderinfo);
					intent.putExtra("where", "2");
					startActivity(intent);
				} else if (status.equals("11")) {
					// Statuses "11" to "13" start the after-sales screen with the codes "101" to
					// "103" in place of the raw status.
					startActivity(new Intent().setClass(getActivity(),
							AddAfeterActivity.class).putExtra("ordernum",
							orderinfo.ordernum).putExtra("status", "101"));
				} else if (status.equals("12")) {
					startActivity(new Intent().setClass(getActivity(),
							AddAfeterActivity.class).putExtra("ordernum",
							orderinfo.ordernum).putExtra("status", "102"));
				} else if (status.equals("13")) {
					startActivity(new Intent().setClass(getActivity(),
							AddAfeterActivity.class).putExtra("ordernum",
							orderinfo.ordernum).putExtra("status", "103"));
				}
			} else if (acceptType.equals("3") || acceptType.equals("4")) {

				// Actions for accept types "3" and "4": here "0" pays the onsite amount, and "1"
				// and "3" dial the engineer.
				if (status.equals("0")) {
					startActivity(new Intent().setClass(getActivity(),
							YouhuiActivity.class)
							.putExtra("type", "onsiteAmount")
							.putExtra("order", orderinfo));
				} else if (status.equals("1")) {
					callphone(phone);

				} else if (status.equals("2")) {
					Hurryservice(orderinfo.ordernum);

				} else if (status.equals("3")) {
					callphone(phone);

				} else if (status.equals("4")) {
					startActivity(new Intent().setClass(getActivity(),
							YouhuiActivity.class)
							.putExtra("type", "serviceAmount")
							.putExtra("order", orderinfo)

					);

				} else if (status.equals("5")) {
					startActivity(new Intent().setClass(getActivity(),
							AfterServiceActivity.class).putExtra("ordernum",
							orderinfo.ordernum));

				} else if (status.equals("6")) {
					startActivity(new Intent().setClass(getActivity(),
							AddAfeterActivity.class).putExtra("ordernum",
							orderinfo.ordernum).putExtra("status", status)
					);

				} else if (status.equals("7")) {
					startActivity(new Intent().setClass(getActivity(),
							AddAfeterActivity.class).putExtra("ordernum",
							orderinfo.ordernum).putExtra("status", status)

					);

				} else if (status.equals("8")) {
					if (evaluate != null && !"".equals(evaluate)
							&& !"null".equals(evaluate)) {

						startActivity(new Intent().setClass(getActivity(),
								CommentDetailsActivity.class).putExtra(
								"ordernum", orderinfo.ordernum));

					} else {

						startActivity(new Intent().setClass(getActivity(),
								MakeCommentActivity.class)
								.putExtra("ordernum", orderinfo.ordernum)
								.putExtra("engineerInfo", engineerInfo)
								.putExtra("title", orderinfo.orderTitle));
					}
				} else if (status.equals("9")) {
					// 浏览工程师
					startActivity(new Intent().setClass(getActivity(),
							SelectEngineerActivity.class)
							.putExtra("where", "look")
							.putExtra("orderinfo", orderinfo)
							.putExtra("orderType", orderinfo.orderTitle)

					);
				} else if (status.equals("17")) {
					// Sends the agree request; its reply reloads the detail, and that changes the
					// buttons.
					AgreeChange(orderinfo.ordernum);
				} else if (status.equals("12")) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), OrderManagerActivity.class);
					intent.putExtra("orderInfo", orderinfo);
					intent.putExtra("where", "2");
					startActivity(intent);
				} else if (status.equals("13")) {
					// Here statuses "13" to "15" map to "101" to "103", one step higher than under
					// acceptType "2".
					startActivity(new Intent().setClass(getActivity(),
							AddAfeterActivity.class).putExtra("ordernum",
							orderinfo.ordernum).putExtra("status", "101"));
				} else if (status.equals("14")) {
					startActivity(new Intent().setClass(getActivity(),
							AddAfeterActivity.class).putExtra("ordernum",
							orderinfo.ordernum).putExtra("status", "102"));
				} else if (status.equals("15")) {
					startActivity(new Intent().setClass(getActivity(),
							AddAfeterActivity.class).putExtra("ordernum",
							orderinfo.ordernum).putExtra("status", "103"));
				}

			}
			break;
		case R.id.Paydoor:
			// Statuses "0" to "3" open the cancel popup. Status "3" passes option 0 and the others
			// pass option 1.
			if (acceptType.equals("2")) {
				if (status.equals("0")) {
					showPop2(10, orderinfo.ordernum, 1);

				} else if (status.equals("1")) {
					showPop2(10, orderinfo.ordernum, 1);

				} else if (status.equals("2")) {
					showPop2(10, orderinfo.ordernum, 1);

				} else if (status.equals("3")) {
					showPop2(10, orderinfo.ordernum, 0);

				} else if (status.equals("4")) {
					startActivity(new Intent().setClass(getActivity(),
							ServiceAmountDetailActivity.class).putExtra(
							"ordernum", orderinfo.ordernum).putExtra("title",
							orderinfo.orderTitle));

				} else if (status.equals("5")) {
					// 查看或发表评价
					if (evaluate == null || "".equals(evaluate)
							|| "null".equals(evaluate)) {
						// Reached when evaluate is null, empty or the literal "null", which this
						// branch reads as no review yet.
						startActivity(new Intent().setClass(getActivity(),
								MakeCommentActivity.class)
								.putExtra("ordernum", orderinfo.ordernum)
								.putExtra("engineerInfo", engineerInfo)
								.putExtra("title", orderinfo.orderTitle));
					} else {

						startActivity(new Intent().setClass(getActivity(),
								CommentDetailsActivity.class).putExtra(
								"ordernum", orderinfo.ordernum));
					}
				} else if (status.equals("8")) {
					// 追加售后
					startActivity(new Intent().setClass(getActivity(),
							AddAfeterActivity.class).putExtra("ordernum",
							orderinfo.ordernum).putExtra("status", status));

				}
			} else if (acceptType.equals("3") || acceptType.equals("4")) {

				if (status.equals("0")) {
					showPop2(10, orderinfo.ordernum, 1);

				} else if (status.equals("1")) {
					showPop2(10, orderinfo.ordernum, 1);

				} else if (status.equals("2")) {
					showPop2(10, orderinfo.ordernum, 1);

				} else if (status.equals("3")) {
					showPop2(10, orderinfo.ordernum, 0);

				} else if (status.equals("4")) {

					startActivity(new Intent().setClass(getActivity(),
							ServiceAmountDetailActivity.class).putExtra(
							"ordernum", orderinfo.ordernum).putExtra("title",
							orderinfo.orderTitle));
				} else if (status.equals("5")) {
					// 查看或发表评价
					if (evaluate == null || "".equals(evaluate)
							|| "null".equals(evaluate)) {
						startActivity(new Intent().setClass(getActivity(),
								MakeCommentActivity.class)
								.putExtra("ordernum", orderinfo.ordernum)
								.putExtra("engineerInfo", engineerInfo)
								.putExtra("title", orderinfo.orderTitle));
					} else {

						startActivity(new Intent().setClass(getActivity(),
								CommentDetailsActivity.class).putExtra(
								"ordernum", orderinfo.ordernum));
					}
				} else if (status.equals("8")) {
					// 追加售后
					startActivity(new Intent().setClass(getActivity(),
							AddAfeterActivity.class).putExtra("ordernum",
							orderinfo.ordernum).putExtra("status", status));

				} else if (status.equals("9")) {
					// Statuses "9", "10" and "17" also open the cancel popup under these accept
					// types.
					showPop2(10, orderinfo.ordernum, 1);

				} else if (status.equals("10")) {
					showPop2(10, orderinfo.ordernum, 1);
				} else if (status.equals("17")) {

					showPop2(10, orderinfo.ordernum, 1);
				}

			}

			break;
		case R.id.iv_photo1:

			// Each photo view passes its own index into photos, so the viewer starts on the tapped
			// image.
			showPop(12, 0, photos);
			break;
		case R.id.iv_photo2:

			showPop(12, 1, photos);
			break;
		case R.id.iv_photo3:

			showPop(12, 2, photos);
			break;
		case R.id.iv_photo4:

			showPop(12, 3, photos);
			break;
		case R.id.iv_photo5:

			showPop(12, 4, photos);
			break;
		case R.id.fapiaotupian:

			// The invoice view always opens the first invoice.
			showPop(12, 0, invoices);
			break;
		case R.id.positionphoto1:

			// Position photos use posList, which message 0 replaces with the list from the reply.
			showPop(12, 0, posList);
			break;
		case R.id.positionphoto2:

			showPop(12, 1, posList);
			break;
		case R.id.positionphoto3:

			showPop(12, 2, posList);
			break;
		case R.id.positionphoto4:

			showPop(12, 3, posList);
			break;
		case R.id.positionphoto5:

			showPop(12, 4, posList);
			break;
		case R.id.headimg:
			// The engineer photo can be previewed only after a detail with a photo path has
			// loaded.
			if (headinglist.size() > 0) {
				showPop(12, 0, headinglist);
			}
			break;
		case R.id.serviceprice_RL:

			// The row gets this fragment as its listener only when ordertype is "2" and
			// aftersaleLimit is non-null and not "-1". Every other branch sets the listener to
			// null.
			startActivity(new Intent().setClass(getActivity(),
					ServiceAmountDetailActivity.class)
					.putExtra("ordernum", orderinfo.ordernum)
					.putExtra("title", orderinfo.orderTitle));

			break;
		case R.id.activity_img:
			// Skips sharing while a drag is in progress.
			if(!isMoved){
				ShareContent();	
			}
			break;
		default:
			break;
		}

	}
	
	// 分享内容
	public void ShareContent() {

		// Requests share content with message code 1212 and no parameters. The handler opens the
		// share popup from the reply.
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {
			this.showToast(getString(R.string.network_error));
		} else {

			HttpRequestTask request = new HttpRequestTask(
					"HTTPGET", handler, ApiUrls.shareFileUrl, null,
					((OrderManagerActivity) this.getActivity()).mToken,
					1212);
			RequestExecutor.execute(request);
		}

	}

	@ViewInject(R.id.wait_price)
	private TextView wait_price;

	@Override
	protected void initView(View root, Bundle savedInstanceState) {
		// Binds the annotated fields to views in root; every @ViewInject field is null until this call.
		ViewUtils.inject(this, root);
		// 初始化adapter
		adapter2 = new PriceAdapter(list2, getActivity());
		// The fee list starts empty. setListViewHeight is called again each time message 0 refills
		// list2.
		listview_service.setAdapter(adapter2);
		setListViewHeight(listview_service);
		engineerDetails.setOnClickListener(this);

		// The host layout must contain these ids, because they are looked up through the activity
		// and not through root.
		Paydoor = (TextView) getActivity().findViewById(R.id.Paydoor);
		Payservice = (TextView) getActivity().findViewById(R.id.Payservice);
		pay_LL = (LinearLayout) getActivity().findViewById(R.id.pay_LL);
		Paydoor.setOnClickListener(this);
		Payservice.setOnClickListener(this);
		OrderSound.setOnClickListener(this);
		iv_photo1.setOnClickListener(this);
		iv_photo2.setOnClickListener(this);
		iv_photo3.setOnClickListener(this);
		iv_photo4.setOnClickListener(this);
		iv_photo5.setOnClickListener(this);
		positionphoto1.setOnClickListener(this);
		positionphoto2.setOnClickListener(this);
		positionphoto3.setOnClickListener(this);
		positionphoto4.setOnClickListener(this);
		positionphoto5.setOnClickListener(this);
		fapiaotupian.setOnClickListener(this);
		headimg.setOnClickListener(this);
		// Cleared first so that repeated initView calls keep exactly five entries and indexes 0 to
		// 4 match the photo list.
		imgviewlist.clear();
		imgviewlist.add(iv_photo1);
		imgviewlist.add(iv_photo2);
		imgviewlist.add(iv_photo3);
		imgviewlist.add(iv_photo4);
		imgviewlist.add(iv_photo5);
		AfterSaleLimtGroup.setOnClickListener(this);// 售后保修条款

		// Position photo views in order. Message 0 indexes them by position in repairEngineer.
		positionlist.add(positionphoto1);
		positionlist.add(positionphoto2);
		positionlist.add(positionphoto3);
		positionlist.add(positionphoto4);
		positionlist.add(positionphoto5);
		
		//浮框
		activity_img.setOnClickListener(null);
		// Returning false leaves long presses unconsumed.
		activity_img.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View arg0) {
				return false;
			}
		});
		// Makes the promotion image draggable and treats a short gesture as a tap. Returning false
		// leaves every event unconsumed.
		activity_img.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch (event.getAction()) {
				// bx and by hold the press point and ex and ey the latest point, all in screen
				// coordinates, so the release branch can measure the whole gesture.
				case MotionEvent.ACTION_DOWN://手指放下
					startX = (int) event.getRawX();
					startY = (int) event.getRawY();
					
					bx = (int) event.getRawX();
					by = (int) event.getRawY();
					ex=(int) event.getRawX();
					ey=(int) event.getRawY();
					Log.e("","手指第一次接触屏幕:<"+bx+","+by+">");
					break;
				case MotionEvent.ACTION_MOVE://手指移动
					// Offsets are measured from the previous event, not from the press, because
					// startX and startY are reset after each move.
					int dx = (int) event.getRawX() - startX;// 计算移动偏移量
					int dy = (int) event.getRawY() - startY;
					int left = dx + v.getLeft();
					int top = dy + v.getTop();

					// 判断移动后的位置是否超过边界
					if (top <= 0)
						top = 0;
					// Clamps the image so top stays between 0 and screen height minus image height
					// minus 260, and left between 0 and screen width minus image width. With a
					// 1920-pixel screen and a 200-pixel image, top stops at 1460.
					if(top>= SharedPrefHelper.getInstance().getScreenHeigh()-activity_img.getHeight()-260)
						top = SharedPrefHelper.getInstance().getScreenHeigh()-activity_img.getHeight()-260;
					if(left>= SharedPrefHelper.getInstance().getScreenWidth()-activity_img.getWidth()){
						left = SharedPrefHelper.getInstance().getScreenWidth()-activity_img.getWidth();
					}
					if (left <= 0)
						left = 0;
					// 更新imageview位置
					v.layout(left, top, left + activity_img.getWidth(), top + activity_img.getHeight());

					startX = (int) event.getRawX(); // 更新startX startY
					startY = (int) event.getRawY();
					ex=startX;
					ey=startY;
					// Any move event marks the gesture as a drag, however small.
					isMoved =true;
					break;
				case MotionEvent.ACTION_UP:
					
					// A gesture whose total travel is under 50 pixels on both axes counts as a
					// tap. From (300,500) to (330,520) the travel is 30 and 20, so the share
					// request is sent.
					if(Math.abs(ex-bx)<50&&Math.abs(ey-by)<50){
						flag=1;
						ShareContent();	
					}
					Log.e("","手指滑动距离<----------->"+Math.abs(ex-bx)+","+Math.abs(ey-by));
					Log.e("","手指离开屏幕<----------->"+ex+","+ey);
					// Reset so that the next gesture starts as a non-drag.
					isMoved = false;
				
					break;
				default:
					break;

				}
				return false;
			}
		});
	}
	// Drag state shared by the touch listener and onclickEvent.
	boolean isMoved=false;
	int startX,startY,endX,endY;
	int flag=0;
	int bx=0;
	int by=0;
	int ex=0;
	int ey=0;
	// attachToRoot is false, so the returned view is not added to container here.
	@Override
	protected View onLayoutView(android.view.LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.oredr_details_fixservice_layout,
				container, false);

	}
	
	VoicePlay mVoicePlay;

	// positionlist holds the five position photo views. posList holds the paths for the popup;
	// message 0 replaces it with the reply's list instead of copying into it.
	List<ImageView> positionlist = new ArrayList<ImageView>();
	List<String> posList = new ArrayList<String>();

	// Receives every request reply on the thread that created the fragment, because a Handler
	// built with no Looper binds to that thread's Looper. pMsg.what is the code given to the
	// request, and negative codes are failures.
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message pMsg) {

			// Runs first for every reply, success or failure.
			dismissProgressDialog();
			gson = new Gson();
			switch (pMsg.what) {

			case 1:// 取消
			{
				showToast("取消成功");

				// After a successful cancel the detail is reloaded, so the buttons follow the new
				// status.
				MaintainList();
			}
				break;
			case 2:// 催单
				showToast("已催促工程师上门服务");
				break;

			// Agree works like cancel: a toast, then a reload.
			case 5:// 同意
				showToast("已同意");

				MaintainList();
				break;
			case 0:
			{

				// Parses the order-detail response. Every branch below assumes item has at least
				// one entry and that attachments, info, voices and repairEngineer are
				// non-null; the photos and invoices lists are null-checked before use.
				Info fixOrderInfo = gson.fromJson(pMsg.obj.toString(),
						Info.class);
				// With no engineer the section is hidden, and phone, engineerId and engineerInfo
				// keep their earlier values.
				if (fixOrderInfo != null && !"".equals(fixOrderInfo)
						&& !"null".equals(fixOrderInfo)) {
					if (fixOrderInfo.engineer == null
							|| fixOrderInfo.engineer.equals("")) {
						engineer_Rl.setVisibility(View.GONE);
					} else {
						engineerId = fixOrderInfo.engineer.engineerId;
						engineer_Rl.setVisibility(View.VISIBLE);
						engineername.setText(fixOrderInfo.engineer.name);
						engineerjobnum
								.setText(fixOrderInfo.engineer.jobNumber);
						// 计算好评
						BigDecimal b1 = new BigDecimal(
								fixOrderInfo.engineer.goodEvaluateRating);
						BigDecimal b2 = new BigDecimal(100);
						// The rating is multiplied by 100 and truncated by intValue, so 0.956
						// shows as 95 percent.
						int rate = b1.multiply(b2).intValue();
						engineerpraise.setText(rate + "%好评");
						engineervip.setText("V"
								+ fixOrderInfo.engineer.egLevel);
						// Cleared first so the preview holds only the current engineer's photo.
						headinglist.clear();
						if (fixOrderInfo.engineer.personalPhotoPath != null
								&& !"".equals(fixOrderInfo.engineer.personalPhotoPath)) {
							if (fixOrderInfo.engineer.personalPhotoPath
									.contains("weixin")) {
								softApplication.placeholderImageLoader
										.displayImage("http://storage.example/"
												+ fixOrderInfo.engineer.personalPhotoPath,
												headimg);
							} else {
								softApplication.placeholderImageLoader
										.displayImage("http://storage.example/"
												+ fixOrderInfo.engineer.personalPhotoPath,
												headimg);
							}
							headinglist
									.add(fixOrderInfo.engineer.personalPhotoPath);
						}
						phone = fixOrderInfo.engineer.phone;

						engineerInfo.name = fixOrderInfo.engineer.name;
						engineerInfo.jobNumber = fixOrderInfo.engineer.jobNumber;
						engineerInfo.goodEvaluateRating = fixOrderInfo.engineer.goodEvaluateRating;
						engineerInfo.egLevel = fixOrderInfo.engineer.egLevel;
						engineerInfo.personalPhotoPath = fixOrderInfo.engineer.personalPhotoPath;
						engineerInfo.xCoordinate = fixOrderInfo.engineer.xCoordinate;
						engineerInfo.yCoordinate = fixOrderInfo.engineer.yCoordinate;
					}
					// Only the first item is shown, so item must hold at least one entry. A brand
					// that is null or the literal "null" shows as empty text.
					if (fixOrderInfo.item.get(0).brand == null
							|| "null".equals(fixOrderInfo.item.get(0).brand)) {
						orderitem_brand.setText("");
					} else {

						orderitem_brand.setText(fixOrderInfo.item.get(0).brand);
					}
					
					// Writes the fresh contact coordinates and title back into orderinfo, so
					// intents started later carry them.
					orderinfo.contactX=fixOrderInfo.info.contactx;
					orderinfo.contactY=fixOrderInfo.info.contacty;
					orderitem_cagetype
							.setText(fixOrderInfo.item.get(0).category);
					orderinfo.orderTitle=fixOrderInfo.item.get(0).category+"维修";
					orderitem_num.setText(fixOrderInfo.item.get(0).quantity
							+ "台");

					if (fixOrderInfo.item.get(0).model != null
							&& !fixOrderInfo.item.get(0).model.equals("")) {
						orderitem_model
								.setText(fixOrderInfo.item.get(0).model);

					}

					// planStarttime must have at least 13 characters. The first 11 are shown as
					// the date and characters 11 and 12 are the hour. Hour "08" maps to
					// 08:00-12:00, "12" to 12:00-18:00 and "18" to 18:00-22:00; any other hour
					// leaves order_time unchanged.
					order_date.setText(fixOrderInfo.info.planStarttime
							.substring(0, 11));

					if (fixOrderInfo.info.planStarttime
							.substring(11, 13).equals("08")) {
						order_time.setText("08:00-12:00");
					} else if (fixOrderInfo.info.planStarttime
							.substring(11, 13).equals("12")) {
						order_time.setText("12:00-18:00");
					}
					if (fixOrderInfo.info.planStarttime
							.substring(11, 13).equals("18")) {
						order_time.setText("18:00-22:00");
					}

					// An empty remark hides the question block instead of showing blank text.
					if (fixOrderInfo.info.remark == null
							|| "".equals(fixOrderInfo.info.remark)) {
						order_Details_question_LL.setVisibility(View.GONE);
					} else {
						order_Details_question_LL.setVisibility(View.VISIBLE);
						order_question
								.setText(fixOrderInfo.info.remark);
					}

					invoices.clear();
					if (fixOrderInfo.attachments.invoices != null) {
						invoices.addAll(fixOrderInfo.attachments.invoices);
					}
					// The promotion image is hidden when the reply has no activity path.
					// UpdateStatus runs later and can make it visible again for some statuses.
					if(fixOrderInfo.attachments.activity!=null&&!"".equals(fixOrderInfo.attachments.activity)){
						softApplication.defaultImageLoader
								.displayImage("http://203.0.113.10:8090/" +fixOrderInfo.attachments.activity,
										activity_img);
					}else {
						activity_img.setVisibility(View.GONE);	
					}
					// An after-sale limit that is null, empty or "-1" hides the warranty row.
					// Otherwise the row shows the limit with a month suffix, so "12" shows as 12
					// months.
					if (fixOrderInfo.info.aftersaleLimit == null
							|| "".equals(fixOrderInfo.info.aftersaleLimit)
							|| "-1".equals(fixOrderInfo.info.aftersaleLimit)) {
						AfterSaleLimtGroup.setVisibility(View.GONE);
					} else {

						AfterSaleLimtGroup.setVisibility(View.VISIBLE);
						AfterSaleLimt.setText(fixOrderInfo.info.aftersaleLimit
								+ "个月");

					}

					// At most five position photos fit. All five views are hidden first, then one
					// view per entry is shown and loaded, so a sixth entry would throw
					// IndexOutOfBoundsException.
					if (fixOrderInfo.attachments.repairEngineer
							.size() == 0) {
						positionphotoGroup.setVisibility(View.GONE);

					} else {
						positionphotoGroup.setVisibility(View.VISIBLE);

						posList = fixOrderInfo.attachments.repairEngineer;

						for (int i = 0; i < 5; i++) {
							positionlist.get(i).setVisibility(View.GONE);
						}

						for (int i = 0; i < fixOrderInfo.attachments.repairEngineer
								.size(); i++) {
							positionlist.get(i).setVisibility(View.VISIBLE);

							softApplication.defaultImageLoader
									.displayImage("http://storage.example/"
											+ fixOrderInfo.attachments.repairEngineer
													.get(i),
											positionlist.get(i));

						}

					}

					// The service-details block is hidden only when there are no position photos
					// and the limit is null or empty. A limit of "-1" keeps it visible.
					if (fixOrderInfo.attachments.repairEngineer
							.size() == 0
							&& (fixOrderInfo.info.aftersaleLimit == null || ""
									.equals(fixOrderInfo.info.aftersaleLimit))) {
						service_details.setVisibility(View.GONE);
					} else {
						service_details.setVisibility(View.VISIBLE);
					}

					Order_name.setText(fixOrderInfo.info.contactname);
					Order_sex.setText(fixOrderInfo.info.contactSex);

					// 隐藏图片
					for (int i = 0; i < 5; i++) {
						imgviewlist.get(i).setVisibility(View.GONE);
					}
					// The same scheme for order photos: all five views are hidden above, then one
					// view is shown per path, five at most.
					photos.clear();
					if (fixOrderInfo.attachments.photos != null) {
						photos.addAll(fixOrderInfo.attachments.photos);
					}
					if (fixOrderInfo.attachments.photos != null
							&& fixOrderInfo.attachments.photos.size() != 0) {
						ll_photos.setVisibility(View.VISIBLE);
						for (int i = 0; i < fixOrderInfo.attachments.photos
								.size(); i++) {
							imgviewlist.get(i).setVisibility(View.VISIBLE);
							softApplication.defaultImageLoader
									.displayImage("http://storage.example/"
											+ fixOrderInfo.attachments.photos
													.get(i),
											imgviewlist.get(i));
						}

					} else {
						ll_photos.setVisibility(View.GONE);
					}

					// voices must be non-null, and only the first recording is kept.
					if (fixOrderInfo.attachments.voices.size() != 0) {
						Sound_LL.setVisibility(View.VISIBLE);
						leaveSound = "http://storage.example/"
								+ fixOrderInfo.attachments.voices
										.get(0);
					} else {
						Sound_LL.setVisibility(View.GONE);
					}

					// These fields are set before UpdateStatus because it reads them.
					acceptType = fixOrderInfo.info.acceptType;
					status = fixOrderInfo.info.status;
					evaluate = fixOrderInfo.info.evaluate;
					aftersaleLimit = fixOrderInfo.info.aftersaleLimit;
					UpdateStatus();
					Order_address.setText(fixOrderInfo.info.contactaddr);
					// Copied into orderinfo so that screens which receive orderinfo as an extra
					// get the current amount.
					orderinfo.serviceAmount=fixOrderInfo.info.serviceAmount;
					orderinfo.orderTitle=fixOrderInfo.item.get(0).category+"维修";
					// ordertype "1" is in warranty and hides the service fee; "2" is out of
					// warranty and shows it. The aftersaleLimit block further down runs afterwards
					// and overrides much of what these branches set.
					if (fixOrderInfo.info.ordertype.equals("1")) {
						// 期内
						order_type.setText("保修期内报修");
						CostDetail_paystatus.setVisibility(View.VISIBLE);
						order_type.setTextColor(Color.rgb(107, 181, 254));
						invince_LL.setVisibility(View.VISIBLE);
						if (fixOrderInfo.attachments.invoices != null
								&& fixOrderInfo.attachments.invoices.size() != 0) {
							softApplication.defaultImageLoader
									.displayImage("http://storage.example/"
											+ fixOrderInfo.attachments.invoices
													.get(0), fapiaotupian);
						}
						serviceprice_LL.setVisibility(View.GONE);// 隐藏服务费
						// For in-warranty orders, statuses "0" to "3" show the no-payment text
						// together with waitforengineer; other statuses leave those views
						// unchanged here.
						if (!"0".equals(fixOrderInfo.info.status)
								&& !"1".equals(fixOrderInfo.info.status)
								&& !"2".equals(fixOrderInfo.info.status)) {
							if ("3".equals(fixOrderInfo.info.status)) {
								waitforengineer.setVisibility(View.VISIBLE);
								serviceprice_RL.setVisibility(View.GONE);
								serviceprice_LL.setVisibility(View.GONE);
								serviceprice_LL2.setVisibility(View.GONE);

								CostDetail_paystatus.setText("无需支付");
							}

						} else {
							waitforengineer.setVisibility(View.VISIBLE);
							serviceprice_RL.setVisibility(View.GONE);
							serviceprice_LL.setVisibility(View.GONE);
							serviceprice_LL2.setVisibility(View.GONE);

							CostDetail_paystatus.setText("无需支付");
						}

					} else if (fixOrderInfo.info.ordertype
							.equals("2")) {
						// 保修期外
						order_type.setText("保修期外报修");
						CostDetail_paystatus.setVisibility(View.VISIBLE);
						order_type.setTextColor(Color.rgb(171, 210, 134));
						invince_LL.setVisibility(View.GONE);
						serviceprice_LL.setVisibility(View.VISIBLE);// 显示服务费

						// Status "3" means the fee is still to be set and "4" means it awaits
						// payment. Other statuses above "2" leave the fee views unchanged here.
						if (!"0".equals(fixOrderInfo.info.status)
								&& !"1".equals(fixOrderInfo.info.status)
								&& !"2".equals(fixOrderInfo.info.status)) {
							if ("3".equals(fixOrderInfo.info.status)) {
								// 待制定
								CostDetail_paystatus.setText("待制定");
								serviceprice_RL.setVisibility(View.GONE);
								waitforengineer.setVisibility(View.GONE);
								serviceprice_LL2.setVisibility(View.VISIBLE);// 显示服务费
							} else if ("4".equals(fixOrderInfo.info.status)) {
								CostDetail_paystatus.setText("待支付");
								serviceprice_RL.setVisibility(View.VISIBLE);
								waitforengineer.setVisibility(View.GONE);
								serviceprice_LL.setVisibility(View.GONE);// 隐藏服务费

								total_RL.setVisibility(View.GONE);
								total_RL2.setVisibility(View.VISIBLE);
								serviceprice_LL2.setVisibility(View.GONE);
							}

						} else {
							// 待制定数据展示
							CostDetail_paystatus.setText("待制定");
							waitforengineer.setVisibility(View.GONE);
							serviceprice_RL.setVisibility(View.GONE);

							serviceprice_LL2.setVisibility(View.VISIBLE);// 显示服务费
						}
					}
					// Sets the final fee state from aftersaleLimit and overwrites the status text
					// and visibility chosen above. For example, ordertype "2" with status "4" and
					// a null limit gets the awaiting-payment text first and then the to-be-set
					// text here.
					if (fixOrderInfo.info.aftersaleLimit == null) {
						if (fixOrderInfo.info.ordertype.equals("2")) {
							serviceprice_RL.setOnClickListener(null);

							CostDetail_paystatus.setText("待制定");
							serviceprice_RL.setVisibility(View.GONE);
							waitforengineer.setVisibility(View.GONE);
							serviceprice_LL2.setVisibility(View.VISIBLE);// 显示服务费
						} else {
							serviceprice_RL.setOnClickListener(null);

							CostDetail_paystatus.setText("无需支付");
							waitforengineer.setVisibility(View.VISIBLE);
							serviceprice_RL.setVisibility(View.GONE);

							serviceprice_LL.setVisibility(View.GONE);
							serviceprice_LL2.setVisibility(View.GONE);
						}

					} else if ("-1"
							.equals(fixOrderInfo.info.aftersaleLimit)) {
						// A limit of "-1" labels the fee as the onsite fee and shows serviceAmount
						// with a yen sign and two decimals; the row cannot be clicked.
						if (fixOrderInfo.info.ordertype.equals("2")) {
							order_Details_FixService_tips
									.setText("上门费");
							Order_serviceprice
									.setText("\u00a5"
											+ df.format(Double
													.valueOf(fixOrderInfo.info.serviceAmount)));
							serviceprice_RL.setOnClickListener(null);
							serviceprice_RL.setVisibility(View.VISIBLE);
							serviceprice_LL2.setVisibility(View.GONE);

							waitforengineer.setVisibility(View.GONE);

							// Status "4" shows the total-due row; any other status shows the paid
							// breakdown.
							if ("4".equals(fixOrderInfo.info.status)) {
								CostDetail_paystatus.setText("待支付");
								serviceprice_LL.setVisibility(View.GONE);

								total_RL.setVisibility(View.GONE);
								total_RL2.setVisibility(View.VISIBLE);
							} else {

								// Refills the fee list in place and recomputes the list height
								// after the data changes.
								list2.clear();
								if (fixOrderInfo.cost.serviceFeeInfo != null) {
									list2.addAll(fixOrderInfo.cost.serviceFeeInfo);
								}

								setListViewHeight(listview_service);
								adapter2.notifyDataSetChanged();
								CostDetail_paystatus.setText("已支付");
								serviceprice_LL.setVisibility(View.VISIBLE);// 显示服务费
								total_RL.setVisibility(View.VISIBLE);
								total_RL2.setVisibility(View.GONE);
								double youhui = 0.00;
								if (fixOrderInfo.cost.serviceFeeInfo == null) {
									youhui_price.setText("0.00");
									total_price.setText("0.00");
								} else {
									// Every fee line whose item is not the cash label counts
									// toward the discount, and the total is serviceAmount minus
									// that discount. With serviceAmount "100", a cash line of 80
									// and a coupon line of 20, the discount is 20.00 and the total
									// 80.00.
									for (int i = 0; i < fixOrderInfo.cost.serviceFeeInfo
											.size(); i++) {
										if (!fixOrderInfo.cost.serviceFeeInfo
												.get(i).item.equals("现金")) {
											youhui = youhui
													+ Double.valueOf(fixOrderInfo.cost.serviceFeeInfo
															.get(i).amount);
										}
									}

									youhui_price.setText(df.format(youhui));
									total_price
											.setText(df.format(Double.valueOf
													(fixOrderInfo.info.serviceAmount)
													- youhui));//排除优惠
								}

							}
						} else {
							CostDetail_paystatus.setText("无需支付");
							order_Details_FixService_tips.setText("上门费");
							Order_serviceprice
									.setText("\u00a5"
											+ df.format(Double
													.valueOf(fixOrderInfo.info.serviceAmount)));
							serviceprice_RL.setOnClickListener(null);
							serviceprice_RL.setVisibility(View.VISIBLE);

							serviceprice_LL.setVisibility(View.GONE);
							serviceprice_LL2.setVisibility(View.GONE);

							waitforengineer.setVisibility(View.VISIBLE);

							total_RL.setVisibility(View.GONE);
							total_RL2.setVisibility(View.GONE);
						}
					} else {

						// With any other limit the amount gets a trailing arrow glyph, and the row
						// becomes clickable and opens ServiceAmountDetailActivity through
						// onclickEvent.
						if (fixOrderInfo.info.ordertype.equals("2")) {
							order_Details_FixService_tips
									.setText("服务费(含配件)");
							Order_serviceprice
									.setText("\u00a5"
											+ df.format(Double
													.valueOf(fixOrderInfo.info.serviceAmount))
											+ "\uff1e");
							serviceprice_RL.setOnClickListener(FixOrderDetailFragment.this);
							serviceprice_RL.setVisibility(View.VISIBLE);
							serviceprice_LL2.setVisibility(View.GONE);

							waitforengineer.setVisibility(View.GONE);

							// The status split matches the onsite-fee branch above: "4" awaits
							// payment and anything else shows the paid breakdown.
							if ("4".equals(fixOrderInfo.info.status)) {
								CostDetail_paystatus.setText("待支付");
								serviceprice_LL.setVisibility(View.GONE);

								total_RL.setVisibility(View.GONE);
								total_RL2.setVisibility(View.VISIBLE);
							} else {

								list2.clear();
								if (fixOrderInfo.cost.serviceFeeInfo != null) {
									list2.addAll(fixOrderInfo.cost.serviceFeeInfo);
								}

								setListViewHeight(listview_service);
								adapter2.notifyDataSetChanged();
								
								CostDetail_paystatus.setText("已支付");
								serviceprice_LL.setVisibility(View.VISIBLE);// 显示服务费
								total_RL.setVisibility(View.VISIBLE);
								total_RL2.setVisibility(View.GONE);
								double youhui = 0.00;

								// A null serviceFeeInfo leaves youhui at 0.00.
								for (int i = 0; fixOrderInfo.cost.serviceFeeInfo != null
										&& i < fixOrderInfo.cost.serviceFeeInfo
										.size(); i++) {
									if (!fixOrderInfo.cost.serviceFeeInfo
											.get(i).item.equals("现金")) {
										youhui = youhui
												+ Double.valueOf(fixOrderInfo.cost.serviceFeeInfo
														.get(i).amount);
									}
								}

								youhui_price.setText(df.format(youhui));
								total_price.setText(df.format(Double
										.valueOf(fixOrderInfo.info.serviceAmount)
										- youhui));//排除优惠

							}
						} else {
							// In-warranty orders show the amount but mark it as needing no payment
							// and keep the row unclickable.
							CostDetail_paystatus.setText("无需支付");
							order_Details_FixService_tips
									.setText("服务费(含配件)\uff1e");
							Order_serviceprice
									.setText("\u00a5"
											+ df.format(Double
													.valueOf(fixOrderInfo.info.serviceAmount)));

							serviceprice_RL.setOnClickListener(null);
							serviceprice_RL.setVisibility(View.VISIBLE);

							serviceprice_LL.setVisibility(View.GONE);
							serviceprice_LL2.setVisibility(View.GONE);

							waitforengineer.setVisibility(View.VISIBLE);

							total_RL.setVisibility(View.GONE);
							total_RL2.setVisibility(View.GONE);
						}

					}

				}

				break;
			}

			// Opens the share popup only when the reply has a non-null object. Its picture path
			// becomes imgpath in showPop.
			case 1212: {
				mminfo gf = gson.fromJson(pMsg.obj
						.toString(), mminfo.class);
				if (gf != null) {
					if (gf.object != null) {
							showPop(11, gf.object.title,
									gf.object.introduction,
									gf.object.url,
									gf.object.picture);
					}
				}
				break;
			}

			case -1:// 网络连接超时返回
				showToast("连接网络超时");
				break;
			case -2:// 数据异常返回
				// On a data error, obj carries the message shown to the user.
				showToast(pMsg.obj.toString());
				break;
			// Signs the user out: resets the static flags, stops push delivery, clears the stored
			// account and tokens, then finishes every activity through the host's application
			// object.
			case -9:// 账号异常退出
				showToast("账号异常退出，请检查您的账号安全");
				StaticVar.fristlocation = false;
				StaticVar.getaddress = false;
				StaticVar.fristlocation = false;
				StaticVar.incoice = false;
				StaticVar.input = false;

				JPushInterface
						.stopPush(getActivity());
				SharedPrefHelper.getInstance().clearAllInfo();
				SharedPrefHelper.getInstance().putInfo(
						"AccountFlag", "");
				SharedPrefHelper.getInstance().clearTokenInfo();
				SharedPrefHelper.getInstance().clearUserToken();
				((OrderManagerActivity) getActivity()).softApplication
						.finishAllActivities();

				break;
			default:
				break;
			}
		}
	};

	// Gson target for the detail reply. The field names must match the JSON keys cost, info,
	// attachments, item and engineer.
	class Info {
		MaintainInfo cost;
		MaintainInfo info;
		MaintainInfo attachments;
		List<MaintainInfo> item;
		EngineerDetailInfo engineer;
	}

	// Share payload. Gson fills these fields by matching their names to JSON keys.
	class minfo {
		String introduction;
		String picture;
		String title;
		String url;
	}

	// Wrapper whose object field holds the share payload.
	class mminfo {
		minfo object;
	}

	// Adapter for the fee breakdown list. It keeps the list reference it was given, so updates
	// must go through that list and be followed by notifyDataSetChanged.
	public class PriceAdapter extends BaseAdapter {

		private final List<CostInfo> slist;
		private Context context;

		/**
		 * The List parameter is raw: its elements are taken to be CostInfo, and a wrong element
		 * type only fails when a row is read.
		 */
		public PriceAdapter(List list, Context context) {
			slist = list;
			this.context = context;
		}

		@Override
		public int getCount() {
			return slist.size();
		}

		@Override
		public CostInfo getItem(int position) {
			return slist.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;

		}

		/**
		 * Reuses convertView through a ViewHolder tag, so findViewById runs only once per inflated
		 * row.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context,
						R.layout.fixdetail_price_item, null);// 加载对应布局文件
				holder.name = (TextView) convertView
						.findViewById(R.id.cost_name);
				holder.price = (TextView) convertView
						.findViewById(R.id.cost_price);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			holder.name.setText(slist.get(position).item);
			// Each amount is shown as a deduction: "20" becomes -20.00元. A non-numeric amount
			// throws NumberFormatException.
			holder.price.setText("-"
					+ df.format(Double.valueOf(slist.get(position).amount))
					+ "元");

			return convertView;

		}

		/**
		 * Caches the two text views of one row.
		 */
		class ViewHolder {
			TextView name;
			TextView price;
		}

	}

}
