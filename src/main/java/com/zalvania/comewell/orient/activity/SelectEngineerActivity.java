/*
 * Lists engineers in a pull-to-refresh XListView in one of two modes, chosen by the "where" intent
 * extra. "select" posts the order number and sort condition to the order-engineers endpoint; any
 * other value also sends a page number and page size 10 to the all-engineers endpoint. Both
 * requests go through RequestExecutor and report back to the Handler, which parses the JSON,
 * replaces or extends the list and sets the load-more state. Refresh, load-more and a sort pick
 * from the PullWindow each change page or condition and then resend the current mode's request.
 */
package com.zalvania.comewell.orient.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.engineer.activity.EngineerDetailActivity;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.network.HttpConstant;
import com.zalvania.comewell.framework.network.JsonRunnable;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.orient.adapter.SelectEngineerAdapter;
import com.zalvania.comewell.orient.bean.selectEngineerBean;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.widget.PullWindow;
import com.zalvania.comewell.widget.PullWindow.OnMyItemClickListener;
import com.zalvania.comewell.widget.XListView;
import com.zalvania.comewell.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 展示工程师列表
 *
 */
public class SelectEngineerActivity extends BaseActivity {

	@ViewInject(R.id.SelectEngineer_ListView)
	private XListView Xlv;
	private SelectEngineerAdapter adapter;
	
	@ViewInject(R.id.frist_title)
	private TextView frist_title;

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;

	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;

	@ViewInject(R.id.SelectEngineer_TipsGroup)
	private RelativeLayout rll_tips;
	@ViewInject(R.id.SelectEngineer_TypeGroup)
	private RelativeLayout mrl_type;
	@ViewInject(R.id.SelectEngineer_PriceGroup)
	private RelativeLayout mrl_sort;
	@ViewInject(R.id.SelectEngineer_conditionGroup)
	private RelativeLayout mrl_condition;

	@ViewInject(R.id.SelectEngineer_Type)
	private TextView mtv_type;
	@ViewInject(R.id.SelectEngineer_Price)
	private TextView mtv_sort;
	@ViewInject(R.id.SelectEngineer_condition)
	private TextView mtv_condition;

	@ViewInject(R.id.SelectEngineer_condition_img)
	private ImageView mimg_conditioe;
	@ViewInject(R.id.SelectEngineer_Price_img)
	private ImageView mimg_sort;
	private PullWindow pullWindow;
	private final PullWindowListener listener = new PullWindowListener();
	/**
	 * Passed to the adapter in initView; the Handler clears and extends this one instance, then
	 * calls notifyDataSetChanged.
	 */
	private final List<selectEngineerBean> list = new ArrayList<selectEngineerBean>();
	private selectEngineerBean seb;
	private final List<String> conditionList = new ArrayList<String>();
	/**
	 * 1-based page sent as pageNO by getAllEngineerList; it is reset to 1 on refresh and on a new
	 * sort and incremented by load-more.
	 */
	private int page = 1;
	/**
	 * Sent as sortCondition in both requests; it starts as one of conditionList's entries and is
	 * replaced by the text picked in the PullWindow.
	 */
	private String condition = "距离最近";
	/**
	 * Read from the intent and compared with where.equals, so it must be non-null before initView
	 * runs.
	 */
	private String where;
	private String ordernum;

