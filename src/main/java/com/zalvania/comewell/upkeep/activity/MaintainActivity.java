/*
 * Shows maintenance service items in a grid, split across two tabs that are each bound to one
 * organisation. onResume refreshes the login state and token, then GetMaintainOrg fetches the
 * organisation list (request code 1), or reads a cached copy when offline. Handler case 1 sets the
 * tab titles and calls GetMaintainList for the tab indexed by used. Case 2 refills the shared
 * list, caches it per enterprise id and updates the cart badge. Tab clicks reload the list and
 * switch used, while logined decides whether item and cart clicks open their screens or go to
 * login.
 */
package com.zalvania.comewell.upkeep.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.cart.activity.CartActivity;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.upkeep.adapter.KuaiBean;
import com.zalvania.comewell.upkeep.adapter.KuaiydAdapter;
import com.zalvania.comewell.upkeep.bean.OrgInfo;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaintainActivity extends BaseActivity {
	/**
	 * Also indexes orgList when a reload starts and picks the cache key in handler case 2; it
	 * keeps its value across onResume, so a reload returns to the same tab.
	 */
	public int used = 0;//区分点击的是左还是右。第一服务，还是二服务
	@ViewInject(R.id.tab1Container)private RelativeLayout tab1Container;
	@ViewInject(R.id.tab2Container)private RelativeLayout tab2Container;
	@ViewInject(R.id.tab1_title)TextView tab1Title;
	@ViewInject(R.id.tab2_title)TextView tab2Title;
	@ViewInject(R.id.first_shopping_cart_count)
	TextView frist_shopping_cart_count;//购物车有多少物品
	@ViewInject(R.id.first_left)	private RelativeLayout frist_left;	//返回图标的点击事件
	@ViewInject(R.id.first_title)private TextView frist_title;//标题的显示
	@ViewInject(R.id.first_left_img)	private ImageView iv_left;//图标的显示
	@ViewInject(R.id.first_right)private RelativeLayout frist_right;
	@ViewInject(R.id.first_shopping_cart) private RelativeLayout frist_shopping_cart;
	@ViewInject(R.id.lists)private GridView gv_lists;
	KuaiydAdapter kadapter;
	/**
	 * Backing list of the grid adapter; it is cleared and refilled in place so that
	 * notifyDataSetChanged is enough to redraw the grid.
	 */
	List<KuaiBean> list = new ArrayList<KuaiBean>();
	List<OrgInfo> orgList = new ArrayList<OrgInfo>();
	/**
	 * Set on every onResume and checked before opening item details or the cart.
	 */
	Boolean logined = false;
	/**
	 * Receives the results of HttpRequestTask: what is the request code (1 for organisations, 2
	 * for the list) or a negative error code; the progress dialog is dismissed first for every
	 * message.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			dismissProgressDialog();
			switch (msg.what) {
			case -1:// 网络超时
				showToast("连接网络超时");
				break;
			case -2:// 后台异常
				showToast(msg.obj.toString());
				break;
			case -9://账号异常退出
				showToast("账号异常退出，请检查您的账号安全");
				
				// Session end: global flags, push and every stored session value are reset before
				// all activities are closed.
				StaticVar.fristlocation =false;
				StaticVar.getaddress = false;
				StaticVar.fristlocation = false;
				StaticVar.incoice = false;
				StaticVar.input = false;
				
				JPushInterface.stopPush(MaintainActivity.this);
				SharedPrefHelper.getInstance().clearAllInfo();
				SharedPrefHelper.getInstance().putInfo("AccountFlag","");
				SharedPrefHelper.getInstance().clearTokenInfo();
				SharedPrefHelper.getInstance().clearUserToken();
				softApplication.finishAllActivities();
				break;
			case 1:
				// The parsed response is serialised again and cached, so that GetMaintainOrg can
				// rebuild orgList from it when offline.
				orgInfo info1 = gson.fromJson(msg.obj.toString(), orgInfo.class);
				
				if (info1!=null&&info1.object!=null) {
					SharedPrefHelper.getInstance().saveMaintainOrg(gson.toJson(info1));
					orgList.clear();
					orgList.addAll(info1.object);
					// The list is fetched only when at least one organisation came back; the
					// second title is set only when there is a second organisation.
					if (orgList.size()>0) {
						tab1Title.setText(orgList.get(0).name+"服务");
						if (orgList.size()>1) {
							tab2Title.setText(orgList.get(1).name+"服务");
						}
						// Loading starts with the organisation of the selected tab (used).
						GetMaintainList(orgList.get(used).enterpriseId);
					}
				}
				
				break;
			case 2:
				Info info = gson.fromJson(msg.obj.toString(), Info.class);
				if (info!=null) {
					if (info.result!=null) {
						// The cache key follows the selected tab; for example, with used=1 the
						// list is stored under orgList.get(1).enterpriseId, the same id
						// GetMaintainList reads when offline.
						if (used==0) {
							SharedPrefHelper.getInstance().saveMaintainList(gson.toJson(info), orgList.get(0).enterpriseId);
						}else{
							SharedPrefHelper.getInstance().saveMaintainList(gson.toJson(info), orgList.get(1).enterpriseId);
						}
						
						list.clear();
						list.addAll(info.result);
						kadapter.notifyDataSetChanged();
					}
					
					// Badge rules: a null or empty count hides the badge and removes the stored
					// value, "0" hides it but still stores it, and any other value such as "3" is
					// shown as text.
					if (info.totalBasket!=null&&!"".equals(info.totalBasket)) {
						SharedPrefHelper.getInstance().putInfo("totalBasket", info.totalBasket);
						if ("0".equals(info.totalBasket)) {
							frist_shopping_cart_count.setVisibility(View.GONE);
						}else{
							frist_shopping_cart_count.setVisibility(View.VISIBLE);
							frist_shopping_cart_count.setText(info.totalBasket);
						}
					}else{
						frist_shopping_cart_count.setVisibility(View.GONE);
						SharedPrefHelper.getInstance().remove("totalBasket");
						
					}
				}
				
				
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Online, it posts the request with code 2, which handler case 2 handles. Offline, it shows
	 * the cached list for orgId and the stored basket count, then returns without a request.
	 */
	final void GetMaintainList(String orgId){
		if (!NetUtil.isNetDeviceAvailable(MaintainActivity.this)) {
			showToast(getString(R.string.tip_check_net));
			if (SharedPrefHelper.getInstance().getMaintainList(orgId)!=null&&!"".equals(SharedPrefHelper.getInstance().getMaintainList(orgId))) {
				list.clear();
				list.addAll(SharedPrefHelper.getInstance().getMaintainList(orgId));
				// The offline path binds a new adapter over the same list.
				kadapter = new KuaiydAdapter(list, MaintainActivity.this);
				gv_lists.setAdapter(kadapter);
				kadapter.notifyDataSetChanged();
			}
			// Applies the same badge rules as handler case 2, this time to the stored totalBasket
			// value.
			if (SharedPrefHelper.getInstance().getInfo("totalBasket")!=null&&!"".equals(SharedPrefHelper.getInstance().getInfo("totalBasket"))) {
				if ("0".equals(SharedPrefHelper.getInstance().getInfo("totalBasket"))) {
					frist_shopping_cart_count.setVisibility(View.GONE);
				}else{
					frist_shopping_cart_count.setVisibility(View.VISIBLE);
					frist_shopping_cart_count.setText(SharedPrefHelper.getInstance().getInfo("totalBasket"));
				}
			}else{
				frist_shopping_cart_count.setVisibility(View.GONE);
			}
			return;
		}
		HashMap<String, String> paraMap = new HashMap<String, String>();
		// Asks for a single page of up to 1000 items for this enterprise.
		paraMap.put("pageSize", "1000");
		paraMap.put("pageNO", "1");
		paraMap.put("enterpriseId", orgId);
		RequestExecutor.execute(new HttpRequestTask("HTTPPOST",
				handler, ApiUrls.maintainListV4Url, paraMap, mToken, 2));
	}
	
	/**
	 * Loads the organisations behind the two tabs (request code 1). When offline, it uses the
	 * cached copy and goes straight to the selected tab's list.
	 */
	private void GetMaintainOrg(){
		if (!NetUtil.isNetDeviceAvailable(MaintainActivity.this)) {
			showToast(getString(R.string.tip_check_net));
			if (SharedPrefHelper.getInstance().getMaintainOrg()!=null&&!"".equals(SharedPrefHelper.getInstance().getMaintainOrg())) {
				orgList.clear();
				orgList.addAll(SharedPrefHelper.getInstance().getMaintainOrg());
				
				if (orgList.size()>0) {
					tab1Title.setText(orgList.get(0).name+"服务");
					if (orgList.size()>1) {
						tab2Title.setText(orgList.get(1).name+"服务");
					}
					GetMaintainList(orgList.get(used).enterpriseId);
				}
			}
			return;
		}
		// The dialog is shown only for the organisation request; the handler dismisses it on any
		// reply.
		showProgressDialog();
		RequestExecutor.execute(new HttpRequestTask("HTTPGET",
				handler, ApiUrls.enterpriseMaintainUrl, null, mToken, 1));
	}
	/**
	 * Resets both titles to the default colour; the caller then makes the selected one white.
	 */
	private void hideStyle() {
		tab1Title.setTextColor(getResources().getColor(R.color.color_text));
		tab2Title.setTextColor(getResources().getColor(R.color.color_text));
	}
	/**
	 * Gson target for the list response; the field names have to match the JSON keys.
	 */
	class Info{
		String totalBasket;
		List<KuaiBean> result =new ArrayList<KuaiBean>();
	}
	/**
	 * Gson target for the organisation response, whose list sits under the key object.
	 */
	class orgInfo{
		List<OrgInfo> object;
	}
	@Override
	public void dealLogicAfterInitView() {
	}
	@Override
	public void dealLogicBeforeInitView() {
	}
	@Override
	public void initView() {
		frist_left.setOnClickListener(this);//left图片及点击事件
		iv_left.setVisibility(View.VISIBLE);//显示图标
		frist_title.setText("保养");
		frist_shopping_cart.setVisibility(View.VISIBLE);//进入购物车
		frist_right.setOnClickListener(this);
		tab1Container.setOnClickListener(this);
		tab2Container.setOnClickListener(this);
		// The adapter is bound to list once here; later updates go through notifyDataSetChanged.
		kadapter = new KuaiydAdapter(list, this);
		gv_lists.setAdapter(kadapter);
		
		gv_lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the detail screen with the clicked item's id only when logged in,
				// otherwise goes to login.
				if (logined) {
					startActivity(new Intent().setClass(MaintainActivity.this, MaintainDetailActivity.class).putExtra("id", list.get(position).id));
				}else{
					turnLogin();
				}
			}
		});
	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.first_left://返回
			finish();
			break;
		case R.id.tab1Container:
			// used is set after the request is sent. The online reply is handled later on the main
			// thread, so case 2 still caches it under this tab's organisation.
			if (orgList.size()>0) {
				GetMaintainList(orgList.get(0).enterpriseId);
			}
			used = 0;
			hideStyle();
			((TextView) (tab1Title)).setTextColor(Color.WHITE);
			tab1Container.setBackgroundColor(getResources().getColor(R.color.color_two));
			tab2Container.setBackgroundColor(getResources().getColor(R.color.color_one));
			// Scrolls the grid back to the first item.
			gv_lists.setSelection(0);
			break;
		case R.id.tab2Container:
			if (orgList.size()>0) {
				GetMaintainList(orgList.get(1).enterpriseId);
			}
			used = 1;
			hideStyle();
			((TextView) (tab2Title)).setTextColor(Color.WHITE);
			tab2Container.setBackgroundColor(getResources().getColor(R.color.color_two));
			tab1Container.setBackgroundColor(getResources().getColor(R.color.color_one));
			gv_lists.setSelection(0);
			break;
		case R.id.first_right://进入购物车
			// The cart opens only for a logged-in user; otherwise the user is sent to login.
			if (logined) {
				startActivity(new Intent().setClass(MaintainActivity.this, CartActivity.class));
			}else{
				turnLogin();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		// A non-empty stored account counts as logged in, and its access token is copied into
		// mToken for later requests. Reloading the organisations here refreshes the titles, the
		// list and the badge after returning from login or the cart.
		String account = SharedPrefHelper.getInstance().getUserAccount();
		if(!account.equals("") && account !=null){
			logined= true;
			mToken =  getUserToken().access_token;
		}else{
			logined= false;
		}
		GetMaintainOrg();
		super.onResume();
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_upkeep);
		// Binds the @ViewInject fields; this has to run after setContentView so that the views
		// exist.
		ViewUtils.inject(this);
	}

}
