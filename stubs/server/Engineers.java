// Part of the stand-in backend (see Backend): engineers near a point, online engineers, engineer info and licences, an order's applicants.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Engineers {

	/** How far (km) the home map looks for engineers, and how many it shows. */
	static final double NEAR_KM = 50;
	static final int NEAR_MAX = 20;

	static void register(Backend b) {
		Store s = b.store;
		// nearest first, with the caller's unfinished order count
		b.route("/u/engineer/find_list_by_coordinate", c -> {
			double[] at = {number(c.param("yCoordinate")), number(c.param("xCoordinate"))};
			List<JsonObject> list = online(s);
			list.removeIf(e -> km(at, e) > NEAR_KM);
			list.sort(Comparator.comparingDouble(e -> km(at, e)));
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("engineers", list.subList(0, Math.min(NEAR_MAX, list.size())));
			m.put("notFinished", String.valueOf(unfinished(s, c.user())));
			return Backend.okFlat(m);
		});
		// filters city/area/category (the app sends "category,categorytype"), or the engineers for an order (orderNum); sorted, paged
		b.route("/u/engineer/on_line_engineers", c -> {
			List<JsonObject> list = online(s);
			String city = c.param("city", ""), area = c.param("area", ""), cat = c.param("category", "").split(",")[0];
			list.removeIf(e -> !city.isEmpty() && !city.equals(Store.str(e, "city")) || !area.isEmpty() && !area.equals(Store.str(e, "area"))
					|| !cat.isEmpty() && !Catalogue.has(e, "categorys", cat));
			return Backend.ok(sorted(c, list, origin(s, c)));
		});
		b.route("/u/order/applyengineers", c -> {
			List<JsonObject> list = new ArrayList<>();
			for (String id : applicants(order(s, c))) {
				JsonObject e = s.find("engineers", "engineerId", id);
				if (e != null) {
					list.add(e.deepCopy());
				}
			}
			return Backend.ok(sorted(c, list, origin(s, c)));
		});
		// the order as WaitingInfo, engineers = how many applied
		b.route("/u/order/applyengineercount", c -> {
			JsonObject o = order(s, c);
			Map<String, String> m = new LinkedHashMap<>();
			m.put("orderTitle", Store.str(o, "orderTitle"));
			m.put("brand", Store.str(o, "brand"));
			m.put("contactName", Store.str(o, "contactname"));
			m.put("phone", Store.str(o, "contactphone"));
			m.put("sex", Store.str(o, "contactSex"));
			m.put("contactAddr", Store.str(o, "contactaddr"));
			m.put("latitude", Store.str(o, "contactY"));
			m.put("longitude", Store.str(o, "contactX"));
			m.put("orderDate", Store.str(o, "planStarttime"));
			m.put("engineers", String.valueOf(applicants(o).size()));
			return Backend.ok(m);
		});
		b.route("/common/engineer/info", c -> {
			JsonObject e = engineer(s, c);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("info", e);
			m.put("popularize", c.base() + "page/common/popularize?engineerId=" + Store.str(e, "engineerId"));
			m.put("evaluate", String.valueOf(s.rows("evaluates", "engineerId", Store.str(e, "engineerId")).size()));
			return Backend.okFlat(m);
		});
		// type 1: licences by category [{name, value:[licence]}]; type 2: scope [{name, accreditCategory, value:[brands]}]
		b.route("/u/engineer/service_auth", c -> {
			JsonObject e = engineer(s, c);
			boolean licences = "1".equals(c.param("type", "1"));
			Map<String, List<Object>> groups = new LinkedHashMap<>();
			for (JsonElement a : e.getAsJsonArray("accredits")) {
				JsonObject row = a.getAsJsonObject().deepCopy();
				row.addProperty("engineerId", Store.str(e, "engineerId"));
				groups.computeIfAbsent(Store.str(row, "accreditCategory"), k -> new ArrayList<>()).add(licences ? row : Store.str(row, "accreditBrand"));
			}
			List<Map<String, Object>> list = new ArrayList<>();
			groups.forEach((cat, value) -> {
				Map<String, Object> g = new LinkedHashMap<>();
				g.put("name", cat);
				if (!licences) {
					g.put("accreditCategory", cat);
				}
				g.put("value", value);
				list.add(g);
			});
			return Backend.ok(list);
		});
	}

	private static double number(String v) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			throw new Call.Fail("坐标有误");
		}
	}

	/** Copies of the engineers who are online. */
	private static List<JsonObject> online(Store s) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : s.table("engineers")) {
			if (e.getAsJsonObject().get("online").getAsBoolean()) {
				list.add(e.getAsJsonObject().deepCopy());
			}
		}
		return list;
	}

	private static JsonObject engineer(Store s, Call c) {
		JsonObject e = s.find("engineers", "engineerId", c.param("engineerId", ""));
		if (e == null) {
			throw new Call.Fail("工程师不存在");
		}
		return e.deepCopy();
	}

	private static JsonObject order(Store s, Call c) {
		JsonObject o = s.find("orders", "ordernum", c.param("orderNum", ""));
		if (o == null) {
			throw new Call.Fail("订单不存在");
		}
		return o;
	}

	private static List<String> applicants(JsonObject order) {
		List<String> ids = new ArrayList<>();
		if (order.has("applyEngineers")) {
			order.getAsJsonArray("applyEngineers").forEach(e -> ids.add(e.getAsString()));
		}
		return ids;
	}

	/** Where distances are measured from: the order's place (orderNum), else the caller's default address, else none. */
	private static double[] origin(Store s, Call c) {
		JsonObject o = c.param("orderNum") == null ? null : s.find("orders", "ordernum", c.param("orderNum"));
		if (o != null && !Store.str(o, "contactY").isEmpty()) {
			return new double[] {number(Store.str(o, "contactY")), number(Store.str(o, "contactX"))};
		}
		JsonObject u = c.user();
		for (JsonObject a : u == null ? new ArrayList<JsonObject>() : s.rows("addresses", "loginName", Store.str(u, "loginName"))) {
			if (a.get("defaultStatus").getAsBoolean() && !Store.str(a, "yCoordinate").isEmpty()) {
				return new double[] {number(Store.str(a, "yCoordinate")), number(Store.str(a, "xCoordinate"))};
			}
		}
		return null;
	}

	/** Sorted by sortCondition, with distance (km) when there is an origin, then the page asked for (all when no pageSize). */
	private static List<JsonObject> sorted(Call c, List<JsonObject> list, double[] at) {
		if (at != null) {
			list.forEach(e -> e.addProperty("distance", String.format("%.1f", km(at, e))));
		}
		Comparator<JsonObject> fee = Comparator.comparingDouble(e -> Double.parseDouble(Store.str(e, "onsiteFee")));
		Comparator<JsonObject> by;
		switch (c.param("sortCondition", "distance")) {
		case "praiseRate":
			by = Comparator.comparingDouble((JsonObject e) -> Double.parseDouble(Store.str(e, "goodEvaluateRating"))).reversed();
			break;
		case "star":
			by = Comparator.comparingDouble((JsonObject e) -> e.get("star").getAsDouble()).reversed();
			break;
		case "bail":
			list.removeIf(e -> Double.parseDouble(Store.str(e, "bail")) <= 0);
			by = Comparator.comparingDouble((JsonObject e) -> Double.parseDouble(Store.str(e, "bail"))).reversed();
			break;
		case "onsiteAsc":
		case "doorServiceFeeAsc":
			by = fee;
			break;
		case "onsiteDesc":
		case "doorServiceFeeDesc":
			by = fee.reversed();
			break;
		default:
			by = at == null ? (x, y) -> 0 : Comparator.comparingDouble(e -> km(at, e));
		}
		list.sort(by);
		int size = c.intParam("pageSize", list.size()), from = (c.intParam("pageNO", 1) - 1) * size;
		return from >= list.size() || size <= 0 ? new ArrayList<>() : new ArrayList<>(list.subList(Math.max(0, from), Math.min(list.size(), from + size)));
	}

	/** Great-circle distance (km) from {lat, lng} to an engineer (xCoordinate = longitude, yCoordinate = latitude). */
	static double km(double[] at, JsonObject e) {
		double lat = Math.toRadians(Double.parseDouble(Store.str(e, "yCoordinate"))), lng = Math.toRadians(Double.parseDouble(Store.str(e, "xCoordinate")));
		double lat0 = Math.toRadians(at[0]), lng0 = Math.toRadians(at[1]);
		double h = Math.pow(Math.sin((lat - lat0) / 2), 2) + Math.cos(lat) * Math.cos(lat0) * Math.pow(Math.sin((lng - lng0) / 2), 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}

	/** Orders of the user that are not over: the states OrderAdapter won't let be deleted, per acceptType. */
	static int unfinished(Store s, JsonObject user) {
		if (user == null) {
			return 0;
		}
		Map<String, List<String>> open = new LinkedHashMap<>();
		open.put("1", Arrays.asList("0", "1", "2", "3", "9", "10"));
		open.put("2", Arrays.asList("0", "1", "2", "3", "4"));
		open.put("3", Arrays.asList("0", "1", "2", "3", "4", "9", "10", "17"));
		open.put("4", open.get("3"));
		int n = 0;
		for (JsonObject o : s.rows("orders", "loginName", Store.str(user, "loginName"))) {
			if (open.getOrDefault(Store.str(o, "acceptType"), new ArrayList<>()).contains(Store.str(o, "status"))) {
				n++;
			}
		}
		return n;
	}
}
