/*
 * Caches the three TextViews of one upkeep_order_item row for reuse.
 */
package com.zalvania.comewell.order.adapter;

import android.widget.TextView;

class UpkeepOrderViewHolder {
	TextView upkeep_name;
	TextView upkeep_price;
	TextView upkeep_count;

}
