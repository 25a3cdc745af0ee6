/*
 * Shows one saved delivery address, received as a serialized AddressInfo under the intent extra
 * "addressInfo", and lets the user edit and resubmit it. The address is read before initView,
 * which copies it into the form and into the province, city, area and sex fields.
 * dealLogicAfterInitView then applies the read-only look and switches the form into editing. A new
 * location is picked through InputAddActivity, and onResume pulls the chosen geo data from
 * SharedPrefHelper when StaticVar.getaddress is set. Saving validates the form and posts an update
 * through RequestExecutor; the handler turns reply codes into toasts, closing on success or
 * clearing the session on an account error.
 */
package com.zalvania.comewell.address.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.address.bean.AddressInfo;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressDetailsActivity extends BaseActivity {

	/**
	 * Header bar: frist_left closes the screen, and frist_right, labelled through tv_right, is the
	 * save button handled in onClickEvent.
	 */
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

	/**
	 * Each editable field has an EditText and a TextView twin; Editenabled and Editabled flip
	 * which one of each pair is visible.
	 */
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


	private List<String> list = new ArrayList<String>();
	/**
	 * Set in dealLogicBeforeInitView; the default toggle and onResume change it in place, and its
	 * useraddrId names the record that SaveAddress updates.
	 */
	private AddressInfo address;



	/**
	 * Holds one of two labels, set from the stored address in initView or by the sex clicks, and
	 * sent unchanged as the "sex" parameter.
	 */
	private String sex = "先生";

	/**
	 * Start from the stored address in initView and are replaced in onResume. SaveAddress sends
	 * these three rather than the address fields, while mstreet is only shown.
	 */
	private String mprovince;
	private String mcity;
	private String marea;
	private String mstreet;
	private String lng; // 经度
	private String lat; // 纬度

	/**
	 * Receives the replies of the HttpRequestTask posted in SaveAddress and shows them on this
	 * screen.
	 */
	@SuppressLint("HandlerLeak")
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			gson = new Gson();
			switch (msg.what) {
			// Matches the request code SaveAddress hands to HttpRequestTask.
			case 101:
				showToast("修改成功");
				finish();
				break;
			// Drops the whole session: resets the static flags, stops push delivery, wipes stored
			// info and tokens, then closes every activity through softApplication.
			case -9: {
				showToast("账号异常退出，请检查您的账号安全");
				StaticVar.fristlocation = false;
				StaticVar.getaddress = false;
				StaticVar.fristlocation = false;
				StaticVar.incoice = false;
				StaticVar.input = false;
				JPushInterface.stopPush(AddressDetailsActivity.this);
				SharedPrefHelper.getInstance().clearAllInfo();
				SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
				SharedPrefHelper.getInstance().clearTokenInfo();
				SharedPrefHelper.getInstance().clearUserToken();
				softApplication.finishAllActivities();
				break;
			}
			// The sender must attach a message in msg.obj, since calling toString on null would
			// throw.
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
	public void initView() {
		frist_title.setText("地址详情");
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);

		iv_left.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("保存");

		// Needs address to be filled by dealLogicBeforeInitView first, or every read here throws.
		mprovince = address.province;
		mcity = address.city;
		marea = address.area;

		addaddress_name.setText(address.name);
		addaddress_name_tv.setText(address.name);
		// City and area are joined with no separator here, while onResume joins them with a space.
		addaddress_city.setText(address.city + address.area);
		addaddress_street.setText(address.streetAddress);
		addaddress_housenumber.setText(address.roomNumber);
		addaddress_housenumber_tv.setText(address.roomNumber);
		addaddress_phone.setText(address.phone);
		addaddress_phone_tv.setText(address.phone);

		// address.sex must be non-null. Any value other than "先生" becomes "女士", so an empty string
		// also maps to "女士".
		if (address.sex.equals("先生")) {
			sex = "先生";
		} else {
			sex = "女士";
		}
	}


	// 保存收货地址
	private void SaveAddress() {
		// With no network the request is not built and only a toast is shown.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_not_connected));
		} else {

			HashMap<String, String> params = new HashMap<String, String>();

			params.put("useraddrId", address.useraddrId);
			params.put("name", addaddress_name.getText().toString());
			params.put("sex", sex);
			params.put("province", mprovince);
			params.put("city", mcity);
			params.put("area", marea);
			// Coordinates come from address, which onResume overwrites when a new location was
			// picked.
			params.put("longitude", address.longitude);
			params.put("latitude", address.latitude);
			params.put("streetAddress", addaddress_street.getText().toString()
					.trim());
			params.put("roomNumber", addaddress_housenumber.getText()
					.toString().trim());
			params.put("phone", addaddress_phone.getText().toString());
			// Sent as text, so true becomes "true"; it reflects any toggles made on this screen.
			params.put("defaultStatus", address.defaultStatus + "");
			params.put("xCoordinate", address.xCoordinate);
			params.put("yCoordinate", address.yCoordinate);

			// Passing hand and code 101 routes a success reply to case 101 of the handler.
			RequestExecutor.execute(new HttpRequestTask(

			"HTTPPOST", hand,

			ApiUrls.updateAddressUrl, params, mToken, 101));

		}

	}

	@Override
	public void dealLogicBeforeInitView() {
		// If the extra is missing, address stays null and initView fails.
		address = (AddressInfo) this.getIntent().getSerializableExtra(
				"addressInfo");

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.addaddress_sex_man_lin:
			addaddress_sex_man.setBackgroundResource(R.drawable.address_choose);
			addaddress_sex_woman
					.setBackgroundResource(R.drawable.address_nochoose);
			sex = "先生";

			break;

		case R.id.addaddress_sex_woman_lin:
			addaddress_sex_woman
					.setBackgroundResource(R.drawable.address_choose);
			addaddress_sex_man
					.setBackgroundResource(R.drawable.address_nochoose);
			sex = "女士";
			break;

		case R.id.lin_inputCity:
			startActivity(new Intent().setClass(this, InputAddActivity.class));

			break;

		// Checks run in order, and the first empty field stops the save with its own toast.
		case R.id.frist_right:
			if ((addaddress_name.getText().toString().trim() == null)
					|| (addaddress_name.getText().toString().trim()).equals("")) {
				showToast("联系人姓名不能为空");

			} else if (addaddress_city.getText().toString().trim() == null
					|| (addaddress_city.getText().toString().trim())
							.equals("")) {
				showToast("城市地区不能为空");
			} else if (addaddress_street.getText().toString().trim() == null
					|| (addaddress_street.getText().toString().trim())
							.equals("")) {
				showToast("街道地址不能为空");
			} else if (addaddress_phone.getText().toString().trim() == null
					|| (addaddress_phone.getText().toString().trim())
							.equals("")) {
				showToast("手机号不能为空");
			} else if (!(addaddress_phone.getText().toString().trim())
					.matches("^(13|15|18|17)\\d{9}$")) {
				showToast("请输入正确的手机号");
			} else {
				SaveAddress();
			}
			break;
		case R.id.addaddress_defaultaddress_img:
			// The label and icon show the state after the flip below: true now shows "设为默认地址" and
			// becomes false.
			if (address.defaultStatus) {

				addaddress_defaultaddress.setText("设为默认地址");
				addaddress_defaultaddress_img
						.setBackgroundResource(R.drawable.address_cancel_icon);

			} else {
				addaddress_defaultaddress.setText("已设为默认地址");
				addaddress_defaultaddress_img
						.setBackgroundResource(R.drawable.address_setting_icon);
			}
			address.defaultStatus = !address.defaultStatus;
			break;
		case R.id.frist_left:
			this.finish();
			break;

		}

	}

	/**
	 * 只读显示地址
	 */
	public void Editenabled() {
		// Removing the listeners stops the city, sex and default controls from reacting while
		// read-only.
		lin_inputCity.setOnClickListener(null);
		addaddress_sex_man_lin.setOnClickListener(null);
		addaddress_sex_woman_lin.setOnClickListener(null);
		addaddress_defaultaddress_img.setOnClickListener(null);

		addaddress_name.setVisibility(View.GONE);
		addaddress_name_tv.setVisibility(View.VISIBLE);
		addaddress_housenumber.setVisibility(View.GONE);
		addaddress_housenumber_tv.setVisibility(View.VISIBLE);
		addaddress_phone.setVisibility(View.GONE);
		addaddress_phone_tv.setVisibility(View.VISIBLE);
		// Only the chosen sex option stays visible, marked with the chosen icon.
		if (sex.equals("先生")) {
			addaddress_sex_woman_lin.setVisibility(View.GONE);
			addaddress_sex_man
					.setBackgroundResource(R.drawable.address_choose);
			addaddress_sex_woman
					.setBackgroundResource(R.drawable.address_nochoose);
		} else {
			addaddress_sex_man_lin.setVisibility(View.GONE);
			addaddress_sex_woman
					.setBackgroundResource(R.drawable.address_choose);
			addaddress_sex_man
					.setBackgroundResource(R.drawable.address_nochoose);
		}
		// Uses the same text and icon mapping as the default toggle in onClickEvent.
		if (address.defaultStatus) {
			addaddress_defaultaddress.setText("已设为默认地址");
			addaddress_defaultaddress_img
					.setBackgroundResource(R.drawable.address_setting_icon);
		} else {
			addaddress_defaultaddress.setText("设为默认地址");
			addaddress_defaultaddress_img
					.setBackgroundResource(R.drawable.address_cancel_icon);
		}

	}

	/**
	 * 编辑地址
	 */
	public void Editabled() {
		// Reattaches this activity as the listener and shows both sex options and the EditTexts.
		// It leaves the icons and default label as Editenabled set them.
		lin_inputCity.setOnClickListener(this);
		addaddress_sex_man_lin.setOnClickListener(this);
		addaddress_sex_woman_lin.setOnClickListener(this);
		addaddress_defaultaddress_img.setOnClickListener(this);

		addaddress_name.setVisibility(View.VISIBLE);
		addaddress_name_tv.setVisibility(View.GONE);
		addaddress_sex_man_lin.setVisibility(View.VISIBLE);
		addaddress_sex_woman_lin.setVisibility(View.VISIBLE);
		addaddress_housenumber.setVisibility(View.VISIBLE);
		addaddress_housenumber_tv.setVisibility(View.GONE);
		addaddress_phone.setVisibility(View.VISIBLE);
		addaddress_phone_tv.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		// Geo values are applied only while StaticVar.getaddress is true; the flag is cleared
		// below so a later resume does not reapply them.
		if (StaticVar.getaddress) {
			mprovince = SharedPrefHelper.getInstance()
					.getInfo("geoprovince");
			mcity = SharedPrefHelper.getInstance().getInfo("geocity");
			marea = SharedPrefHelper.getInstance().getInfo("geoarea");
			mstreet = SharedPrefHelper.getInstance().getInfo("geoaddress");
			// Latitude and yCoordinate, and longitude and xCoordinate, receive the same stored
			// value, so SaveAddress sends matching pairs.
			address.latitude = address.yCoordinate = SharedPrefHelper.getInstance().getInfo("geoLat");
			address.longitude = address.xCoordinate = SharedPrefHelper.getInstance().getInfo("geoLng");
			// A null area leaves the labels unchanged, though the fields and coordinates above are
			// already replaced.
			if (marea != null) {
				if (mcity != null && !mcity.equals("")) {
					addaddress_city.setText(mcity + " " + marea);
				} else {
					// With an empty city the province is shown instead: province "P", area "A"
					// gives "P A".
					addaddress_city.setText(mprovince + " " + marea);
				}
				// SaveAddress reads the street from this TextView, so the picked street reaches
				// the request only through this text.
				addaddress_street.setText(mstreet);
			}
			StaticVar.getaddress = false;
		}

		super.onResume();
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.acitvity_addaddress);
		// Fills every @ViewInject field, so it must run before any of those views is touched.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		// The screen always opens in edit mode, showing the stored sex and default state.
		Editenabled();
		Editabled();
	}

	class info {
		private AddressInfo returnValue;
	}

}
