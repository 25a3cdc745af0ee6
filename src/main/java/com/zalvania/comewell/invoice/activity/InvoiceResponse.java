/*
 * Gson target wrapping a single InvoiceInfo under the key object; the transient activity reference
 * is not serialized.
 */
package com.zalvania.comewell.invoice.activity;

import com.zalvania.comewell.invoice.bean.InvoiceInfo;

class InvoiceResponse {
	InvoiceInfo object;
	final transient InvoiceDetailActivity activity;

	InvoiceResponse(InvoiceDetailActivity activity) {
		super();
		this.activity = activity;
	}
}
