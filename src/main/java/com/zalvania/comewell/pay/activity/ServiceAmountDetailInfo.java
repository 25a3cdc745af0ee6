/*
 * Top-level shape parsed from the cost-list reply: an acc part and a ser part.
 */
package com.zalvania.comewell.pay.activity;

class ServiceAmountDetailInfo {
	ServiceAmountAccInfo acc;
	ServiceAmountSerInfo ser;
}
