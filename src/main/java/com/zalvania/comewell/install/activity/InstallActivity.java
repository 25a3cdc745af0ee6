/*
 * Shows the disassembly and relocation service screen: a title bar and a grid of KuaiBean cells
 * drawn by KuaiAdapter. The item list is filled before the views are set up and handed to the
 * adapter afterwards, and taps on grid cells go to InstallItemClickListener.
 */
package com.zalvania.comewell.install.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.BaseActivity;
import com.zalvania.comewell.install.adapter.KuaiAdapter;
import com.zalvania.comewell.upkeep.adapter.KuaiBean;

import java.util.ArrayList;
import java.util.List;

public class InstallActivity extends BaseActivity{
	
	/**
	 * Bound by ViewUtils.inject in setContentLayout and null until then, so initView must run only
	 * after the layout is injected.
	 */
	@ViewInject(R.id.frist_left)
	private RelativeLayout leftLayout;
	@ViewInject(R.id.iv_left)
	private ImageView leftIcon;
	@ViewInject(R.id.frist_title)
	private TextView titleText;
	@ViewInject(R.id.frist_right)
	private RelativeLayout rightLayout;
	@ViewInject(R.id.my_iv_right)
	private ImageView rightIcon;
	@ViewInject(R.id.gridview2)
	private GridView gridView2;
	
	private List<KuaiBean> items=new ArrayList<KuaiBean>();
	private KuaiAdapter adapter;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_install_accessory_main); 
		ViewUtils.inject(this);  
	}

	@Override
	public void initView() {
		leftLayout.setOnClickListener(this);
		leftIcon.setVisibility(View.VISIBLE);
		titleText.setText("拆装移机服务");
		rightLayout.setOnClickListener(this);
		rightIcon.setVisibility(View.VISIBLE);
	}

	@Override
	public void dealLogicBeforeInitView() { 
		// One bean is added six times, so the grid shows six cells that all read the same object,
		// and a price change on it would show in every cell.
		KuaiBean bean=new KuaiBean();
		bean.price="0.01";
		items.add(bean);
		items.add(bean);
		items.add(bean);
		items.add(bean);
		items.add(bean);
		items.add(bean);
		
	}

	@Override
	public void dealLogicAfterInitView() { 
		adapter=new KuaiAdapter(items, this);
		gridView2.setAdapter(adapter); 
		gridView2.setOnItemClickListener(new InstallItemClickListener(this));
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.frist_left:
			finish();
			break;

		default:
			break;
		}
		
	}

}
