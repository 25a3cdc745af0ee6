/*
 * Caches the three TextViews of one order_status_item row for reuse.
 */
package com.zalvania.comewell.order.adapter;

import android.widget.TextView;

class OrderStatusViewHolder {
	TextView title;
	TextView time;
	TextView content;
}
