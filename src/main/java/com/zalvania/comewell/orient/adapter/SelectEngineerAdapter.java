/*
 * Binds a list of selectEngineerBean entries to ListView rows, one engineer per row. getView
 * inflates item_select_engineer_listview only when no recycled row is offered. It keeps the row's
 * widgets in a ViewHold stored as the view's tag, then fills the text fields from the bean at that
 * position. The adapter reads the caller's list directly, so changes to that list appear after
 * notifyDataSetChanged.
 */
package com.zalvania.comewell.orient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.cacheimage.NetWorkImageView;
import com.zalvania.comewell.orient.bean.selectEngineerBean;

import java.util.List;

public class SelectEngineerAdapter extends BaseAdapter{
	/**
	 * Held by reference, not copied. getCount and getView index into it directly, so every
	 * position the ListView asks for must be within its current size.
	 */
	private List<selectEngineerBean> list ;
	private Context context ;
	public SelectEngineerAdapter(List<selectEngineerBean> list,Context context) {
		super();
		this.list = list;
		this.context = context ;
	}



	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a row's id changes when entries are inserted or
		// removed ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		final ViewHold hold ;
		// A null converView means there is no row to recycle, so a new row is inflated and its
		// children are looked up once. Otherwise the holder saved in the tag is reused, which
		// avoids findViewById on every scroll.
		if(converView==null){
			hold = new ViewHold();
			converView = View.inflate(context, R.layout.item_select_engineer_listview, null);
			hold.onsiteFee = (TextView) converView.findViewById(R.id.item_SelectEngineer_price);//服务费
			hold.industryResume = (TextView) converView.findViewById(R.id.item_SelectEngineer_intro);//行业简历
			hold.jobNumber = (TextView) converView.findViewById(R.id.item_SelectEngineer_jobID);//工号
			hold.services = (TextView) converView.findViewById(R.id.item_SelectEngineer_servicenum);//服务次数
			hold.goodEvaluateRating = (TextView) converView.findViewById(R.id.item_SelectEngineer_comment);//好评率
			hold.repairType = (TextView) converView.findViewById(R.id.item_SelectEngineer_shouquan);//授权维修类型
			hold.name = (TextView) converView.findViewById(R.id.item_SelectEngineer_name);//工程师名字
			hold.distance = (TextView) converView.findViewById(R.id.item_SelectEngineer_distance);//工程师路程
			hold.headimg = (NetWorkImageView) converView.findViewById(R.id.item_SelectEngineer_headimg);//工程师头像
			converView.setTag(hold);
		}else{
			hold = (ViewHold) converView.getTag();
		}
		// The fee gets a ¥ prefix through string concatenation, so an onsiteFee of 50 is shown as
		// "¥50".
		hold.onsiteFee.setText("¥"+list.get(position).onsiteFee);
		hold.name.setText(list.get(position).name);
		hold.distance.setText(list.get(position).distance);
		hold.goodEvaluateRating.setText(list.get(position).goodEvaluateRating);
		hold.industryResume.setText(list.get(position).industryResume);
		hold.jobNumber.setText(list.get(position).jobNumber);
		hold.services.setText(list.get(position).services);
		hold.repairType.setText(list.get(position).repairType);
		return converView;
	}
	
	/**
	 * Per-row cache of child views, attached to each inflated row with setTag and read back with
	 * getTag.
	 */
	class ViewHold{
		// 工程师名字（姓名）
		private TextView name;
		// 等级
		private TextView egLevel;
		// 距离
		private TextView distance;
		//服务次数
		private TextView services;
		//工号
		private TextView jobNumber;
		//行业简历
		private TextView industryResume;
		//好评率
		private TextView goodEvaluateRating;
		//服务费
		private TextView onsiteFee;
		//工程师头像
		private NetWorkImageView headimg;
		private TextView repairType;
	}
}
