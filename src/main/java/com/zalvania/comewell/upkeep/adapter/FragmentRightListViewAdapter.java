package com.zalvania.comewell.upkeep.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.upkeep.bean.RightFramgnetListViewBean;

import java.util.List;

/**
 * Lists maintenance packages: name, description and price; the host recolours a tapped row.
 */
public class FragmentRightListViewAdapter extends BaseAdapter {
	private List<RightFramgnetListViewBean> list;
	private Context context;

	public FragmentRightListViewAdapter(List<RightFramgnetListViewBean> list, Context context) {
		this.list = list;
		this.context = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_upkeep_right_listview, null);
		}
		((TextView) convertView.findViewById(R.id.item_UpKeep_Right_name)).setText(list.get(position).title);
		((TextView) convertView.findViewById(R.id.item_UpKeep_Right_Intro)).setText(list.get(position).description);
		((TextView) convertView.findViewById(R.id.item_UpKeep_Right_price)).setText(list.get(position).price);
		return convertView;
	}
}
