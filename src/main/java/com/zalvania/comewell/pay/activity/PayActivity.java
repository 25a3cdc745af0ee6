package com.zalvania.comewell.pay.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.g.a_2;
import com.tencent.mm.sdk.g.c;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.UUID;

/**
 * 支付：微信支付（结果回到 wxapi.WXPayEntryActivity）或线下支付
 */
public class PayActivity extends BaseActivity {
	@ViewInject(R.id.frist_left) private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title) private TextView frist_title;
	@ViewInject(R.id.iv_left) private ImageView iv_left;
	@ViewInject(R.id.pay_totalprice) private TextView pay_totalprice;
	@ViewInject(R.id.rl_weixin_Rl) private RelativeLayout rl_weixin_Rl;
	@ViewInject(R.id.rl_weixin) private ImageView rl_weixin;
	@ViewInject(R.id.rl_alipay_Rl) private RelativeLayout rl_alipay_Rl;
	@ViewInject(R.id.rl_alipay) private ImageView rl_alipay;
	@ViewInject(R.id.bt_pay) private TextView bt_pay;
	OrderInfo orderinfo;
	String type;
	String price;
	boolean weixin = true;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_pay);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// 支付成功后由 WXPayEntryActivity 一起关闭
		StaticVar.ActivityList.add(this);
		orderinfo = (OrderInfo) getIntent().getSerializableExtra("order");
		type = getIntent().getStringExtra("type");
		price = getIntent().getStringExtra("price");
	}

	@Override
	public void initView() {
		frist_title.setText("支付");
		iv_left.setVisibility(View.VISIBLE);
		pay_totalprice.setText("¥" + price + "元");
		frist_left.setOnClickListener(this);
		rl_weixin_Rl.setOnClickListener(this);
		rl_alipay_Rl.setOnClickListener(this);
		bt_pay.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.frist_left:
			finish();
			break;
		case R.id.rl_weixin_Rl:
			weixin = true;
			rl_weixin.setImageResource(R.drawable.select_true);
			rl_alipay.setImageResource(R.drawable.select_false);
			break;
		case R.id.rl_alipay_Rl:
			weixin = false;
			rl_weixin.setImageResource(R.drawable.select_false);
			rl_alipay.setImageResource(R.drawable.select_true);
			break;
		case R.id.bt_pay:
			if (weixin) {
				WeixinPay();
			} else {
				OfflinePay();
			}
			break;
		default:
			break;
		}
	}

	// 微信支付
	private void WeixinPay() {
		a_2 api = c.a(this, "YOUR_WECHAT_APP_ID");
		api.a("YOUR_WECHAT_APP_ID");
		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = "YOUR_WECHAT_PARTNER_ID";
		req.prepayId = orderinfo.ordernum;
		req.nonceStr = UUID.randomUUID().toString().replace("-", "");
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		req.extData = type;
		req.sign = sign("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
				+ "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp);
		api.a(req);
	}

	private String sign(String content) {
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"))) {
				sb.append(String.format("%02X", b));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	// 线下支付
	private void OfflinePay() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_error));
			return;
		}
		showProgressDialog();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ordernum", orderinfo.ordernum);
		if (type.equals("onsiteAmount")) {
			params.put("costType", "1");
		} else if (type.equals("serviceAmount")) {
			params.put("costType", "2");
		}
		RequestExecutor.execute(new HttpRequestTask("HTTPPOST", handler, ApiUrls.offlinePayUrl, params, mToken, 1));
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				showToast("线下支付成功");
				for (int i = 0; i < StaticVar.ActivityList.size(); i++) {
					StaticVar.ActivityList.get(i).finish();
				}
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
}
