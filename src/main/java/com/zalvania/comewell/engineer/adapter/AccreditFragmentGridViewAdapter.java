package com.zalvania.comewell.engineer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.application.SoftApplication;
import com.zalvania.comewell.engineer.bean.AddAuthChildBean;

import java.util.List;

/**
 * 品牌授权
 */
public class AccreditFragmentGridViewAdapter extends BaseAdapter {

	private Context context;
	private List<AddAuthChildBean> list;

	public AccreditFragmentGridViewAdapter(Context context, List<AddAuthChildBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public AddAuthChildBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_child_licensed_fragment, null);
			holder.img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.title = (TextView) convertView.findViewById(R.id.item_title);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AddAuthChildBean bean = list.get(position);
		SoftApplication.placeholderImageLoader.displayImage("http://images.example/" + bean.imagePath, holder.img);
		holder.title.setText(bean.accreditBrand + bean.accreditCategory);
		holder.time.setText(bean.accreditStart + "至" + bean.accreditEnd);
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView title, time;
	}
}
