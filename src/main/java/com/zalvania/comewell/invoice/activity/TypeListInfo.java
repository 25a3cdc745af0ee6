/*
 * Holds the product type names that Gson parses from the type-list response (code 106) on the
 * invoice detail screen.
 */
package com.zalvania.comewell.invoice.activity;

import java.util.List;

class TypeListInfo {
	List<String> object;

	final transient InvoiceDetailActivity activity;

	TypeListInfo(InvoiceDetailActivity activity) {
		super();
		this.activity = activity;
	}
}
