package com.zalvania.comewell.pay.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.pay.bean.ServiceAmountInfo;

import java.util.List;

/**
 * 费用清单的一行：名称、数量、单价
 */
public class ServiceAmountAdapter extends BaseAdapter {
	Context context;
	List<ServiceAmountInfo> list;

	public ServiceAmountAdapter(Context context, List<ServiceAmountInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public ServiceAmountInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_serviceamount, null);
		}
		ServiceAmountInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.item_title)).setText(info.title);
		((TextView) convertView.findViewById(R.id.item_quantity)).setText("x" + info.quantity);
		((TextView) convertView.findViewById(R.id.item_price)).setText(info.price + "元");
		return convertView;
	}
}
