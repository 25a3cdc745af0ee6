package com.zalvania.comewell.upkeep.activity;

/**
 * Gson target for the save-order response; a null object is treated as failure.
 */
class ActivityUpKeepAfter$mInfo {

	final ActivityUpKeepAfter activity;
	
	ActivityUpKeepAfter$mInfo(ActivityUpKeepAfter paramActivityUpKeepAfter) {
		activity = paramActivityUpKeepAfter;
	}
	
	ActivityUpKeepAfter$mmInfo object;
}