	/**
	 * Created on the activity's main thread, so the list and adapter are only changed on that
	 * thread. Every message dismisses the progress dialog. Case 1 parses msg.obj as JSON, -1 shows
	 * a timeout toast and -2 shows msg.obj as text.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			dismissProgressDialog();
			switch (msg.what) {
			case 1:
				Engineer mEngineer = gson.fromJson(msg.obj.toString(),
						Engineer.class);
				// A null list from the parse leaves the current rows untouched.
				if (mEngineer.object != null
						&& !mEngineer.object.equals("")) {
					// Page 1 replaces the whole list, as does the unpaged order-engineer request;
					// later pages are appended.
					if (page == 1 || where.equals("select")) {
						list.clear();
					}
					list.addAll(mEngineer.object);
					adapter.notifyDataSetChanged();
					
					// Load-more turns on as soon as any row is present.
					if (list.size() != 0) {
						Xlv.setPullLoadEnable(true);
					}
					
					if (page > 1) { // 第二页才判断数据是否小于设置的值
						
						// A later page with fewer than 10 items marks the end: page 3 returning 4
						// items adds them, shows the toast and disables load-more.
						if (mEngineer.object.size() < 10) {
							showToast("没有更多工程师");
							Xlv.setPullLoadEnable(false);
						}
					}

				}

				break;
			case -1:
				showToast("网络连接超时");
				break;
			case -2:
				showToast(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	// 初始化布局
	@Override
	public void setContentLayout() {
		setContentView(R.layout.selectengineer);

		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The six options shown by the PullWindow; the tapped text itself becomes the
		// sortCondition sent to the server.
		conditionList.add("免上门费");
		conditionList.add("已交纳保证金");
		conditionList.add("好评率最高");
		conditionList.add("信誉等级最高");
		conditionList.add("距离最近");
		conditionList.add("等级最高");
		where = this.getIntent().getStringExtra("where");
		String orderType = this.getIntent().getStringExtra("orderType");
		// mtv_type is an injected view, so setContentLayout must already have run.
		mtv_type.setText(orderType);
		ordernum = this.getIntent().getStringExtra("ordernum");
	}

	@Override
	public void initView() {

		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);

		if (where.equals("select")) {
			frist_title.setText("抢单工程师");
			getOrderEngineerList();
		} else {
			frist_title.setText("在线工程师");
			getAllEngineerList();
		}

		rll_tips.setOnClickListener(this);
		mrl_condition.setOnClickListener(this);
		mrl_sort.setOnClickListener(this);
		mrl_type.setOnClickListener(this);

		adapter = new SelectEngineerAdapter(list, this);
		Xlv.setAdapter(adapter);
		Xlv.setPullLoadEnable(false);
		Xlv.setPullRefreshEnable(true);
		// Every row starts EngineerDetailActivity with the extra "where" set to "orient".
		Xlv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SelectEngineerActivity.this,EngineerDetailActivity.class);
				intent.putExtra("where", "orient");
				startActivity(intent);

			}
		});

		Xlv.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				page = 1;
				if (where.equals("select")) {
					getOrderEngineerList();
				} else {
					getAllEngineerList();
				}
			}

			@Override
			public void onLoadMore() {
				// page advances before the request; only the all-engineers request sends it.
				page++;

				if (where.equals("select")) {
					getOrderEngineerList();
				} else {
					getAllEngineerList();
				}
			}
		});

		pullWindow = new PullWindow(this);
		pullWindow.setListener(listener);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.SelectEngineer_conditionGroup:
			pullWindow.setList(conditionList);
			// The popup is anchored to the condition group and is a third of the screen wide.
			pullWindow.show(mrl_condition, getScreenWidth() / 3, 1);

			break;
		case R.id.frist_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Takes the tapped text as the new sort condition and reloads from page 1 in the current mode.
	 */
	private class PullWindowListener implements OnMyItemClickListener {
		@Override
		public void onItemClick(int position, List<String> datas) {
			// A new sort starts again from the first page.
			page = 1;
			condition = datas.get(position);
			if (where.equals("select")) {
				getOrderEngineerList();
			} else {
				getAllEngineerList();
			}

		}
	}

	/**
	 * Without a network it only shows a toast and returns, so a page already advanced by load-more
	 * is never requested. The progress dialog shown here is dismissed by the Handler on any reply.
	 */
	private void getOrderEngineerList(){

		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		} 
		showProgressDialog();
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("orderNum", ordernum);
		params.put("sortCondition", condition);
		RequestExecutor.execute(new JsonRunnable("HTTPPOST",
				HttpConstant.orderengineers, handler, params, mToken,1));
	
	}
	
	/**
	 * Same as getOrderEngineerList plus paging: the pageSize of 10 matches the Handler's
	 * end-of-list check, and pageNO is the current page.
	 */
	private void getAllEngineerList(){
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.network_is_not_available));
			return;
		} 
		showProgressDialog();
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("orderNum", ordernum);
		params.put("sortCondition", condition);
		params.put("pageSize", 10);	
		params.put("pageNO", page);	
		RequestExecutor.execute(new JsonRunnable("HTTPPOST",
				HttpConstant.allengineers, handler, params, mToken,1));
	
	}

	/**
	 * Gson target for the reply; only the object array is read, as selectEngineerBean entries.
	 */
	private class Engineer{
		List<selectEngineerBean> object;
	}
}
