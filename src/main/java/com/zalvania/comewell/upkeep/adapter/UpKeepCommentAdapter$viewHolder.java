package com.zalvania.comewell.upkeep.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a comment row's five picture slots and text views so findViewById runs only on inflate.
 */
class UpKeepCommentAdapter$viewHolder {
	ImageView img1;

	ImageView img2;

	ImageView img3;

	ImageView img4;

	ImageView img5;

	TextView time;

	TextView name;

	TextView level;

	TextView content;

	final UpKeepCommentAdapter owner;

	UpKeepCommentAdapter$viewHolder(UpKeepCommentAdapter upkeepcommentadapter) {
		owner = upkeepcommentadapter;
	}
}
