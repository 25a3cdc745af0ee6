/*
 * Caches one KuaiAdapter row's child views so getView can skip repeated findViewById lookups.
 */
package com.zalvania.comewell.install.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	final  KuaiAdapter adapter;
	
	ImageView icon;

	ImageView banner;
	
	TextView title;
	
	TextView price;
	
	TextView rate;
	
	TextView count;

	ViewHolder(KuaiAdapter kuaiAdapter) {
		adapter = kuaiAdapter;
	}
}
