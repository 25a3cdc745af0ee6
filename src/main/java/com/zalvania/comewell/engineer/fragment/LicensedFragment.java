/*
 * Lists an engineer's authorization groups inside AddAuthActivity. initView binds the list to an
 * adapter, registers a callback that only redraws, and calls getAddAuthList, which sends a GET
 * with engineerId and type "1" to the service-auth endpoint and has the reply delivered to hand.
 * In case 1, hand replaces the list with a copy of each parsed group; every group starts
 * collapsed, and Show is true only when a group holds more than six entries. The fragment has to
 * be built with the one-argument constructor, since onCreate reads engineerId from the arguments.
 */
package com.zalvania.comewell.engineer.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.engineer.activity.AddAuthActivity;
import com.zalvania.comewell.engineer.adapter.LicensedFragmentAdapter;
import com.zalvania.comewell.engineer.bean.AddAuthChildBean;
import com.zalvania.comewell.engineer.bean.AddAuthParentBean;
import com.zalvania.comewell.framework.activity.BaseFragment;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * engineerId is kept in the arguments, so a fragment recreated by the framework has it too.
 */
@SuppressLint("ValidFragment")
public class LicensedFragment extends BaseFragment {
	@ViewInject(R.id.lv_licensed)
	private ListView listView;
	/**
	 * Replaced with a new Gson on every message.
	 */
	Gson gson;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled on each successful reply.
	 */
	List<AddAuthParentBean> list;
	/**
	 * A fresh list is assigned for each group, so the groups never share child lists.
	 */
	List<AddAuthChildBean> slist;
	LicensedFragmentAdapter adapter;
	
	
	private String engineerId;
	public LicensedFragment() {
	}

	/**
	 * engineerId is also kept in the arguments, which a fragment recreated by the framework gets
	 * back in onCreate.
	 */
	public LicensedFragment(String engineerId) {
		this.engineerId = engineerId;
		Bundle arguments = new Bundle();
		arguments.putString("engineerId", engineerId);
		setArguments(arguments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs arguments to be set, which only the one-argument constructor does; the field is
		// reset from them even when the constructor already set it.
		engineerId = getArguments().getString("engineerId");
	}
	
	@Override
	protected View onLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.licensed_fragment_layout, null);
	}

	@Override
	protected void initView(View v, Bundle savedInstanceState) {
		ViewUtils.inject(this, v);
		list = new ArrayList<AddAuthParentBean>();
		adapter = new LicensedFragmentAdapter(getActivity(), list);
		listView.setAdapter(adapter);
		// The callback ignores its position and flag arguments and only redraws the list.
		adapter.Calback(new LicensedFragmentAdapter.GetCallback() {
			
			@Override
			public void callback(int post, boolean idShow) {
				adapter.notifyDataSetChanged();
			}
		});
		// The data is fetched each time the view is built, so a recreated view loads again from
		// the server.
		getAddAuthList();

	}

	
	/**
	 * Type "1" selects authorization data; ScopeFragment calls the same endpoint with "2". Without
	 * a network device only a toast is shown. The token comes from the host, which has to be an
	 * AddAuthActivity.
	 */
	private void getAddAuthList() {
		if (NetUtil.isNetDeviceAvailable(getActivity())
				) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("engineerId", engineerId);
			map.put("type", "1");
			RequestExecutor.execute(new HttpRequestTask("HTTPGET", hand,
					ApiUrls.engineerServiceAuthUrl, map, 
					((AddAuthActivity) getActivity()).mToken, 1));
		} else {
			showToast(getString(R.string.common_no_net));
		}
	}

	@Override
	protected void onclickEvent(View v) {

	}

	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			gson = new Gson();
			switch (msg.what) {
			case -9:
				// 账号异常：清除登录状态并退出
				showToast("账号异常退出，请检查您的账号安全");
				StaticVar.fristlocation = false;
				StaticVar.getaddress = false;
				StaticVar.fristlocation = false;

				StaticVar.incoice = false;
				StaticVar.input = false;
				JPushInterface.stopPush(getActivity());
				SharedPrefHelper.getInstance().clearAllInfo();// 清除数据
				SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
				SharedPrefHelper.getInstance().clearTokenInfo();// 清除token
				SharedPrefHelper.getInstance().clearUserToken();// 清除用户信息
				((AddAuthActivity)getActivity()).softApplication.finishAllActivities();
				break;
			// Timeouts and server errors only show a toast, so the list keeps whatever it showed
			// before.
			case -1:
				showToast("网络连接超时");
				break;
			case -2:
				// For this case msg.obj carries the message text that is shown.
				showToast(msg.obj.toString());
				break;
			case 1:
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				// When the reply has no object list, handling stops with no clear and no redraw.
				if (info.object == null || info.object.equals("")) {
					return;
				} else {
					// Clearing first means a repeated reply replaces the groups instead of adding
					// duplicates.
					list.clear();
					for (int i = 0; i < info.object.size(); i++) {
						AddAuthParentBean bean = new AddAuthParentBean();
						bean.name = info.object.get(i).name;
						slist = new ArrayList<AddAuthChildBean>();
						// Children are copied one at a time into the group's own new list.
						for (int j = 0; j < info.object.get(i).value.size(); j++) {
							slist.add(info.object.get(i).value.get(j));
						}
						bean.value = slist;
						bean.isShow = false;
						// A group with 6 entries gets Show false; one with 7 gets Show true.
						if (slist.size()<=6) {
							bean.Show=false;
						}else{
							bean.Show=true;
						}
						list.add(bean);
					}
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;

			}
		};
	};
	
	/**
	 * Gson target for the reply; the groups have to arrive under the JSON key "object".
	 */
	class Info {
		List<AddAuthParentBean> object;
	}
	
}
