/*
 * Shows one order in two tabs, details and status, by swapping a fragment into a single container.
 * initView reads the order from the serializable "orderInfo" intent extra, wires the clicks and
 * opens the details tab. onClickEvent sends the tab clicks to switchFragment and the back control
 * to finish. Each fragment is built with the order the first time its tab is shown and is reused
 * after that. setorderdetail and setorderstatus recolour the tab titles and flip the underline
 * views before each swap.
 */
package com.zalvania.comewell.orient.activity;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.order.fragment.FixOrderDetailFragment;
import com.zalvania.comewell.order.fragment.OrderStatusFragment;
import com.zalvania.comewell.order.fragment.UpKeepOrderDetailsFragment;

/**
 * 订单管理界面
 *
 */
public class OrderManagerActivity extends BaseActivity {
	@ViewInject(R.id.frist_title)
	private TextView frist_title;

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_right)
	private RelativeLayout frist_right;
	@ViewInject(R.id.iv_right)
	private ImageView iv_right;

	@ViewInject(R.id.summer_special_offer_order_payForFixServie)
	private TextView payForFixService;// 电话订单
	@ViewInject(R.id.summer_special_offer_payForShangMen)
	private TextView payForShangmen;// 上门订单

	// 底部
	@ViewInject(R.id.TV_order_detail)
	private RelativeLayout Rl_orderdetail;// 订单详情
	@ViewInject(R.id.TV_order_status)
	private RelativeLayout Rl_orderstatus;// 订单状态
	@ViewInject(R.id.TV_order_status_title)
	private TextView Tv_orderstatus;// 订单状态
	@ViewInject(R.id.TV_order_detail_title)
	private TextView Tv_orderdetail;// 订单详情

	@ViewInject(R.id.TV_order_status_lin)
	private TextView Lin_orderstatus;// 订单状态line
	@ViewInject(R.id.TV_order_detail_lin)
	private TextView Lin_orderdetail;// 订单详情line

	@ViewInject(R.id.TV_order_status_lin2)
	private TextView Lin2_orderstatus;// 订单状态line2
	@ViewInject(R.id.TV_order_detail_lin2)
	private TextView Lin2_orderdetail;// 订单详情line2

	/**
	 * Each fragment field is null until switchFragment first needs it; after that the same
	 * instance is handed to every later replace.
	 */
	private OrderStatusFragment orderStatusFragment;
	private FixOrderDetailFragment fixOrderDetialfragment;
	private UpKeepOrderDetailsFragment upKeepOrderDetialFragment;
	private FragmentManager manager;
	/**
	 * switchFragment reads ordertype from this object, so the extra must be present before the
	 * first switch.
	 */
	private OrderInfo orderInfo;

	// 初始化布局
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_special_offer);
		// Injection must follow setContentView, because the annotated ids are looked up in the
		// layout that was just set.
		ViewUtils.inject(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");

		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);

		frist_title.setText("订单详情");

		frist_right.setOnClickListener(this);
		iv_right.setVisibility(View.VISIBLE);

		Rl_orderdetail.setOnClickListener(this);
		Rl_orderstatus.setOnClickListener(this);

		payForFixService.setOnClickListener(this);
		payForShangmen.setOnClickListener(this);

		// The manager must be assigned before switchFragment(1), which makes the details tab the
		// first screen.
		manager = getSupportFragmentManager();

		switchFragment(1);

	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		// Tab ids map to switchFragment's cases: the details tab to 1 and the status tab to 2.
		switch (v.getId()) {

		case R.id.frist_left:
			finish();
			break;

		case R.id.TV_order_detail:
			this.switchFragment(1);
			break;
		case R.id.TV_order_status:
			this.switchFragment(2);
			break;

		default:
			break;
		}
	}

	/**
	 * Case 1 picks the details fragment by ordertype: "1" and "2" share the fixOrderDetialfragment
	 * field, so both get the same FixOrderDetailFragment. "3" gets UpKeepOrderDetailsFragment, and
	 * any other value only restyles the tabs and leaves the container as it was. Case 2 shows the
	 * status fragment, and any n other than 1 or 2 does nothing. replace keeps one fragment in the
	 * container, and no back-stack entry is added, so Back leaves the activity.
	 */
	private void switchFragment(int n) {

		switch (n) {
		case 1:
			// 订单详情
			setorderdetail();
			if ("1".equals(orderInfo.ordertype)) {// 上门
				// Both branches commit the same replace; the null check only decides whether the
				// fragment must be constructed first.
				if (fixOrderDetialfragment == null) {
					fixOrderDetialfragment = new FixOrderDetailFragment(
							orderInfo);
					manager.beginTransaction()
							.replace(R.id.summer_spcial_offer_ViewGroup,
									fixOrderDetialfragment).commit();
				} else {
					manager.beginTransaction()
							.replace(R.id.summer_spcial_offer_ViewGroup,
									fixOrderDetialfragment).commit();
				}

			} else if ("2".equals(orderInfo.ordertype)) {// 电话

				if (fixOrderDetialfragment == null) {
					fixOrderDetialfragment = new FixOrderDetailFragment(
							orderInfo);
					manager.beginTransaction()
							.replace(R.id.summer_spcial_offer_ViewGroup,
									fixOrderDetialfragment).commit();
				} else {
					manager.beginTransaction()
							.replace(R.id.summer_spcial_offer_ViewGroup,
									fixOrderDetialfragment).commit();
				}

			} else if ("3".equals(orderInfo.ordertype)) {
				if (upKeepOrderDetialFragment == null) {
					upKeepOrderDetialFragment = new UpKeepOrderDetailsFragment(
							orderInfo);
					manager.beginTransaction()
							.replace(R.id.summer_spcial_offer_ViewGroup,
									upKeepOrderDetialFragment).commit();
				} else {
					manager.beginTransaction()
							.replace(R.id.summer_spcial_offer_ViewGroup,
									upKeepOrderDetialFragment).commit();
				}
			}

			break;
		case 2:
			// 订单状态
			setorderstatus();
			// The status fragment is likewise built once with the order and reused on every later
			// switch to tab 2.
			if (orderStatusFragment == null) {
				orderStatusFragment = new OrderStatusFragment(orderInfo);
				manager.beginTransaction()
						.replace(R.id.summer_spcial_offer_ViewGroup,
								orderStatusFragment).commit();
			} else {
				manager.beginTransaction()
						.replace(R.id.summer_spcial_offer_ViewGroup,
								orderStatusFragment).commit();
			}
			break;
		}

	}

	/**
	 * Highlights the status title in ring_color and turns the details title black. For both tabs
	 * it shows the lin2 view and hides the lin view; setorderdetail does the exact opposite.
	 */
	@SuppressLint("ResourceAsColor")
	public void setorderstatus() {
		Tv_orderstatus.setTextColor(getResources().getColor(R.color.ring_color));
		Tv_orderdetail.setTextColor(getResources().getColor(R.color.black));

		Lin2_orderstatus.setVisibility(View.VISIBLE);
		Lin_orderstatus.setVisibility(View.GONE);

		Lin2_orderdetail.setVisibility(View.VISIBLE);
		Lin_orderdetail.setVisibility(View.GONE);

	}

	/**
	 * Called at the start of case 1, so the tab styling changes even when ordertype matches no
	 * fragment.
	 */
	public void setorderdetail() {
		Tv_orderdetail.setTextColor(getResources().getColor(R.color.ring_color));
		Tv_orderstatus.setTextColor(getResources().getColor(R.color.black));

		Lin2_orderstatus.setVisibility(View.GONE);
		Lin_orderstatus.setVisibility(View.VISIBLE);

		Lin2_orderdetail.setVisibility(View.GONE);
		Lin_orderdetail.setVisibility(View.VISIBLE);

	}

}
