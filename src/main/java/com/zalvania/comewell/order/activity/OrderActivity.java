/*
 * Shows the signed-in user's paged order list and turns each row's buttons into the next step for
 * that order: pay, contact or hurry the engineer, comment, cancel, agree to a change, confirm
 * completion, or open a re-check or detail screen. Every server call goes through RequestExecutor
 * with a result code, and the single handler switches on that code to show a toast, rebuild the
 * list or open a screen. The list is shared with OrderAdapter, which reports row button taps back
 * through callBack, callBacks and callBackss. The fields page, location, engineerstatus and
 * cancelReason are set before a request is sent and read again when its result reaches the
 * handler.
 */
package com.zalvania.comewell.order.activity;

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
import com.zalvania.comewell.cart.activity.CartActivity;
import com.zalvania.comewell.engineer.activity.SelectEngineerActivity;
import com.zalvania.comewell.engineer.bean.EngineerDetailInfo;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.net.ApiUrls;
import com.zalvania.comewell.framework.net.HttpRequestTask;
import com.zalvania.comewell.framework.net.RequestExecutor;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.main.activity.MainActivity;
import com.zalvania.comewell.mine.activity.CommentDetailsActivity;
import com.zalvania.comewell.mine.activity.MakeCommentActivity;
import com.zalvania.comewell.mine.activity.MineActivity;
import com.zalvania.comewell.order.adapter.OrderAdapter;
import com.zalvania.comewell.order.adapter.OrderAdapter.CancerCallBack;
import com.zalvania.comewell.order.adapter.OrderAdapter.ChooseCallBack;
import com.zalvania.comewell.order.adapter.OrderAdapter.PayCallBack;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.pay.activity.PayActivity;
import com.zalvania.comewell.pay.activity.ServiceAmountDetailActivity;
import com.zalvania.comewell.pay.activity.YouhuiActivity;
import com.zalvania.comewell.util.NetUtil;
import com.zalvania.comewell.util.StaticVar;
import com.zalvania.comewell.widget.CenterPopwindow;
import com.zalvania.comewell.widget.CenterPopwindow.CenterPopWindowCallback;
import com.zalvania.comewell.widget.CenterPopwindow.CenterPopWindowCallback1;
import com.zalvania.comewell.widget.XListView;
import com.zalvania.comewell.widget.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的订单
 */
public class OrderActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, CancerCallBack, ChooseCallBack, PayCallBack {

