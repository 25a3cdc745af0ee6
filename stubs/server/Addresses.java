// Part of the stand-in backend (see Backend): the user's service addresses and address search history.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class Addresses {

	static final String[] FIELDS = {"name", "sex", "phone", "province", "city", "area", "streetAddress", "roomNumber", "xCoordinate", "yCoordinate", "longitude", "latitude"};
	static final int HISTORY_MAX = 10;

	static void register(Backend b) {
		Store s = b.store;
		// the default address first
		b.route("/u/user_address/address", c -> {
			List<JsonObject> list = mine(s, c, "addresses");
			list.sort((x, y) -> Boolean.compare(y.get("defaultStatus").getAsBoolean(), x.get("defaultStatus").getAsBoolean()));
			return Backend.ok(list);
		});
		// the first address is the default one
		b.route("/u/user_address/add_address", c -> {
			List<JsonObject> list = mine(s, c, "addresses");
			JsonObject a = new JsonObject();
			a.addProperty("useraddrId", s.nextId());
			a.addProperty("loginName", Store.str(c.requireUser(), "loginName"));
			a.addProperty("defaultStatus", false);
			fill(a, c);
			if (Store.str(a, "name").isEmpty() || Store.str(a, "phone").isEmpty() || Store.str(a, "streetAddress").isEmpty()) {
				throw new Call.Fail("请填写联系人、电话和详细地址");
			}
			s.table("addresses").add(a);
			setDefault(list, a, list.isEmpty() || "true".equals(c.param("defaultStatus")));
			return Backend.ok(a);
		});
		// fields left out keep their value; defaultStatus "true" makes it the only default
		b.route("/u/user_address/update_address", c -> {
			JsonObject a = address(s, c);
			fill(a, c);
			if (c.param("defaultStatus") != null) {
				setDefault(mine(s, c, "addresses"), a, "true".equals(c.param("defaultStatus")));
			}
			return Backend.ok(a);
		});
		// deleting the default one makes the next one the default
		b.route("/u/user_address/delete_address", c -> {
			JsonObject a = address(s, c);
			s.table("addresses").remove(a);
			List<JsonObject> rest = mine(s, c, "addresses");
			if (a.get("defaultStatus").getAsBoolean() && !rest.isEmpty()) {
				setDefault(rest, rest.get(0), true);
			}
			return Backend.ok(null);
		});
		// a repeated place moves to the top; the newest HISTORY_MAX are kept
		b.route("/u/user_search_history/add", c -> {
			String place = c.param("searchAddr", "");
			if (place.isEmpty()) {
				throw new Call.Fail("请输入地址");
			}
			JsonArray table = s.table("searchHistory");
			for (JsonObject h : mine(s, c, "searchHistory")) {
				if (place.equals(Store.str(h, "searchAddr"))) {
					table.remove(h);
				}
			}
			JsonObject h = new JsonObject();
			h.addProperty("loginName", Store.str(c.requireUser(), "loginName"));
			h.addProperty("xCoordinate", c.param("xCoordinate", ""));
			h.addProperty("yCoordinate", c.param("yCoordinate", ""));
			h.addProperty("searchAddr", place);
			h.addProperty("searchDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			table.add(h);
			List<JsonObject> list = mine(s, c, "searchHistory");
			for (int i = 0; i < list.size() - HISTORY_MAX; i++) {
				table.remove(list.get(i));
			}
			return Backend.ok(null);
		});
		b.route("/u/user_search_history/clear", c -> {
			for (JsonObject h : mine(s, c, "searchHistory")) {
				s.table("searchHistory").remove(h);
			}
			return Backend.ok(null);
		});
		// newest first
		b.route("/u/user_search_history/address", c -> {
			List<JsonObject> list = mine(s, c, "searchHistory");
			Collections.reverse(list);
			return Backend.ok(list);
		});
	}

	/** The caller's rows of a table (the caller must be logged in). */
	private static List<JsonObject> mine(Store s, Call c, String table) {
		return new ArrayList<>(s.rows(table, "loginName", Store.str(c.requireUser(), "loginName")));
	}

	private static JsonObject address(Store s, Call c) {
		for (JsonObject a : mine(s, c, "addresses")) {
			if (Store.str(a, "useraddrId").equals(c.param("useraddrId"))) {
				return a;
			}
		}
		throw new Call.Fail("地址不存在");
	}

	private static void fill(JsonObject a, Call c) {
		for (String f : FIELDS) {
			if (c.param(f) != null) {
				a.addProperty(f, c.param(f));
			}
		}
	}

	private static void setDefault(List<JsonObject> list, JsonObject a, boolean isDefault) {
		if (isDefault) {
			list.forEach(o -> o.addProperty("defaultStatus", false));
		}
		a.addProperty("defaultStatus", isDefault);
	}
}
