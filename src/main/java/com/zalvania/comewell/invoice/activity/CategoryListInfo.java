/*
 * Holds the category names that Gson parses from the category-list response (code 103) on the
 * invoice detail screen.
 */
package com.zalvania.comewell.invoice.activity;

import java.util.List;

class CategoryListInfo {
	List<String> object;

	final transient InvoiceDetailActivity activity;

	CategoryListInfo(InvoiceDetailActivity activity) {
		super();
		this.activity = activity;
	}
}
