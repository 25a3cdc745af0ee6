package com.zalvania.comewell.upkeep.activity;

import com.zalvania.comewell.upkeep.bean.YouhuiInfo;

/**
 * Gson target for the points and voucher response; object holds the voucher list and point count.
 */
class ActivityUpKeepAfter$Info {

	final ActivityUpKeepAfter activity;
	
	ActivityUpKeepAfter$Info(ActivityUpKeepAfter paramActivityUpKeepAfter) {
		activity = paramActivityUpKeepAfter;
	}
	
	YouhuiInfo object;
}
