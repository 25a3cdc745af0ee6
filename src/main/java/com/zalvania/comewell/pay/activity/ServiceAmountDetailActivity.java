/*
 * Shows the cost bill of one order whose number arrives in the intent as ordernum. Setup wires two
 * ListViews to ServiceAmountAdapter instances over list and list2, then requests the cost list
 * from ApiUrls.orderCostListUrl. The reply reaches handler, which puts the ser items into list and
 * the acc items into list2, sets both amounts and their sum, and refreshes the adapters. Failure
 * codes show a toast, and code -9 also clears the stored session and finishes every activity.
 */
package com.zalvania.comewell.pay.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.pay.adapter.ServiceAmountAdapter;
import com.zalvania.comewell.pay.bean.ServiceAmountInfo;
import com.zalvania.comewell.util.NetUtil;

import cn.jpush.android.api.JPushInterface;

import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.util.StaticVar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ServiceAmountDetailActivity extends BaseActivity {
	/**
	 * Backs adapter and listview and holds the ser line items.
	 */
	List<ServiceAmountInfo> list = new ArrayList<ServiceAmountInfo>();
	/**
	 * Backs adapter2 and listview2 and holds the acc line items.
	 */
	List<ServiceAmountInfo> list2 = new ArrayList<ServiceAmountInfo>();
	@ViewInject(value = R.id.list)
	ListView listview;
	@ViewInject(value = R.id.list2)
	ListView listview2;
	@ViewInject(value = R.id.title)
	private TextView title;
	@ViewInject(value = R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(value = R.id.frist_title)
	private TextView frist_title;
	@ViewInject(value = R.id.iv_left)
	private ImageView iv_left;
	ServiceAmountAdapter adapter, adapter2;
	@ViewInject(value = R.id.ser_price)
	TextView ser_price;
	@ViewInject(value = R.id.acc_price)
	TextView acc_price;
	@ViewInject(value = R.id.total_price)
	TextView total_price;
	private String ordernum;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_service_amount_details2);
		// Fills the @ViewInject fields; dealLogicBeforeInitView and initView read them, so this
		// must run before both.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// If the intent lacks the extra, ordernum is null and is sent unchanged as the orderNum
		// parameter.
		ordernum = getIntent().getStringExtra("ordernum");
		title.setText(getIntent().getStringExtra("title"));
	}

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		frist_title.setText("服务费用清单");
		iv_left.setVisibility(View.VISIBLE);
		// The adapters wrap list and list2 themselves, so the handler refills those same objects
		// instead of replacing them.
		adapter = new ServiceAmountAdapter(ServiceAmountDetailActivity.this,
				list);
		listview.setAdapter(adapter);
		adapter2 = new ServiceAmountAdapter(ServiceAmountDetailActivity.this,
				list2);
		listview2.setAdapter(adapter2);
		// The request starts while both lists are empty; they fill only when the reply arrives.
		GetServiceBill();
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

		default:
			break;
		}
	}

	private void GetServiceBill() {
		// Without an available network no request is sent, and the screen keeps its empty lists.
		if (!NetUtil.isNetDeviceAvailable(ServiceAmountDetailActivity.this)) {
			showToast(getString(R.string.netExcption));
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("orderNum", ordernum);
			// The reply is posted to handler; the GET carries only orderNum.
			RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler,
					ApiUrls.orderCostListUrl, params, mToken, 1));
		}
	}

	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and may
	 * update views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			// -1 and -2 only show a toast, and -2 shows the text carried in message.obj.
			switch (message.what) {
			case -1:
				showToast("连接网络超时");
				break;
			case -9:
				// account was signed out abnormally: clear all local session state
				showToast("账号异常退出，请检查您的账号安全");
				StaticVar.fristlocation = false;
				StaticVar.getaddress = false;
				StaticVar.fristlocation = false;
				StaticVar.incoice = false;
				StaticVar.input = false;
				// Stops push delivery, clears the stored preferences and tokens, then finishes all
				// activities.
				JPushInterface.stopPush(ServiceAmountDetailActivity.this);
				SharedPrefHelper.getInstance().clearAllInfo();
				SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
				SharedPrefHelper.getInstance().clearTokenInfo();
				SharedPrefHelper.getInstance().clearUserToken();
				softApplication.finishAllActivities();
				break;
			case -2:
				showToast(message.obj.toString());
				break;
			case 1:
				ServiceAmountDetailInfo detailinfo = gson.fromJson(message.obj
						.toString(), ServiceAmountDetailInfo.class);
				// Only acc and ser are checked; a missing list or a non-numeric amount
				// throws below.
				if (detailinfo != null && detailinfo.acc != null && detailinfo.ser != null) {
					// Each list is cleared before it is filled, so a repeated reply replaces the
					// rows instead of appending to them.
					list2.clear();
					list2.addAll(detailinfo.acc.list);
					list.clear();
					list.addAll(detailinfo.ser.list);
					setListViewHeight(listview);
					setListViewHeight(listview2);
					// Amounts arrive as strings and are parsed, then formatted with df; for
					// example "35.5" shows as "35.50元".
					ser_price.setText(df.format(Double
							.valueOf(detailinfo.ser.serAmount))
							+ "元");
					acc_price.setText(df.format(Double
							.valueOf(detailinfo.acc.accAmount))
							+ "元");
					// The total adds the two parsed amounts, so ser "120" and acc "35.5" give
					// "155.50", without the 元 suffix the two parts carry.
					total_price.setText(df
							.format(Double.valueOf(detailinfo.ser.serAmount)
									+ Double.valueOf(detailinfo.acc.accAmount)));
					// Both adapters are told to redraw after their backing lists change.
					adapter.notifyDataSetChanged();
					adapter2.notifyDataSetChanged();
				}
				break;
			}
		}
	};
	/**
	 * Gives two fixed decimals. Field initializers run at construction, so df is set before any
	 * message reaches handler.
	 */
	DecimalFormat df = new DecimalFormat("0.00");
}
