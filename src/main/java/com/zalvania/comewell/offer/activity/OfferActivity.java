package com.zalvania.comewell.offer.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.invoice.bean.InvoiceInfo;
import com.zalvania.comewell.order.activity.OrderActivity;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.CenterPopwindow.CenterPopWindowCallback1;

import java.util.HashMap;

/**
 * 填写维修订单：联系人、地址、时间、故障描述、数量、保内/保外 → 提交
 */
public class OfferActivity extends BaseActivity {
	// 顶部
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;

	@ViewInject(R.id.offer_name)
	EditText offer_name;
	@ViewInject(R.id.offer_sex)
	TextView offer_sex;
	@ViewInject(R.id.offer_phoneNumber)
	EditText offer_phoneNumber;
	@ViewInject(R.id.offer_city)
	TextView offer_city;
	@ViewInject(R.id.offer_district)
	TextView offer_district;
	@ViewInject(R.id.offer_road)
	EditText offer_road;
	@ViewInject(R.id.offer_description)
	EditText offer_description;
	@ViewInject(R.id.offer_category)
	TextView offer_category;
	@ViewInject(R.id.offer_brand)
	TextView offer_brand;
	@ViewInject(R.id.offer_type)
	TextView offer_type;
	@ViewInject(R.id.offer_number_subtract)
	TextView offer_number_subtract;
	@ViewInject(R.id.offer_number)
	TextView offer_number;
	@ViewInject(R.id.offer_number_add)
	TextView offer_number_add;
	@ViewInject(R.id.offer_time_LL)
	LinearLayout offer_time_LL;
	@ViewInject(R.id.offer_time)
	TextView offer_time;
	@ViewInject(R.id.offer_intime)
	TextView offer_intime;
	@ViewInject(R.id.offer_outtime)
	TextView offer_outtime;
	@ViewInject(R.id.offer_offer)
	Button offer_offer;

	private InvoiceInfo invoice;
	private String category, brand, model, engineerId;
	private int num = 1;
	private String ordertype = "2";// 1保内 2保外

	class Info {
		Result object;
	}

	class Result {
		String orderNum;
		String message;
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissProgressDialog();
			offer_offer.setOnClickListener(OfferActivity.this);
			switch (msg.what) {
			case 1:
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				if (info != null && info.object != null) {
					showToast(info.object.message);
					StaticVar.input = true;
					// 下单完成：去我的订单，关闭下单流程中的界面
					startActivity(new Intent(OfferActivity.this, OrderActivity.class));
					for (int j = 0; j < StaticVar.ActivityList.size(); j++) {
						StaticVar.ActivityList.get(j).finish();
					}
					StaticVar.ActivityList.clear();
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

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_offer);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		StaticVar.ActivityList.add(this);
		invoice = (InvoiceInfo) getIntent().getSerializableExtra("invoice");
		if (invoice != null) {
			// 凭发票报修：保内
			category = invoice.category;
			brand = invoice.brand;
			model = invoice.model;
			num = Integer.parseInt(invoice.num);
			ordertype = "1";
		} else {
			category = getIntent().getStringExtra("category");
			brand = getIntent().getStringExtra("brand");
			num = Integer.parseInt(getIntent().getStringExtra("num"));
			engineerId = getIntent().getStringExtra("engineerId");
		}
	}

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("填写订单");
		offer_sex.setOnClickListener(this);
		offer_number_add.setOnClickListener(this);
		offer_number_subtract.setOnClickListener(this);
		offer_time_LL.setOnClickListener(this);
		offer_intime.setOnClickListener(this);
		offer_outtime.setOnClickListener(this);
		offer_offer.setOnClickListener(this);