	@ViewInject(R.id.order_listview)
	XListView orderListView;
	@ViewInject(R.id.activity_order_home_layout)
	LinearLayout homeLayout;
	@ViewInject(R.id.activity_order_order_layout)
	LinearLayout orderLayout;
	@ViewInject(R.id.activity_order_cart_layout)
	LinearLayout cartLayout;
	@ViewInject(R.id.activity_order_mine_layout)
	LinearLayout mineLayout;
	@ViewInject(R.id.ll_tu)
	private LinearLayout ll_tu;
	@ViewInject(R.id.iv_tu)
	private ImageView iv_tu;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.no_order)
	LinearLayout no_order;
	@ViewInject(R.id.iv_right)
	private ImageView iv_right;
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	@ViewInject(R.id.tv_delete)
	private TextView tv_delete;
	@ViewInject(R.id.rl_operation2)
	private RelativeLayout rl_operation2;
	/**
	 * Created in initView and given this activity's list, so the handler can change the list in
	 * place and then just call notifyDataSetChanged.
	 */
	OrderAdapter orderAdapter;
	/**
	 * Final because the adapter holds this same instance; giving the field a new list would leave
	 * the adapter showing the old one.
	 */
	final List<OrderInfo> list = new ArrayList<OrderInfo>();
	/**
	 * Filled by callBackss from the preference keys "id0", "id1" and so on, one key per current
	 * list index; entries are appended on every call.
	 */
	private final List<String> slist = new ArrayList<String>();
	/**
	 * Written by the showPop2 callback just before GiveupOrder sends it as the "reason" parameter,
	 * so it always holds the text from the latest cancel popup.
	 */
	String cancelReason;
	/**
	 * Gson shape for the result with code 3; only info is read, for its phone number or to pass to
	 * the comment screen.
	 */
	class EngineerInfoResponse {
		EngineerDetailInfo info;
		String evaluate;
	}
	/**
	 * Gson shape for the result with code 0; object holds one page of orders.
	 */
	class OrderListResponse {
		ArrayList<OrderInfo> object;
	}
	/**
	 * Static, so every instance shares one value. It is true when the screen is not in edit mode,
	 * meaning the next tap on the right title button enters edit mode; dealLogicBeforeInitView
	 * resets it to true each time the screen is built.
	 */
	public static boolean isclear;
	List<String> sslist = new ArrayList<>();
	/**
	 * True means the next tap on the select-all row selects the deletable orders; false means it
	 * clears every selection. Leaving edit mode sets it back to true.
	 */
	public static boolean isallclear = true;
	/**
	 * Page size sent as pageSize. A page that returns fewer rows than this is taken as the last
	 * one, which turns off load-more.
	 */
	public int size = 10;
	/**
	 * One-based page number sent as pageNO. Refresh, onResume and every successful action set it
	 * back to 1, and load-more increments it.
	 */
	public int page = 1;
	/**
	 * Row index saved by callBack so that handler case 3 can still find the order after the
	 * engineer request returns.
	 */
	public int location = 0;// 哪个item的回调
	/**
	 * Set to "phone" or "comment" just before getEngineerInfo, and read in handler case 3 to
	 * decide whether to dial the engineer or open the comment screen.
	 */
	String engineerstatus;//工程师电话，评价
	/**
	 * Receives each HttpRequestTask result. msg.what carries the code passed as the task's last
	 * argument, or -1, -2 or -9 for a timeout, a server message or a forced logout.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only getEngineerInfo shows a progress dialog in this class, so it is dismissed here
			// before branching, whichever result code arrives.
			dismissProgressDialog();
			switch (msg.what) {
			// Account signed in elsewhere: the static flags and stored preferences are cleared
			// before softApplication.finishAllActivities(), so the next login does not inherit
			// this session's state.
			case -9: {
				// 账号异常退出
				showToast("账号异常退出，请检查您的账号安全");
				StaticVar.fristlocation = false;
				StaticVar.getaddress = false;
				StaticVar.fristlocation = false;
				StaticVar.incoice = false;
				StaticVar.input = false;
				JPushInterface.stopPush(OrderActivity.this);
				SharedPrefHelper.getInstance().clearAllInfo();
				SharedPrefHelper.getInstance().putInfo("AccountFlag", "");
				SharedPrefHelper.getInstance().clearTokenInfo();
				SharedPrefHelper.getInstance().clearUserToken();
				softApplication.finishAllActivities();
				break;
			}

			// The server's message text arrives in msg.obj and is shown as it is.
			case -2:
				showToast(msg.obj.toString());
				break;

			case -1:
				showToast("连接网络超时");
				break;

			case 0: {
				// Page 1 replaces the list and later pages are appended to it, so a
				// pull-to-refresh result never stacks on old rows.
				OrderListResponse response = gson.fromJson(msg.obj.toString(), OrderListResponse.class);
				if (page == 1) {
					list.clear();
				}
				list.addAll(response.object);
				orderListView.stopLoadMore();
				orderListView.stopRefresh();
				orderAdapter.notifyDataSetChanged();
				// A short page means there is nothing more to load. With size 10, a first page of
				// 7 orders hides load-more, and a page of exactly 10 keeps it on even if the next
				// page turns out empty.
				if (response.object.size() < size) {
					orderListView.setPullLoadEnable(false);
				} else {
					orderListView.setPullLoadEnable(true);
				}
				// The empty-state view is shown only when the first page is empty. A later page
				// with no rows still has earlier rows above it, so the view stays hidden.
				if (page == 1) {
					if (response.object.size() == 0) {
						no_order.setVisibility(View.VISIBLE);
					} else {
						no_order.setVisibility(View.GONE);
					}
				} else {
					no_order.setVisibility(View.GONE);
				}

				break;
			}
			// Delete succeeded, so the list is fetched again from page 1 and removed rows
			// disappear.
			case 1:
				showToast("删除成功");
				page = 1;
				OrdersList();
				break;
			case 2:
				page = 1;
				OrderActivity.this.showToast("取消成功");
				OrdersList();
				break;
			case 3: {
				// engineerstatus and location were set by callBack before the request. "phone"
				// dials the engineer's number, "comment" opens the comment screen for the order at
				// location, and any other value does nothing.
				EngineerInfoResponse engine = gson.fromJson(msg.obj.toString(),
						EngineerInfoResponse.class);
				if (engine!=null&&!engine.equals("")) {
					if (engineerstatus.equals("phone")) {
						callphone(engine.info.phone);
					}else if (engineerstatus.equals("comment")) {
						startActivity(new Intent().setClass(OrderActivity.this,
								MakeCommentActivity.class).putExtra("ordernum",
								list.get(location).ordernum).putExtra("engineerInfo", engine.info).putExtra(
								"title", list.get(location).orderTitle));
					}
				}
				
				break;
			}
			// Hurrying the engineer does not change the order in the list, so only a toast is
			// shown and nothing is reloaded.
			case 4:
				showToast("已催促工程师上门服务");
				break;
			case 5:
				// 同意
				page = 1;
				OrderActivity.this.showToast("已同意");
				OrdersList();
				break;
			// Completing service changes the order status, so page 1 is reloaded without a toast.
			case 6:
				// 完成服务
				page = 1;
				OrdersList();
				break;
			}
		}

	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_order);
		ViewUtils.inject(this);
	}

	/**
	 * Wires the title bar, bottom tab bar, adapter callbacks and list listeners. The fetch itself
	 * comes from onResume, which runs after this.
	 */
	@Override
	public void initView() {

		frist_left.setOnClickListener(this);
		frist_right.setOnClickListener(this);
		frist_title.setText("我的订单");
		iv_left.setVisibility(View.VISIBLE);
		ll_tu.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		orderAdapter = new OrderAdapter(this);
		homeLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		cartLayout.setOnClickListener(this);
		mineLayout.setOnClickListener(this);
		// The adapter gets the same list object that the handler later fills, clears and appends
		// to.
		orderAdapter.setItemList(list);
		orderAdapter.setChooseCallBack(this);
		orderListView.setAdapter(orderAdapter);
		orderAdapter.setPayCallBack(this);
		orderAdapter.setCancerCallBack(this);
		orderListView.setOnItemClickListener(this);
		// Load-more stays off until the first page result decides whether more pages exist.
		orderListView.setPullLoadEnable(false);
		orderListView.setPullRefreshEnable(true);
		orderListView.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// Pull-to-refresh starts again at page 1, so the handler clears the list before
				// adding the result.
				page = 1;
				OrdersList();
			}

			@Override
			public void onLoadMore() {
				// Because page is no longer 1 after the increment, the handler appends the result
				// instead of replacing the list.
				page++;
				OrdersList();
			}
		});

	}

	/**
	 * Dispatches clicks for the title bar, the select-all row, the delete button and the bottom
	 * tabs. The order tab has a listener but no case, so tapping it does nothing.
	 */
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left: {
			// 返回
			finish();
			break;
		}
		// Edit mode shows the "取消" label and the operation bar with select-all and delete, and
		// removes the row click listener so that row taps do not open the order detail screen.
		case R.id.frist_right: {
			// 切换编辑状态
			if (isclear) {
				iv_right.setVisibility(View.GONE);
				tv_right.setVisibility(View.VISIBLE);
				tv_right.setText("取消");
				rl_operation2.setVisibility(View.VISIBLE);
				orderListView.setOnItemClickListener(null);
			} else {
				iv_right.setVisibility(View.VISIBLE);
				tv_right.setVisibility(View.GONE);
				rl_operation2.setVisibility(View.GONE);
				// Leaving edit mode clears every row's selection and resets the select-all icon
				// and flag, so edit mode always starts again with nothing selected.
				for (int i = 0; i < list.size(); i++) {
					list.get(i).isclear = false;
				}
				isallclear = true;
				iv_tu.setBackgroundResource(R.drawable.white_dis);
				orderListView.setOnItemClickListener(this);
			}

			// Flipped after the branch, so the test above reads the state from before this tap.
			isclear = !isclear;
			orderAdapter.notifyDataSetChanged();
			break;
		}
		// Select-all marks only orders whose status allows deletion for their acceptType. For
		// example, acceptType "2" orders in statuses 0 to 4 stay unselected. acceptType "4" follows "3";
		// orders with any other value keep their current selection. A second tap clears all
		// selections.
		case R.id.ll_tu: {
			if (isallclear) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).acceptType.equals("1")) {
						if (list.get(i).status.equals("0")
								|| list.get(i).status.equals("1")
								|| list.get(i).status.equals("2")
								|| list.get(i).status.equals("3")
								|| list.get(i).status.equals("9")
								|| list.get(i).status.equals("10")) {
							list.get(i).isclear = false;
						} else {
							list.get(i).isclear = true;
						}
					} else if (list.get(i).acceptType.equals("2")) {
						if (list.get(i).status.equals("0")
								|| list.get(i).status.equals("1")
								|| list.get(i).status.equals("2")
								|| list.get(i).status.equals("3")
								|| list.get(i).status.equals("4")) {
							list.get(i).isclear = false;
						} else {
							list.get(i).isclear = true;
						}
					} else if (list.get(i).acceptType.equals("3") || list.get(i).acceptType.equals("4")) {
						if (list.get(i).status.equals("0")
								|| list.get(i).status.equals("1")
								|| list.get(i).status.equals("2")
								|| list.get(i).status.equals("3")
								|| list.get(i).status.equals("4")
								|| list.get(i).status.equals("9")
								|| list.get(i).status.equals("10")
								|| list.get(i).status.equals("17")) {
							list.get(i).isclear = false;
						} else {
							list.get(i).isclear = true;
						}
					}

				}
				iv_tu.setBackgroundResource(R.drawable.blue_reg);
			} else {
				iv_tu.setBackgroundResource(R.drawable.white_dis);
				for (int i = 0; i < list.size(); i++) {
					list.get(i).isclear = false;
				}
			}
			orderAdapter.notifyDataSetChanged();
			isallclear = !isallclear;
			break;
		}
		// Delete first asks for confirmation through showPop(1); the selected orders are collected
		// only when that popup reports position 1.
		case R.id.tv_delete: {
			showPop(1);
			break;
		}
			case R.id.activity_order_home_layout: {
				startActivity(new Intent(OrderActivity.this,
						MainActivity.class));
				break;
			}
			case R.id.activity_order_cart_layout: {
				startActivity(new Intent(OrderActivity.this, CartActivity.class));
				break;
			}
			case R.id.activity_order_mine_layout: {
				StaticVar.fristlogin=true;
				startActivity(new Intent(OrderActivity.this, MineActivity.class));
				break;
			}
		}

	}

	/**
	 * The list is reloaded from page 1 every time the screen comes to the foreground, so status
	 * changes made on the pay, comment or detail screens show up on return.
	 */
	@Override
	protected void onResume() {
		page = 1;
		OrdersList();
		super.onResume();
	}

	/**
	 * 获取订单列表
	 */
	public void OrdersList() {
		// Without a network only a toast is shown, and the list and page stay unchanged.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_err));
		} else {
			HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("pageSize", "" + size);
			urlParams.put("pageNO", "" + page);

			// Result code 0 routes the response to the handler's list-building case.
			RequestExecutor.execute(new HttpRequestTask(
					"HTTPGET", handler, ApiUrls.orderListUrl,
					urlParams, mToken, 0));
		}
	}

	/**
	 * 删除订单
	 * 
	 * @param list
	 */
	public void OrdersDelete(List<String> list) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_err));
		} else {
			// Joins order numbers with commas, each new one going in front. For example, ["A",
			// "B", "C"] gives "B,A" after the second pass and "C,B,A" at the end. An empty list
			// gives "".
			String ordernum = "";
			for (int i = 0; i < list.size(); i++) {
				if (ordernum != null && !ordernum.equals("")) {
					ordernum = list.get(i) + "," + ordernum;
				} else {
					ordernum = list.get(i);
				}
			}
			HashMap<String, Object> urlParams = new HashMap<String, Object>();
			urlParams.put("ordernums", ordernum);
			// This call passes the URL before the handler and uses an Object-valued map. Result
			// code 1 makes the handler reload page 1.
			RequestExecutor.execute(new HttpRequestTask(
					"HTTPGET", ApiUrls.deleteOrdersUrl, handler,
					urlParams, mToken, 1));
		}
	}

	/**
	 * 取消订单
	 * 
	 * @param orderNum
	 */
	public void GiveupOrder(String orderNum) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_err));
		} else {
			HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("orderNum", orderNum);
			// cancelReason has already been checked as non-empty by the showPop2 callback, which
			// is the only caller of this method.
			urlParams.put("reason", cancelReason);
			RequestExecutor.execute(new HttpRequestTask(
					"HTTPGET", handler, ApiUrls.cancelOrderUrl,
					urlParams, mToken, 2));
		}
	}

	/**
	 * 催促上门
	 * 
	 * @param orderNum
	 */
	public void Hurryservice(String orderNum) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_err));
		} else {
			HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("orderNum", orderNum);
			// Code 4 only shows a toast in the handler; the list is not refreshed.
			RequestExecutor.execute(new HttpRequestTask(
					"HTTPGET", handler, ApiUrls.hurryServiceUrl,
					urlParams, mToken, 4));
		}
	}

	/**
	 * 完成服务
	 * 
	 * @param orderNum
	 */
	public void FinishService(String orderNum) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_err));
		} else {
			HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("orderNum", orderNum);
			// Code 6 makes the handler reload page 1 so the confirmed order shows its new status.
			RequestExecutor.execute(new HttpRequestTask(
					"HTTPGET", handler, ApiUrls.confirmOrderUrl,
					urlParams, mToken, 6));
		}
	}

	/**
	 * 同意
	 * 
	 * @param ordernum
	 */
	public void AgreeChange(String ordernum) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_err));
		} else {
			HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("orderNum", ordernum);
			// Code 5 shows "已同意" and reloads page 1.
			RequestExecutor.execute(new HttpRequestTask(
					"HTTPGET", handler,
					ApiUrls.agreeDesignateUrl, urlParams, mToken, 5));
		}
	}

	@Override
	public void callBack(int position, String ordernum) {
		// Saved before any request so that handler case 3 can open the comment screen for this
		// same row.
		location = position;
		if (list.get(position).acceptType.equals("1")) {
			if (list.get(position).status.equals("0")) {
				// 去支付
				startActivity(new Intent().setClass(this, PayActivity.class)
						.putExtra("order", list.get(position))
						.putExtra("type", "serviceAmount")
						.putExtra("price", list.get(position).onsiteAmount));
			} else if (list.get(position).status.equals("1")) {
				// 联系工程师
				engineerstatus="phone";
				getEngineerInfo(list.get(position).engineerid);
			} else if (list.get(position).status.equals("2")) {
				// 催促上门
				Hurryservice(list.get(position).ordernum);
			} else if (list.get(position).status.equals("3")) {
				// 联系工程师
				engineerstatus="phone";
				getEngineerInfo(list.get(position).engineerid);
			} else if (list.get(position).status.equals("4")) {
				// 评价
				engineerstatus="comment";
				// An evaluate value that is null, empty or the literal text "null" means no
				// comment yet, so the engineer is fetched and the comment screen opened. Any other
				// value opens the existing comment.
				if (list.get(position).evaluate != null
						&& !"".equals(list.get(position).evaluate)
						&& !"null".equals(list.get(position).evaluate)) {
					startActivity(new Intent().setClass(this,
							CommentDetailsActivity.class).putExtra("ordernum",
							list.get(position).ordernum));
				} else {
					getEngineerInfo(list.get(position).engineerid);
				}
			} else if (list.get(position).status.equals("5")) {
			} else if (list.get(position).status.equals("6")) {
			} else if (list.get(position).status.equals("7")) {
				Intent intent = new Intent();
				intent.setClass(OrderActivity.this, OrderManagerActivity.class);
				intent.putExtra("orderInfo", list.get(position));
				intent.putExtra("where", "2");
				startActivity(intent);
			} else if (list.get(position).status.equals("8")) {

			} else if (list.get(position).status.equals("10")) {
				// 同意
				AgreeChange(list.get(position).ordernum);
			} else if (list.get(position).status.equals("9")) {
				// 取消订单
				showPop2(10, list.get(position).ordernum, 1);
			}

		} else if (list.get(position).acceptType.equals("2")) {
			if (list.get(position).status.equals("0")) {
				Intent intent = new Intent();
				intent.setClass(this, SelectEngineerActivity.class);
				intent.putExtra("where", "look");
				intent.putExtra("orderinfo", list.get(position));
				intent.putExtra("orderType", list.get(position).orderTitle);
				// "brand" is the last two characters of orderTitle, for example "Fix TV" gives
				// "TV". A title shorter than two characters makes substring throw.
				intent.putExtra(
						"brand",
						list.get(position).orderTitle.substring(list
								.get(position).orderTitle.length() - 2,
								list.get(position).orderTitle.length()));
				intent.putExtra("latitude", list.get(position).contactY);
				intent.putExtra("longitude", list.get(position).contactX);
				startActivity(intent);
			} else if (list.get(position).status.equals("1")) {
				// 去支付
				startActivity(new Intent().setClass(this, YouhuiActivity.class)
						.putExtra("type", "onsiteAmount")
						.putExtra("order", list.get(position)));
			} else if (list.get(position).status.equals("2")) {
				// 催促上门
				Hurryservice(list.get(position).ordernum);
			} else if (list.get(position).status.equals("3")) {
				// 联系工程师
				engineerstatus="phone";
				getEngineerInfo(list.get(position).engineerid);
			} else if (list.get(position).status.equals("4")) {
				// 去支付
				startActivity(new Intent().setClass(this, YouhuiActivity.class)
						.putExtra("type", "serviceAmount")
						.putExtra("order", list.get(position)));
			} else if (list.get(position).status.equals("5")) {
				// 评价
				engineerstatus="comment";
				if (list.get(position).evaluate != null
						&& !"".equals(list.get(position).evaluate)
						&& !"null".equals(list.get(position).evaluate)) {
					startActivity(new Intent().setClass(this,
							CommentDetailsActivity.class).putExtra("ordernum",
							list.get(position).ordernum));
				} else {
					getEngineerInfo(list.get(position).engineerid);
				}
			} else if (list.get(position).status.equals("6")) {
				// 申请复检
				startActivity(new Intent().setClass(this,
						AddAfeterActivity.class)
						.putExtra("ordernum", list.get(position).ordernum)
						.putExtra("status", list.get(position).status));
			} else if (list.get(position).status.equals("7")) {
				// 申请复检
				startActivity(new Intent().setClass(this,
						AddAfeterActivity.class)
						.putExtra("ordernum", list.get(position).ordernum)
						.putExtra("status", list.get(position).status));
			} else if (list.get(position).status.equals("8")) {
				// 评价
				engineerstatus="comment";
				if (list.get(position).evaluate != null
						&& !"".equals(list.get(position).evaluate)
						&& !"null".equals(list.get(position).evaluate)) {
					startActivity(new Intent().setClass(this,
							CommentDetailsActivity.class).putExtra("ordernum",
							list.get(position).ordernum));
				} else {
					getEngineerInfo(list.get(position).engineerid);
				}
			} else if (list.get(position).status.equals("9")) {
			} else if (list.get(position).status.equals("10")) {
				Intent intent = new Intent();
				intent.setClass(OrderActivity.this, OrderManagerActivity.class);
				intent.putExtra("orderInfo", list.get(position));
				intent.putExtra("where", "2");
				startActivity(intent);
			} else if (list.get(position).status.equals("11")) {
				// 申请复检
				startActivity(new Intent().setClass(this,
						AddAfeterActivity.class)
						.putExtra("ordernum", list.get(position).ordernum)
						.putExtra("status", "101"));
			} else if (list.get(position).status.equals("12")) {
				// 申请复检
				startActivity(new Intent().setClass(this,
						AddAfeterActivity.class)
						.putExtra("ordernum", list.get(position).ordernum)
						.putExtra("status", "102"));
			} else if (list.get(position).status.equals("13")) {
				// 申请复检
				startActivity(new Intent().setClass(this,
						AddAfeterActivity.class)
						.putExtra("ordernum", list.get(position).ordernum)
						.putExtra("status", "103"));
			} else if (list.get(position).status.equals("14")) {
			}

		} else if (list.get(position).acceptType.equals("3")
				|| list.get(position).acceptType.equals("4")) {
			if (list.get(position).status.equals("0")) {
				// 去支付
				startActivity(new Intent().setClass(this, YouhuiActivity.class)
						.putExtra("type", "onsiteAmount")
						.putExtra("order", list.get(position)));
			} else if (list.get(position).status.equals("1")) {
				// 联系工程师
				engineerstatus="phone";
				getEngineerInfo(list.get(position).engineerid);
			} else if (list.get(position).status.equals("2")) {
				// 催促上门
				Hurryservice(list.get(position).ordernum);
			} else if (list.get(position).status.equals("3")) {
				// 联系工程师
				engineerstatus="phone";
				getEngineerInfo(list.get(position).engineerid);
			} else if (list.get(position).status.equals("4")) {
				// 去支付
				startActivity(new Intent().setClass(this, YouhuiActivity.class)
						.putExtra("type", "serviceAmount")
						.putExtra("order", list.get(position)));
			} else if (list.get(position).status.equals("5")) {
				// 评价
				engineerstatus="comment";
				if (list.get(position).evaluate != null
						&& !"".equals(list.get(position).evaluate)
						&& !"null".equals(list.get(position).evaluate)) {
					startActivity(new Intent().setClass(this,
							CommentDetailsActivity.class).putExtra("ordernum",
							list.get(position).ordernum));
				} else {
					getEngineerInfo(list.get(position).engineerid);
				}
			} else if (list.get(position).status.equals("6")) {
				// 申请复检
				startActivity(new Intent().setClass(this,
						AddAfeterActivity.class)
						.putExtra("ordernum", list.get(position).ordernum)
						.putExtra("status", list.get(position).status));
			} else if (list.get(position).status.equals("7")) {
				// 申请复检
				startActivity(new Intent().setClass(this,
						AddAfeterActivity.class)
						.putExtra("ordernum", list.get(position).ordernum)
						.putExtra("status", list.get(position).status));
			} else if (list.get(position).status.equals("8")) {
				// 评价
				engineerstatus="comment";
				if (list.get(position).evaluate != null
						&& !"".equals(list.get(position).evaluate)
						&& !"null".equals(list.get(position).evaluate)) {
					startActivity(new Intent().setClass(this,
							CommentDetailsActivity.class).putExtra("ordernum",
							list.get(position).ordernum));
				} else {
					getEngineerInfo(list.get(position).engineerid);
				}
			} else if (list.get(position).status.equals("9")) {
				// Unlike acceptType "2" status "0", this opens the engineer picker without brand
				// or location extras.
				startActivity(new Intent().setClass(this,
						SelectEngineerActivity.class).putExtra("where", "look")
						.putExtra("orderinfo", list.get(position)).putExtra(
								"orderType", list.get(position).orderTitle));
			} else if (list.get(position).status.equals("17")) {
				// 同意
				AgreeChange(list.get(position).ordernum);
			} else if (list.get(position).status.equals("11")) {
			} else if (list.get(position).status.equals("12")) {
				Intent intent = new Intent();
				intent.setClass(OrderActivity.this, OrderManagerActivity.class);
				intent.putExtra("orderInfo", list.get(position));
				intent.putExtra("where", "2");
				startActivity(intent);
			} else if (list.get(position).status.equals("13")) {
				// 申请复检
				startActivity(new Intent().setClass(this,
						AddAfeterActivity.class)
						.putExtra("ordernum", list.get(position).ordernum)
						.putExtra("status", "101"));
			} else if (list.get(position).status.equals("14")) {
				// 申请复检
				startActivity(new Intent().setClass(this,
						AddAfeterActivity.class)
						.putExtra("ordernum", list.get(position).ordernum)
						.putExtra("status", "102"));
			} else if (list.get(position).status.equals("15")) {
				// 申请复检
				startActivity(new Intent().setClass(this,
						AddAfeterActivity.class)
						.putExtra("ordernum", list.get(position).ordernum)
						.putExtra("status", "103"));
			} else if (list.get(position).status.equals("16")) {
			} else if (list.get(position).status.equals("10")) {
				// 取消订单
				showPop2(10, list.get(position).ordernum, 1);
			}
		}

	}

	@Override
	public void callBacks(int position, String ordernum) {
		if (list.get(position).acceptType.equals("1")) {
			if (list.get(position).status.equals("0")) {
				// 取消订单
				showPop2(10, list.get(position).ordernum, 1);
			} else if (list.get(position).status.equals("1")) {
				// 取消订单 已经预约
				showPop2(10, list.get(position).ordernum, 1);
			} else if (list.get(position).status.equals("2")) {
				// 取消订单
				showPop2(10, list.get(position).ordernum, 1);
			} else if (list.get(position).status.equals("3")) {
				// 确认完成服务
				FinishService(list.get(position).ordernum);
			} else if (list.get(position).status.equals("4")) {
			} else if (list.get(position).status.equals("5")) {
			} else if (list.get(position).status.equals("6")) {
			} else if (list.get(position).status.equals("7")) {
			} else if (list.get(position).status.equals("8")) {
			} else if (list.get(position).status.equals("9")) {
			} else if (list.get(position).status.equals("10")) {
				// acceptType "1" status "10" opens the popup with mode 0, while the main button
				// for the same status calls AgreeChange.
				showPop2(10, list.get(position).ordernum, 0);
			}

		} else if (list.get(position).acceptType.equals("2")) {
			if (list.get(position).status.equals("0")) {
				// 取消订单
				showPop2(10, list.get(position).ordernum, 1);
			} else if (list.get(position).status.equals("1")) {
				// 取消订单
				showPop2(10, list.get(position).ordernum, 1);
			} else if (list.get(position).status.equals("2")) {
				// 取消订单
				showPop2(10, list.get(position).ordernum, 1);
			} else if (list.get(position).status.equals("3")) {
				// 确认完成服务
				showPop2(10, list.get(position).ordernum, 0);
			} else if (list.get(position).status.equals("4")) {
				// Opens the service amount breakdown for the order, passing its number and title.
				startActivity(new Intent()
						.setClass(this, ServiceAmountDetailActivity.class)
						.putExtra("ordernum", list.get(position).ordernum)
						.putExtra("title", list.get(position).orderTitle));
			} else if (list.get(position).status.equals("5")) {
				startActivity(new Intent().setClass(this,
						AfterServiceActivity.class).putExtra("ordernum",
						list.get(position).ordernum));
			} else if (list.get(position).status.equals("6")) {
			} else if (list.get(position).status.equals("7")) {
			} else if (list.get(position).status.equals("8")) {
				// 申请复检
				startActivity(new Intent().setClass(this,
						AddAfeterActivity.class)
						.putExtra("ordernum", list.get(position).ordernum)
						.putExtra("status", list.get(position).status));
			} else if (list.get(position).status.equals("9")) {
			} else if (list.get(position).status.equals("10")) {

			} else if (list.get(position).status.equals("11")) {
			} else if (list.get(position).status.equals("12")) {
			} else if (list.get(position).status.equals("13")) {
			} else if (list.get(position).status.equals("14")) {
			} else if (list.get(position).status.equals("15")) {
			} else if (list.get(position).status.equals("16")) {
			} else if (list.get(position).status.equals("10")) {
			}

		} else if (list.get(position).acceptType.equals("3")
				|| list.get(position).acceptType.equals("4")) {
			if (list.get(position).status.equals("0")) {
				// 取消订单
				showPop2(10, list.get(position).ordernum, 1);
			} else if (list.get(position).status.equals("1")) {
				// 取消订单
				showPop2(10, list.get(position).ordernum, 1);
			} else if (list.get(position).status.equals("2")) {
				// 取消订单
				showPop2(10, list.get(position).ordernum, 1);
			} else if (list.get(position).status.equals("3")) {
				// 确认完成服务
				showPop2(10, list.get(position).ordernum, 0);
			} else if (list.get(position).status.equals("4")) {
				startActivity(new Intent()
						.setClass(this, ServiceAmountDetailActivity.class)
						.putExtra("ordernum", list.get(position).ordernum)
						.putExtra("title", list.get(position).orderTitle));
			} else if (list.get(position).status.equals("5")) {
				startActivity(new Intent().setClass(this,
						AfterServiceActivity.class).putExtra("ordernum",
						list.get(position).ordernum));
			} else if (list.get(position).status.equals("6")) {
			} else if (list.get(position).status.equals("7")) {
			} else if (list.get(position).status.equals("8")) {
				// 申请复检
				startActivity(new Intent().setClass(this,
						AddAfeterActivity.class)
						.putExtra("ordernum", list.get(position).ordernum)
						.putExtra("status", list.get(position).status));
			} else if (list.get(position).status.equals("9")) {
				// 取消订单
				showPop2(10, list.get(position).ordernum, 1);
			} else if (list.get(position).status.equals("10")) {
			} else if (list.get(position).status.equals("11")) {
			} else if (list.get(position).status.equals("12")) {
			} else if (list.get(position).status.equals("13")) {
			} else if (list.get(position).status.equals("14")) {
			} else if (list.get(position).status.equals("15")) {
			} else if (list.get(position).status.equals("16")) {
			} else if (list.get(position).status.equals("17")) {
				// 取消订单
				showPop2(10, list.get(position).ordernum, 1);
			}

		}

	}

	// 选中
	@Override
	public void callBackss(int position, boolean b, String val) {
		for (int i = 0; i < list.size(); i++) {
			if (SharedPrefHelper.getInstance().getInfo("id" + i) != null
					&& !SharedPrefHelper.getInstance().getInfo("id" + i)
							.equals("")) {
				slist.add(SharedPrefHelper.getInstance().getInfo("id" + i));
			}
		}
	}

	@Override
	public void dealLogicBeforeInitView() {
		isclear = true;
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * Sends result code 3. Callers set engineerstatus first, and the progress dialog shown here is
	 * closed by the handler.
	 */
	private void getEngineerInfo(String engineerId) {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(getString(R.string.net_err));
		} else {
			showProgressDialog();
			HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("engineerId", engineerId);
			RequestExecutor.execute(new HttpRequestTask(
					"HTTPGET", handler,
					ApiUrls.engineerInfoUrl, urlParams, mToken, 3));
		}
	}
	/**
	 * Confirmation popup for deleting selected orders. Result 0 closes this screen and result 1
	 * deletes; any other result is ignored.
	 */
	private void showPop(int type) {
		CenterPopwindow centerPop = new CenterPopwindow(OrderActivity.this,
				type, "订单", null);
		centerPop
				.setOnCenterPopWindowCallbackListener(new CenterPopWindowCallback() {

					@Override
					public void callback(int position) {
						switch (position) {
						case 0:
							finish();
							break;
						case 1:
							// The list is rebuilt on each confirmation from the rows' isclear
							// flags, so only orders selected at that moment are sent.
							sslist.clear();
							for (int i = 0; i < list.size(); i++) {
								if (list.get(i).isclear) {
									sslist.add(list.get(i).ordernum);
								}
							}
							if (sslist.size() == 0) {
								showToast("您未选中任何订单");
							} else {
								OrdersDelete(sslist);
							}
							break;
						default:
							break;
						}

					}
				});
		centerPop.ShowPopupWindow(findViewById(R.id.activity_order));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(OrderActivity.this, OrderManagerActivity.class);
		intent.putExtra("orderInfo", list.get(position - 1));
		intent.putExtra("where", "1");
		startActivity(intent);
	}

	/**
	 * Popup for cancelling an order, with mode passed straight to CenterPopwindow. ordernum is
	 * captured as final so the callback can cancel the right order later.
	 */
	private void showPop2(int type, final String ordernum, int mode) {
		CenterPopwindow centerPop = new CenterPopwindow(OrderActivity.this,
				type, mode, null);
		centerPop
				.setOnCenterPopWindowCallbackListener1(new CenterPopWindowCallback1() {

					@Override
					public void callback(int position, String val) {
						switch (position) {
						// Result 14 carries the chosen reason in val. An empty or null reason
						// stops the cancel with a toast, and a valid one is stored in cancelReason
						// before GiveupOrder reads it.
						case 14:
							cancelReason = val;
							if (cancelReason != null
									&& !cancelReason.equals("")) {
								GiveupOrder(ordernum);
							} else {
								showToast("您没有选择任何理由，无法取消");
							}
							break;

						}

					}
				});
		centerPop.ShowPopupWindow(findViewById(R.id.activity_order));
	}
}
