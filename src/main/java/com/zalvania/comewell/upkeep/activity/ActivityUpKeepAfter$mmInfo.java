package com.zalvania.comewell.upkeep.activity;

/**
 * Payload of the save-order response: orderNum is passed to payment and message is shown.
 */
class ActivityUpKeepAfter$mmInfo {

	final ActivityUpKeepAfter activity;
	
	ActivityUpKeepAfter$mmInfo(ActivityUpKeepAfter paramActivityUpKeepAfter) {
		activity = paramActivityUpKeepAfter;
	}
	
	String orderNum;
	String message;
	String bool;
}
