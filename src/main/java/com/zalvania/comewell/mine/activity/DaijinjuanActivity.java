/*
 * Shows the user's vouchers, loads them from the server with a used/unused filter, lets the user
 * add a voucher by code, and can hand a picked voucher back to the caller. The "where" extra is
 * read before the views are set up and decides three things: whether the tab bar shows, which list
 * backs the adapter, and whether tapping a row returns a result. All network replies come back
 * through one Handler keyed on msg.what: 0 is a list reply, 1 is an add reply, and negative codes
 * are errors or a forced logout. Tab clicks set used and reload the list.
 */
package com.zalvania.comewell.mine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.mine.adapter.DaiJinJuanAdapter;
import com.zalvania.comewell.mine.bean.JuanInfo;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.CenterPopwindow.CenterPopWindowCallback1;
import com.zalvania.comewell.widget.XListView;
import com.zalvania.comewell.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DaijinjuanActivity extends BaseActivity  implements IXListViewListener{
	/**
	 * Selected tab: 0 is the left tab and 1 the right tab. It is sent as the "used" request field
	 * and passed to the adapters.
	 */
	public int used= 0;
	@ViewInject(R.id.leftGroup)private RelativeLayout leftGroup; //左边点击layout
	@ViewInject(R.id.rightGroup)private RelativeLayout rightGroup;//右边点击layout
	@ViewInject(R.id.left_tips)private TextView  left_tips;//左标题
	@ViewInject(R.id.right_tips)private TextView  right_tips;  //右标题
	@ViewInject(R.id.left_underline)private ImageView  left_underline; //左指示条
	@ViewInject(R.id.right_underline)private ImageView  right_underline;//右指示条
	/**
	 * Page size and page number for the list request. This class never changes page, so each list
	 * reply replaces the list contents.
	 */
	public int size=10;
	public int page=1;
	@ViewInject(R.id.not_daijinjuan) private TextView not_daijinjuan;
	@ViewInject(R.id.frist_left) private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title) private TextView frist_title;
	@ViewInject(R.id.Topgroup) private LinearLayout Topgroup;
	@ViewInject(R.id.iv_left) private ImageView iv_left;
	/**
	 * Caller mode from the "where" extra. "upkeep" is a pick mode with a no-voucher button and no
	 * tabs, and "mine" is view only.
	 */
	String where;
	@ViewInject(R.id.listView)XListView listView;
	DaiJinJuanAdapter adapter;
	/**
	 * Rebuilt on every list reply that arrives while used is 1.
	 */
	DaiJinJuanAdapter usedAdapter;
	@ViewInject(R.id.no_invoice_img) ImageView no_invoice_img;
	@ViewInject(R.id.no_invoice_tv) TextView no_invoice_tv;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_dai_jin_juan);
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void dealLogicBeforeInitView() {
		where = getIntent().getStringExtra("where");
		// In "upkeep" mode the tab bar is hidden and a button for choosing no voucher is shown.
		if(where.equals("upkeep")){
			not_daijinjuan.setVisibility(View.VISIBLE);
			Topgroup.setVisibility(View.GONE);
		}else{
			not_daijinjuan.setVisibility(View.GONE);
		}
	}

	@Override
	public void initView() {
		leftGroup.setOnClickListener(this);
		rightGroup.setOnClickListener(this);
		no_invoice_tv.setVisibility(View.GONE);
		no_invoice_img.setVisibility(View.GONE);
		frist_title.setText("我的代金劵");
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		not_daijinjuan.setOnClickListener(this);
		findViewById(R.id.frist_right).setOnClickListener(this);
		// "upkeep" reads from the shared StaticVar.dlist, and other modes read from the local list
		// that the handler fills.
		if(where.equals("upkeep")){
			adapter= new DaiJinJuanAdapter(StaticVar.dlist,DaijinjuanActivity.this,used);
		}else{
			adapter= new DaiJinJuanAdapter(list,DaijinjuanActivity.this,used);
		}
		listView.setAdapter(adapter);
		// Both pull gestures are off, so the empty onRefresh and onLoadMore hooks are not
		// triggered by the list.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every mode except "mine" returns the tapped voucher under "Daijin" with result
				// code 2 and closes the screen.
				if(!where.equals("mine")){
					Intent intent = new Intent();
					// The list row position is shifted by one because XListView counts its header
					// row, and the chosen voucher is read from the same list the adapter was
					// built on.
					if(where.equals("upkeep")){
						intent.putExtra("Daijin", StaticVar.dlist.get(position-1));
					}else{
						intent.putExtra("Daijin", list.get(position-1));
					}
					DaijinjuanActivity.this.setResult(2,intent );
					DaijinjuanActivity.this.finish();
				}
			}
		});
		// First load, with used still at its initial 0.
		getJuanList();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.frist_left:
			finish();
			break;
		case R.id.frist_right:
			// Opens the centred popup with type 7. Its callback passes type 11 with the entered
			// code when the user adds a voucher.
			showPop(7);
			break;
		case R.id.leftGroup:
			used=0;
			// The colour of the text and the underline marks which tab is active. The two tab
			// cases mirror each other.
			left_tips.setTextColor(getResources().getColor(R.color.tabseleted));
			left_underline
					.setBackgroundColor(getResources().getColor(R.color.tabseleted));
			right_tips.setTextColor(getResources().getColor(R.color.tabnormal));
			right_underline.setBackgroundColor(getResources().getColor(
					R.color.tabnormal));
			getJuanList();
			break;
		case R.id.rightGroup:
			used=1;
			left_tips.setTextColor(getResources().getColor(R.color.tabnormal));
			left_underline
					.setBackgroundColor(getResources().getColor(R.color.tabnormal));
			right_tips.setTextColor(getResources().getColor(R.color.tabseleted));
			right_underline.setBackgroundColor(getResources().getColor(
					R.color.tabseleted));
			getJuanList();
			break;
		case R.id.not_daijinjuan:
			// An empty JuanInfo with result code 2 tells the caller that no voucher was chosen.
			Intent intent = new Intent();
			intent.putExtra("Daijin", new JuanInfo());
			setResult(2,intent );
			finish();
			break;
		default:
			break;
		}
		
	}
	private void showPop(final int type) {
		CenterPopwindow popLoaction = new CenterPopwindow(this,
				type, null,null);

		popLoaction.setOnCenterPopWindowCallbackListener1(new CenterPopWindowCallback1() {

			@Override
			public void callback(int type, String names) {
				switch (type) {
				case 11://添加代金券
					// When the entered code is empty, only a toast is shown and no request is
					// sent.
					if (!names.equals("") && names != null) {
						AddJuan(names);
					}else {
						showToast("请输入代金券编码");
						return;
					}
					break;
				}
			
			}
		});

		popLoaction.ShowPopupWindow(findViewById(R.id.rootLayout));

	}
	/**
	 * 获取代金券列表
	 */
	public void getJuanList(){
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.networkerror));
			return;
		}
		HashMap<String,String> p = new HashMap<String, String>();
		p.put("pageSize", size+"");
		p.put("pageNO", page+"");
		p.put("used", used+"");//已用
		// The final argument 0 makes a successful reply arrive as case 0 of the handler.
		RequestExecutor.execute(new HttpRequestTask("HTTPPOST", handler, ApiUrls.userVouchersUrl, p, mToken, 0));	
	}
	/**
	 * 获取代金券--》我的代金券
	 */
	public void getAddJuan(){
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.networkerror));
			return;
		}
		HashMap<String,String> p = new HashMap<String, String>();
		RequestExecutor.execute(new HttpRequestTask("HTTPPOST", handler, ApiUrls.userVouchersUrl, p, mToken, 0));	
	}
	/**
	 * 添加代金券
	 */
	public void AddJuan(String names){
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.networkerror));
			return;
		}
		HashMap<String,String> p = new HashMap<String, String>();
		p.put("seriesNumber", names);
		// Adding a voucher is a GET that sends the code as seriesNumber and replies with code 1;
		// the list is then reloaded.
		RequestExecutor.execute(new HttpRequestTask("HTTPGET", handler, ApiUrls.addVoucherByNumberUrl, p, mToken, 1));	
	}
	/**
	 * Final, so the adapter built in initView keeps pointing at the same instance that the handler
	 * clears and refills.
	 */
	final List<JuanInfo> list = new ArrayList<JuanInfo>();
	/**
	 * Matches the reply JSON, whose "object" array holds the vouchers.
	 */
	class Info{
		ArrayList<JuanInfo> object;
	}
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Runs first for every reply, so the progress dialog closes on success and on error
			// alike.
			dismissProgressDialog();
			switch (msg.what) {
			case -2:
				showToast(msg.obj.toString());

				break;

			case -1:
				showToast("连接网络超时");

				break;
			case 0:
				Info info = gson.fromJson(
						msg.obj.toString() , Info.class);
				// page is 1 here, so old rows are dropped before the new ones are added.
				if(page==1){
					list.clear();
				}
					list.addAll(info.object);
				listView.setVisibility(View.VISIBLE);
				no_invoice_img.setVisibility(View.GONE);
				no_invoice_tv.setVisibility(View.GONE);
				// On the left tab the adapter from initView is refreshed and set again. On the
				// right tab a new adapter is built over list with used = 1, so its rows are drawn
				// in the used style.
				if(used==0){
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
				}else{
					usedAdapter= new DaiJinJuanAdapter(list,DaijinjuanActivity.this,used);
					listView.setAdapter(usedAdapter);
				}
				// An empty reply overrides the visibility set just above: the list is hidden and
				// the empty image and text are shown.
				if(info.object.size()==0){
					listView.setVisibility(View.GONE);
					no_invoice_img.setVisibility(View.VISIBLE);
					no_invoice_tv.setVisibility(View.VISIBLE);
				}
				break;
			case 1: 
				showToast("新增成功");
				// After a voucher is added, the list is reloaded for whichever tab is selected.
				getJuanList();
				break;
			case -9://账号退出
				showToast("账号异常退出，请检查您的账号安全");
				// A forced logout resets the shared flags, stops push delivery, clears the stored
				// account and token data, and then closes every activity.
				StaticVar.fristlocation = false;
				StaticVar.getaddress = false;
				StaticVar.fristlocation = false;
				StaticVar.incoice = false;
				StaticVar.input = false;
				JPushInterface.stopPush(DaijinjuanActivity.this);
				SharedPrefHelper.getInstance().clearAllInfo();
				
				SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
				SharedPrefHelper.getInstance().clearTokenInfo();
				SharedPrefHelper.getInstance().clearUserToken();
				
				
					softApplication.finishAllActivities();
				
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Left empty because pull refresh is disabled in initView.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		
	}
}
