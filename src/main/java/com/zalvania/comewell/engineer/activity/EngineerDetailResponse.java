/*
 * Gson target for the info reply. info carries the engineer's fields, popularize the praise page,
 * and evaluate the reviews text.
 */
package com.zalvania.comewell.engineer.activity;

import com.zalvania.comewell.engineer.bean.EngineerDetailInfo;

class EngineerDetailResponse {
	final transient EngineerDetailActivity activity;
	EngineerDetailInfo info;
	String popularize;
	String evaluate;

	EngineerDetailResponse(EngineerDetailActivity activity) {
		this.activity = activity;
	}
}
