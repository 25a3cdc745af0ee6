package com.zalvania.comewell.upkeep.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a maintenance row's views; DetailsPrice1 is looked up but getView never sets it.
 */
class MaintainAdapter$viewhold {
	TextView DetailsPrice1;

	TextView DetailsPrice2;

	TextView DetailsInput;

	TextView DetailsTitle;

	ImageView DetailsAdd;

	ImageView DetailsReduce;

	ImageView DetailsImg;

	final MaintainAdapter owner;

	MaintainAdapter$viewhold(MaintainAdapter maintainadapter) {
		owner = maintainadapter;
	}
}
