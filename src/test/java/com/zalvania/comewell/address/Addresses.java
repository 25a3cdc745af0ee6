/*
 * Shared setup for the address tests. login logs the test account in through AppHost and clears
 * StaticVar's two flags. add writes an address straight into the server's addresses table. click
 * performs a list item click on a row built by the adapter.
 */
package com.zalvania.comewell.address;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.zalvania.comewell.AppHost;
import com.zalvania.comewell.framework.spfs.SharedPrefHelper;
import com.zalvania.comewell.util.StaticVar;

import server.Backend;

/** Test helpers for the address screens: the logged-in test account and its stored addresses. */
final class Addresses {

	/** The start done and the test account logged in; no map pick or position change pending. */
	static SharedPrefHelper login() throws Exception {
		AppHost.started(true);
		// These static flags outlive a single test, so a value set by an earlier test is cleared
		// here.
		StaticVar.getaddress = false;
		StaticVar.input = false;
		return SharedPrefHelper.getInstance();
	}

	static JsonObject row(String... kv) {
		JsonObject o = new JsonObject();
		// The arguments are read as key-value pairs. An odd count throws
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
		return o;
	}

	static JsonObject add(Backend server, String name, String street, String lng, String lat, boolean isDefault) {
		JsonObject a = row("useraddrId", server.store.nextId(), "loginName", "13800000000", "name", name, "sex", "先生",
				"phone", "13912345678", "province", "浙江省", "city", "杭州市", "area", "西湖区", "streetAddress", street,
				"roomNumber", "8楼", "xCoordinate", lng, "yCoordinate", lat);
		// defaultStatus is added as a boolean because row only writes strings.
		a.addProperty("defaultStatus", isDefault);
		server.store.table("addresses").add(a);
		return a;
	}

	static void click(ListView list, int position) {
		// The position is passed as both the position and the id of the item click.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
