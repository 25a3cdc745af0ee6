/*
 * Binds OrderStatusInfo items from the list kept by MyBaseAdapter to order_status_item rows,
 * showing each item's title, operation text and a clock time. Row views are reused: the
 * OrderStatusViewHolder made for a new row is stored as its tag and read back when the row is
 * recycled.
 */
package com.zalvania.comewell.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.activity.MyBaseAdapter;
import com.zalvania.comewell.order.bean.OrderStatusInfo;

public class OrderStatusAdapter extends MyBaseAdapter<OrderStatusInfo> {
	private Context mContext;

	public OrderStatusAdapter(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderStatusViewHolder holder = null;
		// A new row gets its three TextViews looked up once; a recycled row gets the same holder
		// back from its tag.
		if (convertView == null) {
			holder = new OrderStatusViewHolder();
			convertView = View.inflate(mContext, R.layout.order_status_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (OrderStatusViewHolder) convertView.getTag();
		}
		OrderStatusInfo data = (OrderStatusInfo) getItemList().get(position);
		holder.title.setText(data.title);
		holder.content.setText(data.operation);
		// only the HH:mm part of the operate time is shown
		holder.time.setText(data.operatetime.substring(11, 16));
		return convertView;
	}

}
