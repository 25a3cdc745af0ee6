/*
 * Hosts the maintenance ordering screen: a title bar with a back control, two tabs, and a
 * container that holds one of two fragments at a time. initView wires the clicks and shows the
 * left fragment first. onClickEvent maps each tab to switchFragmnet and the back area to finish.
 * Each switch builds a new fragment, hands it mToken and replaces whatever the upKeep_Group
 * container held, so state kept in the previous fragment's fields is not carried over.
 */
package com.zalvania.comewell.upkeep.activity;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.upkeep.fragment.FragmentUpKeepLeft;
import com.zalvania.comewell.upkeep.fragment.FragmentUpKeepRight;
import com.zalvania.comewell.util.StaticVar;

public class ActivityUpKeep extends BaseActivity implements OnClickListener {
	@ViewInject(R.id.upKeep_Group)
	private LinearLayout mll;
	@ViewInject(R.id.UpKeep_tv1)
	private TextView mtvleft;
	@ViewInject(R.id.UpKeep_tv2)
	private TextView mtvRight;
	@ViewInject(R.id.UpKeep_lactivity_next)
	private Button commit;
	@ViewInject(R.id.iv_left)
	private ImageView iv_left;
	@ViewInject(R.id.frist_title)
	private TextView frist_title;
	@ViewInject(R.id.frist_left)
	private RelativeLayout frist_left;
	private FragmentManager manager;
	FragmentUpKeepLeft leftFragmnet;
	FragmentUpKeepRight rightFragment;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_upkeeporder);
		// The @ViewInject fields can only be injected once the layout is set, so these two calls
		// must stay in this order.
		ViewUtils.inject(this);
	}
	@Override
	public void dealLogicBeforeInitView() {
		StaticVar.ActivityList.add(this);
	}

	@Override
	public void initView() {
		frist_title.setText("保养");
		frist_title.setVisibility(View.VISIBLE);
		iv_left.setVisibility(View.VISIBLE);
		frist_left.setOnClickListener(this);
		mtvleft.setOnClickListener(this);
		mtvRight.setOnClickListener(this);
		manager = getSupportFragmentManager();
		commit.setOnClickListener(this);
		// The manager is assigned above because switchFragmnet starts a transaction on it.
		switchFragmnet(1);
	}

	@Override
	public void dealLogicAfterInitView() {
		

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.UpKeep_tv1:
			switchFragmnet(1);
			break;
		case R.id.UpKeep_tv2:
			// After the right fragment is swapped in, initClick resets both tabs to white with red
			// text, and then only the right tab is highlighted.
			switchFragmnet(2);
			initClick();
			mtvRight.setBackgroundColor(this.getResources().getColor(R.color.ring_color));
			mtvRight.setTextColor(Color.WHITE);
			break;
			
		case R.id.frist_left:
			finish();
			break;
		default:
			break;
		}
	}

	private void switchFragmnet(int dex) {
		if (dex == 1) {
			leftFragmnet = new FragmentUpKeepLeft();
			// The token is set before the transaction commits, so the fragment already holds it
			// when its view is built and it sends its request.
			leftFragmnet.setMToken(mToken);
			manager.beginTransaction().replace(R.id.upKeep_Group, leftFragmnet)
					.commit();
		}
		if (dex == 2) {
			rightFragment = new FragmentUpKeepRight();
			rightFragment.setMToken(mToken);
			manager.beginTransaction().replace(R.id.upKeep_Group,
					rightFragment).commit();
		}
	}
	
	private void initClick() {
		mtvleft.setBackgroundColor(Color.WHITE);
		mtvleft.setTextColor(Color.RED);
		mtvRight.setBackgroundColor(Color.WHITE);
		mtvRight.setTextColor(Color.RED);
		
		
	}
}