		offer_category.setText(category);
		offer_brand.setText(brand);
		offer_type.setText(model);
		offer_number.setText(String.valueOf(num));
		if (userInfo != null) {
			offer_name.setText(userInfo.realityName != null ? userInfo.realityName : userInfo.userName);
			offer_sex.setText(userInfo.userSex);
			offer_phoneNumber.setText(userInfo.cellphone);
		}
		if (offer_phoneNumber.getText().toString().trim().equals("")) {
			offer_phoneNumber.setText(SharedPrefHelper.getInstance().getUserAccount());
		}
		if (offer_sex.getText().toString().trim().equals("")) {
			offer_sex.setText("先生");
		}
		// 服务地址：当前定位
		offer_city.setText(SharedPrefHelper.getInstance().getCity());
		offer_district.setText(SharedPrefHelper.getInstance().getDistrict());
		offer_road.setText(SharedPrefHelper.getInstance().getRoad() + SharedPrefHelper.getInstance().getHouseNumber());
		showOrderType();
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	private void showOrderType() {
		offer_intime.setSelected("1".equals(ordertype));
		offer_outtime.setSelected("2".equals(ordertype));
		offer_intime.setBackgroundResource("1".equals(ordertype) ? R.drawable.select_true : R.drawable.select_false);
		offer_outtime.setBackgroundResource("2".equals(ordertype) ? R.drawable.select_true : R.drawable.select_false);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left:
			finish();
			break;
		case R.id.offer_sex:
			offer_sex.setText("先生".equals(offer_sex.getText().toString()) ? "女士" : "先生");
			break;
		case R.id.offer_number_add:
			num++;
			offer_number.setText(String.valueOf(num));
			break;
		case R.id.offer_number_subtract:
			if (num > 1) {
				num--;
				offer_number.setText(String.valueOf(num));
			}
			break;
		case R.id.offer_time_LL:
			CenterPopwindow popWindow = new CenterPopwindow(this, 15, offer_time.getText().toString(), null);
			popWindow.setOnCenterPopWindowCallbackListener1(new CenterPopWindowCallback1() {
				@Override
				public void callback(int type, String s1) {
					if (type == 4) {
						offer_time.setText(s1);
					}
				}
			});
			popWindow.ShowPopupWindow(offer_time_LL);
			break;
		case R.id.offer_intime:
			ordertype = "1";
			showOrderType();
			break;
		case R.id.offer_outtime:
			ordertype = "2";
			showOrderType();
			break;
		case R.id.offer_offer:
			if (offer_name.getText().toString().trim().equals("")) {
				showToast("请输入联系人姓名");
			} else if (offer_phoneNumber.getText().toString().trim().equals("")) {
				showToast("请输入联系电话");
			} else if (offer_road.getText().toString().trim().equals("")) {
				showToast("请输入详细地址");
			} else if (offer_time.getText().toString().trim().equals("")) {
				showToast("请选择预约时间");
			} else {
				saveOrder();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 时间形如"2024-05-01 8:00-12:00"：日期 + 时段
	 */
	private void saveOrder() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_not_available));
			return;
		}
		String[] time = offer_time.getText().toString().trim().split(" ");
		String[] slot = time[1].split("-");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("category", category);
		params.put("brand", brand);
		if (model != null) {
			params.put("model", model);
		}
		params.put("quantity", String.valueOf(num));
		params.put("ordertype", ordertype);
		params.put("remark", offer_description.getText().toString().trim());
		params.put("planStartTime", time[0] + " " + (slot[0].length() < 5 ? "0" : "") + slot[0] + ":00");
		params.put("planEndTime", time[0] + " " + slot[1] + ":00");
		params.put("contactname", offer_name.getText().toString().trim());
		params.put("contactSex", offer_sex.getText().toString().trim());
		params.put("contactphone", offer_phoneNumber.getText().toString().trim());
		params.put("contactaddr", offer_city.getText().toString() + offer_district.getText().toString()
				+ offer_road.getText().toString().trim());
		params.put("contactx", SharedPrefHelper.getInstance().getLongitude());
		params.put("contacty", SharedPrefHelper.getInstance().getLatitude());
		if (invoice != null) {
			params.put("invoices", invoice.userinvoiceId);
		}
		if (engineerId != null) {
			params.put("engineerId", engineerId);
		}
		offer_offer.setOnClickListener(null);
		showProgressDialog();
		RequestExecutor.execute(new HttpRequestTask("HTTPPOST", handler, ApiUrls.repairOrderUrl, params, mToken, 1));
	}

	@Override
	protected void onDestroy() {
		StaticVar.ActivityList.remove(this);
		super.onDestroy();
	}
}
