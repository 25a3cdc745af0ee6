package com.zalvania.comewell.address.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.address.adapter.AddressAdapter;
import com.zalvania.comewell.address.bean.AddressInfo;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务地址管理
 */
public class AddressActivity extends BaseActivity {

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
	@ViewInject(R.id.lv)
	private ListView lv;
	@ViewInject(R.id.no_address)
	private TextView no_address;

	private List<AddressInfo> list = new ArrayList<AddressInfo>();
	private AddressAdapter adapter;

	@SuppressLint("HandlerLeak")
	Handler hand = new Handler() {
		public void handleMessage(android.os.Message msg) {
			gson = new Gson();
			dismissProgressDialog();
			switch (msg.what) {
			case 1: {
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				if (info != null && info.object != null) {
					list.clear();
					list.addAll(info.object);
					adapter.notifyDataSetChanged();
					no_address.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
				}
				break;
			}
			case 2:
				showToast("删除成功");
				getAddressList();
				break;
			case 3:
				showToast("设置成功");
				getAddressList();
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
		setContentView(R.layout.activity_serviceaddress);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		frist_title.setText("服务地址");
		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("新增");

		adapter = new AddressAdapter(this, list);
		adapter.setEditerCallBack(new AddressAdapter.EditerCallBack() {
			public void callBacks(int postion) {
				Intent intent = new Intent(AddressActivity.this, AddressDetailsActivity.class);
				intent.putExtra("addressInfo", list.get(postion));
				startActivity(intent);
			}
		});
		adapter.setDeletCallBack(new AddressAdapter.DeleteCallBack() {
			public void callBack(int postion) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("useraddrId", list.get(postion).useraddrId);
				request(ApiUrls.deleteAddressUrl, params, 2);
			}
		});
		adapter.setSelectCallBack(new AddressAdapter.SelectrCallBack() {
			public void callBackss(int postion) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("useraddrId", list.get(postion).useraddrId);
				params.put("defaultStatus", "true");
				request(ApiUrls.updateAddressUrl, params, 3);
			}
		});
		lv.setAdapter(adapter);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	protected void onResume() {
		getAddressList();
		super.onResume();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left:
			finish();
			break;
		case R.id.frist_right:
			startActivity(new Intent().setClass(this, AddAddressActivity.class));
			break;
		}
	}

	private void getAddressList() {
		showProgressDialog();
		request(ApiUrls.addressUrl, null, 1);
	}

	private void request(String url, HashMap<String, String> params, int what) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			dismissProgressDialog();
			showToast(getString(R.string.network_not_connected));
			return;
		}
		RequestExecutor.execute(new HttpRequestTask(params == null ? "HTTPGET" : "HTTPPOST", hand, url, params, mToken, what));
	}

	class Info {
		List<AddressInfo> object;
	}
}
