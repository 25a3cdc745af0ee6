// Stand-in for the WeChat SDK's PayReq (modelpay.PayReq): a WeChat Pay order to hand to IWXAPI (g.a_2) a(req).
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.d.a_2;

/**
 * From a bundle only transaction and openId come back here; the SDK's PayReq also restores these
 * pay fields.
 */
public class PayReq extends a_2 {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;
	public String extData;

	@Override
	public int a() {
		return 5;
	}

	@Override
	public void a(Bundle bundle) {
		super.a(bundle);
		bundle.putString("_wxapi_payreq_appid", appId);
		bundle.putString("_wxapi_payreq_partnerid", partnerId);
		bundle.putString("_wxapi_payreq_prepayid", prepayId);
		bundle.putString("_wxapi_payreq_noncestr", nonceStr);
		bundle.putString("_wxapi_payreq_timestamp", timeStamp);
		bundle.putString("_wxapi_payreq_packagevalue", packageValue);
		bundle.putString("_wxapi_payreq_sign", sign);
		bundle.putString("_wxapi_payreq_extdata", extData);
	}

	@Override
	public boolean b() {
		for (String value : new String[] {appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign}) {
			if (value == null || value.length() == 0) {
				return false;
			}
		}
		return true;
	}
}
