/*
 * Loads a list of maintenance items over the network and shows them as a tappable list where each
 * tap toggles a row between selected and unselected. When the view is set up, initView injects the
 * views and calls getUpKeep, which sends an HTTP GET carrying mToken with the handler hand. hand
 * parses a success reply into list and calls initData, which builds the adapter and the click
 * listener. A failure reply is shown as a toast. The fragment keeps the tapped rows in
 * SelectedList, alongside list.
 */
package com.zalvania.comewell.upkeep.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseFragment;
import com.zalvania.comewell.framework.network.HttpConstant;
import com.zalvania.comewell.framework.network.JsonRunnable;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.upkeep.adapter.FragmentRightListViewAdapter;
import com.zalvania.comewell.upkeep.bean.RightFramgnetListViewBean;
import com.zalvania.comewell.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentUpKeepRight extends BaseFragment {

	/**
	 * Filled by ViewUtils.inject in initView, so it is null until then.
	 */
	@ViewInject(R.id.Fragment_UpKeep_Right_lv)
	private ListView mlv;

	/***
	 * 网络变量
	 ***/
	private String mToken;

	private FragmentRightListViewAdapter adapter;
	Gson gson;
	List<RightFramgnetListViewBean> list;

	/**
	 * Must be called before initView, because getUpKeep reads mToken at that moment; if it is not
	 * called, a null token is sent.
	 */
	public void setMToken(String mToken) {
		this.mToken = mToken;
	}

	/**
	 * Rows the user has switched to the selected state; initData never clears it, so it keeps
	 * entries across reloads.
	 */
	List<RightFramgnetListViewBean> SelectedList = new ArrayList<RightFramgnetListViewBean>();

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, so the
	 * view updates in handleMessage run on that thread.
	 */
	Handler hand = new Handler() {
		public void handleMessage(Message msg) {
			gson = new Gson();
			switch (msg.what) {
			// 11: 数据加载成功
			case 11:
				// msg.obj holds JSON text; Gson maps its "object" array into Info.object, and if
				// that array is absent the list is left as it was and no adapter is built.
				Info mInfo = gson.fromJson(msg.obj.toString(), Info.class);
				if (mInfo != null) {
					if (mInfo.object != null) {
						list = new ArrayList<RightFramgnetListViewBean>();
						list.clear();
						list.addAll(mInfo.object);
						// Each successful reply replaces the adapter and the click listener.
						initData();
					}
				}
				break;
			// -2: 请求失败，obj 为错误信息
			case -2:
				Toast.makeText(getActivity().getApplicationContext(),
						msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			}

		};
	};

	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_upkeep_right, container,
				false);
	}

	@Override
	protected void initView(View container, Bundle savedInstanceState) {
		ViewUtils.inject(this, container);
		getUpKeep();
	}

	/*************************************
	 * 初始化数据
	 *************************************/
	private void initData() {
		adapter = new FragmentRightListViewAdapter(list, getActivity());
		mlv.setAdapter(adapter);

		setListViewHeight(mlv);

		mlv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap on a row already in SelectedList restores the unselected background and
				// black prices; otherwise it sets the selected background and red prices. Only the
				// tapped row view is restyled.
				if (SelectedList.contains(list.get(position))) {
					((LinearLayout) view
							.findViewById(R.id.item_UpKeep_right_arg))
							.setBackgroundResource(R.drawable.taocan_weixuanzhong);
					((TextView) view
							.findViewById(R.id.item_UpKeep_Right_price_youhui))
							.setTextColor(Color.BLACK);
					((TextView) view
							.findViewById(R.id.item_UpKeep_Right_price))
							.setTextColor(Color.BLACK);
					((TextView) view
							.findViewById(R.id.item_UpKeep_Right_price_Tips))
							.setTextColor(Color.BLACK);

					// Entries are removed by matching title, not by object identity.
					for (int i = 0; i < SelectedList.size(); i++) {
						if (list.get(position).title.equals(SelectedList.get(i).title)) {
							SelectedList.remove(i);
						}
					}
				} else {
					((LinearLayout) view
							.findViewById(R.id.item_UpKeep_right_arg))
							.setBackgroundResource(R.drawable.taocan_xuanzhong);
					((TextView) view
							.findViewById(R.id.item_UpKeep_Right_price_youhui))
							.setTextColor(Color.RED);
					((TextView) view
							.findViewById(R.id.item_UpKeep_Right_price))
							.setTextColor(Color.RED);
					((TextView) view
							.findViewById(R.id.item_UpKeep_Right_price_Tips))
							.setTextColor(Color.RED);
					// After this, SelectedList contains the row, so the next tap on it takes the
					// other branch.
					SelectedList.add(list.get(position));
				}
			}
		});
	}

	@Override
	protected void onclickEvent(View mView) {
		switch (mView.getId()) {
		default:
			break;
		}
	}

	/******************************************
	 * 网络部分
	 ***************************************/
	/**
	 * 获取保养项目数据
	 */
	private void getUpKeep() {
		// 判断网络
		if (!NetUtil.isNetDeviceAvailable(getActivity())) {

			// With no network, no request is sent and the list stays empty.
			showToast(getString(R.string.network_is_not_available));
		} else {
			// Token字段只有在具有过滤请求的接口才有，否则给null
			// 请求网络数据
			RequestExecutor.execute(new JsonRunnable("HTTPGET", hand,
					HttpConstant.UpKeepType, null, mToken,
					11));

		}
	}

	/**
	 * Mirrors the reply JSON: Gson fills the object field by its name.
	 */
	class Info {
		List<RightFramgnetListViewBean> object;
	}
}
