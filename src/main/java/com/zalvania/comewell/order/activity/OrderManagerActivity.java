/*
 * Shows one order under two tabs, details and status, each with its own fragment in
 * R.id.container. The order comes from the "orderInfo" intent extra. When the preference
 * "orderNum" is set, the order is instead rebuilt from preference keys, which are then removed,
 * and the details tab is forced. switchFragment highlights the chosen tab and shows a fragment it
 * creates once and reuses. Which details fragment is shown depends on ordertype.
 */
package com.zalvania.comewell.order.activity;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.order.bean.OrderInfo;
import com.zalvania.comewell.order.fragment.FixOrderDetailFragment;
import com.zalvania.comewell.order.fragment.OrderStatusFragment;
import com.zalvania.comewell.order.fragment.UpKeepOrderDetailsFragment;

public class OrderManagerActivity extends BaseActivity {
	@ViewInject(R.id.Rl_orderdetail)
	private RelativeLayout Rl_orderdetail;
	@ViewInject(R.id.Tv_orderdetail)
	private TextView Tv_orderdetail;
	@ViewInject(R.id.Lin_orderdetail)
	private TextView Lin_orderdetail;
	@ViewInject(R.id.Lin2_orderdetail)
	private TextView Lin2_orderdetail; 

	@ViewInject(R.id.Rl_orderstatus)
	private RelativeLayout Rl_orderstatus;
	@ViewInject(R.id.Tv_orderstatus)
	private TextView Tv_orderstatus;
	@ViewInject(R.id.Lin_orderstatus)
	private TextView Lin_orderstatus;
	@ViewInject(R.id.Lin2_orderstatus)
	private  TextView Lin2_orderstatus;

	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.pay_LL)
	private LinearLayout pay_LL;	
	@ViewInject(R.id.payForFixService)
	private TextView payForFixService;
	@ViewInject(R.id.payForShangmen)
	private TextView payForShangmen;

	private FragmentManager manager;
	private FixOrderDetailFragment fixOrderDetialfragment;
    private OrderStatusFragment orderStatusFragment;
    private UpKeepOrderDetailsFragment upKeepOrderDetialFragment;
    private OrderInfo orderInfo;
    /**
     * "2" opens the status tab; any other value, including null when the extra is absent, opens
     * details.
     */
    private  String  where="2";

	@Override
	public void initView() {
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
		where = getIntent().getStringExtra("where");
		frist_left.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		frist_title.setText("订单详情");
		Rl_orderdetail.setOnClickListener(this);
		Rl_orderstatus.setOnClickListener(this);
		payForFixService.setOnClickListener(this);
		payForShangmen.setOnClickListener(this);

		// Acts as a one-time handoff: the keys are removed after being read, so the next launch
		// falls back to the intent extra.
		if (SharedPrefHelper.getInstance().getInfo("orderNum")!=null&&!"".equals(SharedPrefHelper.getInstance().getInfo("orderNum"))) {
			where="1";
			orderInfo=new OrderInfo();
			orderInfo.ordernum=SharedPrefHelper.getInstance().getInfo("orderNum");
			orderInfo.acceptType=SharedPrefHelper.getInstance().getInfo("acceptType");
			orderInfo.ordertype=SharedPrefHelper.getInstance().getInfo("orderType");
			orderInfo.status=SharedPrefHelper.getInstance().getInfo("status");
			SharedPrefHelper.getInstance().remove("orderNum");
			SharedPrefHelper.getInstance().remove("acceptType");
			SharedPrefHelper.getInstance().remove("orderType");
			SharedPrefHelper.getInstance().remove("status");
		}
		if ("2".equals(where)) {
			switchFragment(2);
		}else{
			switchFragment(1);
		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_ordermanager);
		ViewUtils.inject(this);

	}

	@Override
	public void onClickEvent(View widget) {
       switch (widget.getId()) {
		case R.id.frist_left:
			finish();
			break;
		case R.id.Rl_orderdetail:
			switchFragment(1);
			break;
		case R.id.Rl_orderstatus:
			switchFragment(2);
			break;
		default:
			break;
		}

	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	/**
	 * 1 shows details and 2 shows status; any other value does nothing.
	 */
	private void  switchFragment(int  postion){
		manager=getSupportFragmentManager();
		switch (postion) {
		case 1:
			setorderdetail();
			// Types "1" and "2" share FixOrderDetailFragment and "3" uses the upkeep fragment. For
			// any other type, the tab highlight changes but the container keeps its current
			// fragment.
			if ("1".equals(orderInfo.ordertype)) {
				if (fixOrderDetialfragment==null) {
					fixOrderDetialfragment=new FixOrderDetailFragment(orderInfo);
					manager.beginTransaction().replace(R.id.container, fixOrderDetialfragment).commit();
				}else{
					// Replacing only when not added avoids recommitting a fragment that is already
					// showing; replace removes the other tab's fragment from the container.
					if (!fixOrderDetialfragment.isAdded()) {
						manager.beginTransaction().replace(R.id.container, fixOrderDetialfragment).commit();
					}
				}
			}else if ("2".equals(orderInfo.ordertype)) {
				if (fixOrderDetialfragment==null) {
					fixOrderDetialfragment=new FixOrderDetailFragment(orderInfo);
					manager.beginTransaction().replace(R.id.container, fixOrderDetialfragment).commit();
				}else{
					if (!fixOrderDetialfragment.isAdded()) {
						manager.beginTransaction().replace(R.id.container, fixOrderDetialfragment).commit();
					}
				}
			}else if ("3".equals(orderInfo.ordertype)) {//保养
				if (upKeepOrderDetialFragment==null) {
					upKeepOrderDetialFragment=new UpKeepOrderDetailsFragment(orderInfo);
					manager.beginTransaction().replace(R.id.container, upKeepOrderDetialFragment).commit();
				}else{
					if (!upKeepOrderDetialFragment.isAdded()) {
						manager.beginTransaction().replace(R.id.container, upKeepOrderDetialFragment).commit();
					}
				}
			}
			break;
		case 2:
			setorderstatus();
			// Built once with the orderInfo known at that time, then reused on later tab switches.
			if (orderStatusFragment==null) {
				orderStatusFragment=new OrderStatusFragment(orderInfo);
				manager.beginTransaction().replace(R.id.container, orderStatusFragment).commit();
			}else{
				if (!orderStatusFragment.isAdded()) {
					manager.beginTransaction().replace(R.id.container, orderStatusFragment).commit();
				}
			}
			break;
		default:
			break;
		}
	}
	
	
	
	/**
	 * Makes the details label orange and the status label gray, and switches the Lin/Lin2
	 * underline views for both tabs.
	 */
	public void setorderdetail(){
		Tv_orderdetail.setTextColor(getResources().getColor(R.color.orange));
		Tv_orderstatus.setTextColor(getResources().getColor(R.color.gray2));
		Lin2_orderstatus.setVisibility(View.GONE);
		Lin_orderstatus.setVisibility(View.VISIBLE);
		Lin2_orderdetail.setVisibility(View.GONE);
		Lin_orderdetail.setVisibility(View.VISIBLE);
	}
	@SuppressLint("ResourceAsColor")
	public void setorderstatus(){
		Tv_orderstatus.setTextColor(getResources().getColor(R.color.orange));
		Tv_orderdetail.setTextColor(getResources().getColor(R.color.gray2));
		Lin2_orderstatus.setVisibility(View.VISIBLE);
		Lin_orderstatus.setVisibility(View.GONE);
		Lin2_orderdetail.setVisibility(View.VISIBLE);
		Lin_orderdetail.setVisibility(View.GONE);
	}
}
