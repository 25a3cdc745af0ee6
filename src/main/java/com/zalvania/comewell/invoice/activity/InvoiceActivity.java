/*
 * Shows the user's invoices in a swipeable list, loaded by a GET request and reloaded after each
 * delete. Network replies come back through the handler field, keyed by request code: 0 fills the
 * list and 11 confirms a delete. A swipe menu tap stores the row in posi and opens a confirmation
 * popup, and only the popup's callback sends the delete, so posi must still point at that row when
 * the reply arrives. initView clears StaticVar.incoice, and onResume fetches only while that flag
 * is false and then sets it.
 */
package com.zalvania.comewell.invoice.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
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
import com.zalvania.comewell.invoice.adapter.InvoiceAdapter;
import com.zalvania.comewell.invoice.bean.InvoiceInfo;
import com.zalvania.comewell.swipelistview.SwipeMenu;
import com.zalvania.comewell.swipelistview.SwipeMenuCreator;
import com.zalvania.comewell.swipelistview.SwipeMenuItem;
import com.zalvania.comewell.swipelistview.SwipeMenuListView;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvoiceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	@ViewInject(R.id.lv)
	private SwipeMenuListView lv;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.title)
	private ImageView iv_left;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;

	@ViewInject(R.id.no_invioce)
	LinearLayout no_invioce;

	/**
	 * Paging parameters for the list request; nothing here changes page, so every fetch asks for
	 * page 1 with up to 100 rows.
	 */
	public int size = 100;
	public int page = 1;

	/**
	 * The adapter is built on this same list instance, so clearing or adding here followed by
	 * notifyDataSetChanged is what updates the screen.
	 */
	List<InvoiceInfo> list;
	InvoiceAdapter invoiceAdapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.invioce_layout);
		ViewUtils.inject(this);
	}

	@Override
	public void initView() {
		frist_left.setOnClickListener(this);
		frist_title.setText("我的发票");
		iv_left.setVisibility(View.VISIBLE);
		tv_right.setText("新增");
		tv_right.setVisibility(View.VISIBLE);
		frist_right.setOnClickListener(this);
		list = new ArrayList<InvoiceInfo>();
		invoiceAdapter = new InvoiceAdapter(this, list);
		lv.setAdapter(invoiceAdapter);
		this.createSwipeListview();
		lv.setOnItemClickListener(this);
		StaticVar.incoice = false;
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left:
			finish();
			break;
		case R.id.frist_right:
			startActivity(new Intent().setClass(this, AddInvoiceActivity.class));
			break;
		}
	}

	/**
	 * 滑动删除属性
	 */

	int posi;

	private void createSwipeListview() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// Converts 80 dp to pixels for the current screen density; at density 2.0 this
				// gives 160 px.
				openItem.setWidth(dp2px(80));
				openItem.setTitle("删除");
				openItem.setTitleColor(Color.WHITE);
				openItem.setTitleSize(18);
				menu.addMenuItem(openItem);
			}
		};
		lv.setMenuCreator(creator);

		lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The popup callback receives no row position, so it is saved here before the
				// popup opens.
				posi = position;
				showPop(1);
			}
		});

		lv.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});

	}

	final void delInvoicesList() {
		// When offline it shows a toast and returns without a request, so the row stays in the
		// list.
		if (!NetUtil.isNetDeviceAvailable(InvoiceActivity.this)) {
			showToast(getString(R.string.not_net));
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("invoiceId", list.get(posi).userinvoiceId);
		// Request code 11 routes the reply to the handler branch that removes the row at posi.
		RequestExecutor.execute(new HttpRequestTask("HTTPGET", ApiUrls.deleteInvoiceUrl, handler, map, mToken, 11));
	}

	final void showPop(int type) {
		final CenterPopwindow CP = new CenterPopwindow(InvoiceActivity.this, type, "发票", null);
		CP.setOnCenterPopWindowCallbackListener(new CenterPopwindow.CenterPopWindowCallback() {
			@Override
			public void callback(int num) {
				// Only the value 1 from the popup triggers the delete; any other value leaves the
				// list unchanged.
				switch (num) {
				case 1:
					delInvoicesList();
					break;
				}
			}
		});
		CP.ShowPopupWindow(findViewById(R.id.main_layout));
	}

	/**
	 * dp 2 px
	 * 
	 * @param dp
	 */
	final int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	final void getInvoicesList() {
		if (!NetUtil.isNetDeviceAvailable(InvoiceActivity.this)) {
			showToast(getString(R.string.not_net));
			return;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("pageSize", size);
		map.put("pageNO", page);
		RequestExecutor.execute(new HttpRequestTask("HTTPGET", ApiUrls.invoicesUrl, handler, map, mToken, 0));
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed for every reply, including codes that fall through
			// to default.
			dismissProgressDialog();
			switch (msg.what) {
			case 0:
				Info invoice = gson.fromJson(msg.obj.toString(), Info.class);
				if (invoice != null && invoice.object != null) {
					// Page 1 replaces the current rows; any other page number would append to
					// them.
					if (page == 1) {
						list.clear();
					}
					list.addAll(invoice.object.dataList);
					invoiceAdapter.notifyDataSetChanged();
					// The empty placeholder depends only on this reply's dataList; an empty page 1
					// leaves the list cleared and shows it.
					if (invoice.object.dataList.size() == 0) {
						no_invioce.setVisibility(View.VISIBLE);
					} else {
						no_invioce.setVisibility(View.GONE);
					}
				}
				break;
			case 11:
				showToast("删除成功");
				// The row is removed at once for feedback, then the list is fetched again with
				// page still 1, which replaces the whole list.
				list.remove(posi);
				invoiceAdapter.notifyDataSetChanged();
				getInvoicesList();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Info and minfo mirror the JSON reply for Gson: an object wrapper holding paging fields as
	 * strings and the invoice rows in dataList.
	 */
	class Info {
		InvoiceActivity.minfo object;
	}

	class minfo {
		String total;
		String first;
		String last;
		String pageNO;
		String pageSize;
		List<InvoiceInfo> dataList;
	}

	@Override
	protected void onResume() {
		// The flag limits fetching to resumes where it is still false; once set, later resumes
		// skip the request until other code clears it.
		if (!StaticVar.incoice) {
			getInvoicesList();
			StaticVar.incoice = true;
		}
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped invoice itself is passed under the key invoiceInfo, indexed by the same
		// position the adapter shows.
		startActivity(new Intent().setClass(this, InvoiceDetailActivity.class).putExtra("invoiceInfo", list.get(position)));
	}
}
