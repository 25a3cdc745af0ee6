package com.zalvania.comewell.offer.activity;

import static com.zalvania.comewell.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvania.comewell.R;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class FixOrderActivityTest {

	@Test
	public void bookRepairFromHomeToStoredOrder() throws Exception {
		Backend backend = startServer();
		SharedPrefHelper.getInstance().saveUserToken("{\"access_token\":\"t\"}");
		SharedPrefHelper.getInstance().saveUserAccount("13800000000", "123456");
		FixOrderActivity fix = launch(FixOrderActivity.class);
		GridView gv = (GridView) fix.findViewById(R.id.gv);
		waitUntil(() -> gv.getAdapter() != null && gv.getAdapter().getCount() > 0);
		gv.performItemClick(gv.getChildAt(0), 0, 0);
		assertEquals("空调", ((TextView) fix.findViewById(R.id.FixOrder_Selected_name)).getText().toString());
		waitUntil(() -> ((TextView) fix.findViewById(R.id.FixOrder_doorfee)).getText().length() > 0);
		fix.findViewById(R.id.fixorder_next).performClick();
		assertEquals("请选择品牌", toast());
		fix.findViewById(R.id.FixOrder_brand).performClick();
		GridView brands = (GridView) popup().findViewById(R.id.gv_brand);
		brands.performItemClick(null, 0, 0);
		assertEquals("格力", ((TextView) fix.findViewById(R.id.FixOrder_brand)).getText().toString());
		fix.findViewById(R.id.FixOrder_Selected_addNum).performClick();
		fix.findViewById(R.id.fixorder_next).performClick();
		OfferActivity offer = (OfferActivity) follow(fix);
		((TextView) offer.findViewById(R.id.offer_road)).setText("解放路1号");
		offer.findViewById(R.id.offer_offer).performClick();
		assertEquals("请输入联系人姓名", toast());
		((TextView) offer.findViewById(R.id.offer_name)).setText("张三");
		offer.findViewById(R.id.offer_time_LL).performClick();
		popup().findViewById(R.id.confirm).performClick();
		offer.findViewById(R.id.offer_offer).performClick();
		waitForToast("下单成功");
		JsonObject order = backend.store.find("orders", "brand", "格力");
		assertEquals("空调", order.get("category").getAsString());
		assertEquals("2", order.get("quantity").getAsString());
		assertEquals("13800000000", order.get("contactphone").getAsString());
		assertTrue(fix.isFinishing() && offer.isFinishing());
	}

	static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
