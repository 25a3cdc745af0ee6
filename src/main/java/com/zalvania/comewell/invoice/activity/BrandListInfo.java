/*
 * Holds the brand names that Gson parses from the brand-list response (code 104) on the invoice
 * detail screen.
 */
package com.zalvania.comewell.invoice.activity;

import java.util.List;

class BrandListInfo{
	List<String> object;

	final transient InvoiceDetailActivity activity;

	BrandListInfo(InvoiceDetailActivity activity) {
		super();
		this.activity = activity;
	}
}
