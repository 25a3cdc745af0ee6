package com.zalvania.comewell.address.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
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
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;

import java.util.HashMap;

/**
 * 新增服务地址
 */
public class AddAddressActivity extends BaseActivity {

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;

	@ViewInject(R.id.addaddress_name)
	private EditText addaddress_name;
	@ViewInject(R.id.addaddress_name_tv)
	private TextView addaddress_name_tv;
	@ViewInject(R.id.addaddress_sex_man_lin)
	private LinearLayout addaddress_sex_man_lin;
	@ViewInject(R.id.addaddress_sex_man)
	private ImageView addaddress_sex_man;
	@ViewInject(R.id.addaddress_sex_woman_lin)
	private LinearLayout addaddress_sex_woman_lin;
	@ViewInject(R.id.addaddress_sex_woman)
	private ImageView addaddress_sex_woman;
	@ViewInject(R.id.addaddress_city)
	private TextView addaddress_city;
	@ViewInject(R.id.lin_inputCity)
	private LinearLayout lin_inputCity;
	@ViewInject(R.id.addaddress_street)
	private TextView addaddress_street;
	@ViewInject(R.id.addaddress_housenumber)
	private EditText addaddress_housenumber;
	@ViewInject(R.id.addaddress_housenumber_tv)
	private TextView addaddress_housenumber_tv;
	@ViewInject(R.id.addaddress_phone)
	private EditText addaddress_phone;
	@ViewInject(R.id.addaddress_phone_tv)
	private TextView addaddress_phone_tv;
	@ViewInject(R.id.addaddress_defaultaddress)
	private TextView addaddress_defaultaddress;
	@ViewInject(R.id.addaddress_defaultaddress_img)
	private ImageView addaddress_defaultaddress_img;

	private String sex = "先生";
	private boolean defaultStatus = false;

	private String mprovince;
	private String mcity;
	private String marea;
	private String lng; // 经度
	private String lat; // 纬度

	@SuppressLint("HandlerLeak")
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 101:
				showToast("添加成功");
				finish();
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			case -1:
				showToast("连接网络超时");
				break;
			}
		};
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.acitvity_addaddress);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		frist_title.setText("新增地址");
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("保存");

		lin_inputCity.setOnClickListener(this);
		addaddress_sex_man_lin.setOnClickListener(this);
		addaddress_sex_woman_lin.setOnClickListener(this);
		addaddress_defaultaddress_img.setOnClickListener(this);
		addaddress_name_tv.setVisibility(View.GONE);
		addaddress_housenumber_tv.setVisibility(View.GONE);
		addaddress_phone_tv.setVisibility(View.GONE);
		addaddress_sex_man.setBackgroundResource(R.drawable.address_choose);
		addaddress_sex_woman.setBackgroundResource(R.drawable.address_nochoose);
		addaddress_defaultaddress.setText("设为默认地址");
		addaddress_defaultaddress_img.setBackgroundResource(R.drawable.address_cancel_icon);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.addaddress_sex_man_lin:
			addaddress_sex_man.setBackgroundResource(R.drawable.address_choose);
			addaddress_sex_woman.setBackgroundResource(R.drawable.address_nochoose);
			sex = "先生";
			break;
		case R.id.addaddress_sex_woman_lin:
			addaddress_sex_woman.setBackgroundResource(R.drawable.address_choose);
			addaddress_sex_man.setBackgroundResource(R.drawable.address_nochoose);
			sex = "女士";
			break;
		case R.id.lin_inputCity:
			startActivity(new Intent().setClass(this, InputAddActivity.class));
			break;
		case R.id.addaddress_defaultaddress_img:
			defaultStatus = !defaultStatus;
			addaddress_defaultaddress.setText(defaultStatus ? "已设为默认地址" : "设为默认地址");
			addaddress_defaultaddress_img.setBackgroundResource(defaultStatus ? R.drawable.address_setting_icon : R.drawable.address_cancel_icon);
			break;
		case R.id.frist_right:
			if (addaddress_name.getText().toString().trim().equals("")) {
				showToast("联系人姓名不能为空");
			} else if (addaddress_city.getText().toString().trim().equals("")) {
				showToast("城市地区不能为空");
			} else if (addaddress_street.getText().toString().trim().equals("")) {
				showToast("街道地址不能为空");
			} else if (addaddress_phone.getText().toString().trim().equals("")) {
				showToast("手机号不能为空");
			} else if (!addaddress_phone.getText().toString().trim().matches("^(13|15|18|17)\\d{9}$")) {
				showToast("请输入正确的手机号");
			} else {
				SaveAddress();
			}
			break;
		case R.id.frist_left:
			finish();
			break;
		}
	}

	// 保存新地址
	private void SaveAddress() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_not_connected));
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("name", addaddress_name.getText().toString().trim());
		params.put("sex", sex);
		params.put("province", mprovince);
		params.put("city", mcity);
		params.put("area", marea);
		params.put("longitude", lng);
		params.put("latitude", lat);
		params.put("streetAddress", addaddress_street.getText().toString().trim());
		params.put("roomNumber", addaddress_housenumber.getText().toString().trim());
		params.put("phone", addaddress_phone.getText().toString().trim());
		params.put("defaultStatus", defaultStatus + "");
		params.put("xCoordinate", lng);
		params.put("yCoordinate", lat);
		RequestExecutor.execute(new HttpRequestTask("HTTPPOST", hand, ApiUrls.addAddressUrl, params, mToken, 101));
	}

	@Override
	protected void onResume() {
		// 从地图选点返回
		if (StaticVar.getaddress) {
			mprovince = SharedPrefHelper.getInstance().getInfo("geoprovince");
			mcity = SharedPrefHelper.getInstance().getInfo("geocity");
			marea = SharedPrefHelper.getInstance().getInfo("geoarea");
			lat = SharedPrefHelper.getInstance().getInfo("geoLat");
			lng = SharedPrefHelper.getInstance().getInfo("geoLng");
			if (mcity != null && !mcity.equals("")) {
				addaddress_city.setText(mcity + " " + marea);
			} else {
				addaddress_city.setText(mprovince + " " + marea);
			}
			addaddress_street.setText(SharedPrefHelper.getInstance().getInfo("geoaddress"));
			StaticVar.getaddress = false;
		}
		super.onResume();
	}
}
