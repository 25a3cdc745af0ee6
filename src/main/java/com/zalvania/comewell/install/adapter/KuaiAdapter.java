/*
 * Supplies one list row per KuaiBean, inflating the row layout only when no recycled view is given
 * and caching its child views in a holder kept as the view's tag; only the price comes from each
 * bean.
 */
package com.zalvania.comewell.install.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.upkeep.adapter.KuaiBean;

import java.util.List;

public class KuaiAdapter extends BaseAdapter {

	/**
	 * Kept by reference, so its current size sets getCount.
	 */
	private List<KuaiBean> items;

	private Context context;

	public KuaiAdapter(List<KuaiBean> items, Context context) {
		this.items = items;
		this.context = context;
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside zero to size minus one.
	 */
	public KuaiBean getBean(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getBean(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so an id follows the slot, not the bean.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup group) {
		ViewHolder holder = null;
		// A null view means nothing can be reused; otherwise the holder stored with setTag is read
		// back.
		if (view == null) {
			holder = new ViewHolder(this);
			view = View.inflate(context, R.layout.adapter_kuaixiu, null);
			holder.icon = (ImageView) view.findViewById(R.id.main_kuai_icon);
			holder.banner = (ImageView) view.findViewById(R.id.main_kuai_banner);
			holder.title = (TextView) view.findViewById(R.id.main_kuai_title);
			holder.price = (TextView) view.findViewById(R.id.main_kuai_price);
			holder.rate = (TextView) view.findViewById(R.id.main_kuai_rate);
			holder.count = (TextView) view.findViewById(R.id.main_kuai_count);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.title.setText("家电清洗");
		// A price of 50 shows as ￥50.
		holder.price.setText("￥" + getBean(position).price);
		holder.rate.setText("100%");
		holder.count.setText("11");
		return view;
	}

}
