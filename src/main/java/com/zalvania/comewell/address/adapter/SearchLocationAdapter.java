package com.zalvania.comewell.address.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.address.bean.SearchLocationInfo;

import java.util.List;

/**
 * 地图中心附近的地点列表
 */
public class SearchLocationAdapter extends BaseAdapter {

	private final Context context;
	private final List<SearchLocationInfo> list;

	public SearchLocationAdapter(Context context, List<SearchLocationInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SearchLocationInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_searchlocation, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.item_search_address_input_address_name);
			viewHolder.address = (TextView) convertView.findViewById(R.id.item_search_address_input_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(list.get(position).title);
		viewHolder.address.setText(list.get(position).addressName);
		return convertView;
	}

	class ViewHolder {
		TextView name, address;
	}
}
