/*
 * Holds the product model names that Gson parses from the model-list response (code 105) on the
 * invoice detail screen.
 */
package com.zalvania.comewell.invoice.activity;

import java.util.List;

class ModelListInfo {
	List<String> object;

	final transient InvoiceDetailActivity activity;

	ModelListInfo(InvoiceDetailActivity activity) {
		super();
		this.activity = activity;
	}
}
