/*
 * Adapter over KuaiBean items that uses the same kuai_goods_lv_item2 row layout and ViewHolder
 * pattern as KuaiydAdapter. The list sets only the row count and what getItem returns. getView
 * fills every row with the same fixed title, price, rate and count text, whatever the position.
 */
package com.zalvania.comewell.upkeep.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.comewell.R;

import java.util.List;

public class KungFuAdapter extends BaseAdapter {
	private List<KuaiBean> list;
	private Context context;

	public KungFuAdapter(List<KuaiBean> list, Context context) {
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
		KungFuAdapter.ViewHolder holder;
		if (convertView == null) {
			holder = new KungFuAdapter.ViewHolder(this);
			convertView = View.inflate(context, R.layout.kuai_goods_lv_item2,
					null);
			holder.image = (ImageView) convertView.findViewById(R.id.kuai_img);
			holder.type = (ImageView) convertView.findViewById(R.id.kuai_type);
			holder.cut = (TextView) convertView.findViewById(R.id.kuai_title);
			holder.money = (TextView) convertView.findViewById(R.id.kuai_money);
			holder.haop = (TextView) convertView.findViewById(R.id.kuai_haop);
			holder.ci = (TextView) convertView.findViewById(R.id.kuai_count);
			convertView.setTag(holder);
		} else {
			holder = (KungFuAdapter.ViewHolder) convertView.getTag();
		}
		// No field of the item at this position is read, and the image and type views keep
		// whatever the layout or a recycled row gave them.
		holder.cut.setText("家电清洗");
		holder.money.setText("￥50.00");
		holder.haop.setText("100%");
		holder.ci.setText("11");
		return convertView;
	}

	static class ViewHolder {
		ImageView image;

		ImageView type;

		TextView cut;

		TextView money;

		TextView haop;

		TextView ci;

		final KungFuAdapter owner;

		ViewHolder(KungFuAdapter kungfuadapter) {
			owner = kungfuadapter;
		}
	}
}
