/*
 * Shows the UpKeepListViewBean items passed to the constructor as upkeep_order_item rows with
 * name, price and quantity. The adapter keeps the caller's list rather than copying it, so later
 * changes to that list show up after notifyDataSetChanged.
 */
package com.zalvania.comewell.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.upkeep.bean.UpKeepListViewBean;

import java.util.List;

public class UpkeepOrderAdapter extends BaseAdapter {
	/**
	 * Holds the holder of the row bound most recently; every getView call reassigns it, so its
	 * value means nothing between calls.
	 */
	private UpkeepOrderViewHolder hold;
	List<UpKeepListViewBean> list;
	Context context;
	private int num = 0;

	public UpkeepOrderAdapter(List<UpKeepListViewBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UpKeepListViewBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			hold = new UpkeepOrderViewHolder();
			convertView = View.inflate(context, R.layout.upkeep_order_item,
					null);
			hold.upkeep_name = (TextView) convertView
					.findViewById(R.id.upkeep_name);
			hold.upkeep_price = (TextView) convertView
					.findViewById(R.id.upkeep_price);
			hold.upkeep_count = (TextView) convertView
					.findViewById(R.id.upkeep_count);
			convertView.setTag(hold);
		} else {
			hold = (UpkeepOrderViewHolder) convertView.getTag();
		}
		// Quantity gets the 台 suffix, so "2" shows as "2台"; price is shown as "*" + price + "元",
		// so "50" shows as "*50元".
		hold.upkeep_count.setText(list.get(position).quantity + "台");
		hold.upkeep_name.setText(list.get(position).title);
		hold.upkeep_price.setText("*" + list.get(position).price + "元");
		return convertView;
	}
}
