/*
 * Binds voucher rows that show the amount, name and validity range. A used flag fixed at
 * construction styles the whole list: 1 greys every row and shows a status label, and any other
 * value uses the active logo and colour. Each item's own used field only chooses the label text.
 * Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.zalvania.comewell.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.mine.bean.JuanInfo;

import java.util.List;

/**
 * 代金劵列表：used 0 可用，1 已使用/已过期（灰色）
 */
public class DaiJinJuanAdapter extends BaseAdapter {

	private final List<JuanInfo> list;
	private final Context context;
	/**
	 * Applies to every row, so one adapter cannot mix active and inactive vouchers.
	 */
	private final int used;

	public DaiJinJuanAdapter(List<JuanInfo> list, Context context, int used) {
		this.list = list;
		this.context = context;
		this.used = used;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public JuanInfo getItem(int position) {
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
			convertView = View.inflate(context, R.layout.item_daijinjuan, null);
			holder.logo = (ImageView) convertView.findViewById(R.id.daijinquan_logo);
			holder.price = (TextView) convertView.findViewById(R.id.daijinquan_price);
			holder.type = (TextView) convertView.findViewById(R.id.daijinquan_type);
			holder.time = (TextView) convertView.findViewById(R.id.daijinquan_time);
			holder.outOfDate = (TextView) convertView.findViewById(R.id.out_of_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JuanInfo info = list.get(position);
		holder.price.setText("¥" + info.amount);
		holder.type.setText(info.name);
		// The dates are joined without formatting, so the server's strings appear exactly as sent.
		holder.time.setText("有效期：" + info.startDate + "至" + info.endDate);
		// Both branches set the logo, the price colour and the label visibility, because a
		// recycled row may still carry the other branch's styling.
		if (used == 1) {
			holder.logo.setImageResource(R.drawable.daijinquan_logo_used);
			holder.price.setTextColor(context.getResources().getColor(R.color.gray));
			holder.outOfDate.setVisibility(View.VISIBLE);
			// An item with used "1" reads 已使用, and anything else, including null, reads 已过期.
			holder.outOfDate.setText("1".equals(info.used) ? "已使用" : "已过期");
		} else {
			holder.logo.setImageResource(R.drawable.daijinquan_logo);
			holder.price.setTextColor(context.getResources().getColor(R.color.color_bg_hongse));
			holder.outOfDate.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView logo;
		TextView price;
		TextView type;
		TextView time;
		TextView outOfDate;
	}
}
