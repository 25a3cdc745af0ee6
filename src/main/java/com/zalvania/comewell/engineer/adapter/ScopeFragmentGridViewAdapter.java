package com.zalvania.comewell.engineer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvania.comewell.R;

import java.util.List;

/**
 * 服务品类下的服务项目
 */
public class ScopeFragmentGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public ScopeFragmentGridViewAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_scope_fragment, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(list.get(position));
		return convertView;
	}
}
