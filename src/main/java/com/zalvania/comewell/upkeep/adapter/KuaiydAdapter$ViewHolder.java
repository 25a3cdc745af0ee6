package com.zalvania.comewell.upkeep.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the row's child views so findViewById runs only when a row is inflated.
 */
class KuaiydAdapter$ViewHolder {
	ImageView image;

	ImageView type;

	TextView cut;

	TextView money;

	TextView haop;

	TextView ci;

	final KuaiydAdapter owner;

	KuaiydAdapter$ViewHolder(KuaiydAdapter kuaiydadapter) {
		owner = kuaiydadapter;
	}
}
