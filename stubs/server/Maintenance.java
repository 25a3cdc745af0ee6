// Part of the stand-in backend (see Backend): maintenance enterprises and products, their sales figures, the basket.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.Orders.copy;
import static server.Orders.money;
import static server.Orders.num;
import static server.Orders.str;

/**
 * Products come from the "maintains" table and are grouped by enterpriseId. Orders.rows gives
 * newest first, and add(0, …) turns the lists back to table order. sold adds two things to a
 * product's seeded totals: the units on orders with ordertype "3" whose status is not "6", and the
 * number of "1" comments on the product. The basket keeps at most one {loginName, maintainId,
 * quantity} row per user and product. modify adds num to the current quantity, drops the old row,
 * and writes a new one only when the sum is above zero; for example, 2 plus -3 leaves no row and
 * answers "0". cart walks those rows from last to first and groups them by enterprise in the order
 * each is first seen. Each group's totalPrice is summed as price × quantity.
 */
class Maintenance {

	static final String[] SHOWN = {"id", "category", "title", "productName", "price", "image", "goodsType"};

	static void register(Backend b) {
		Store s = b.store;
		b.route("/u/maintain/enterprise", c -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : s.table("enterprises")) {
				out.add(enterprise(e.getAsJsonObject(), "logo"));
			}
			return Backend.ok(out);
		});
		b.route("/u/maintain/list_v4", c -> {
			List<JsonElement> shown = new ArrayList<>();
			for (JsonObject m : Orders.rows(s, "maintains", "enterpriseId", c.param("enterpriseId"))) {
				shown.add(0, Invoices.absolute(c, sold(s, copy(m, SHOWN)), "image"));
			}
			JsonObject r = new JsonObject();
			int total = 0;
			for (JsonObject l : basket(s, c.user())) {
				total += (int) num(str(l, "quantity"));
			}
			r.addProperty("totalBasket", String.valueOf(total));
			r.add("result", Orders.page(shown, c));
			return Backend.ok(r);
		});
		b.route("/u/maintain/info", c -> Backend.okFlat(info(s, c, product(s, c.param("maintainId")))));
		b.route("/u/maintain/maintaindetail", c -> Backend.ok(copy(product(s, c.param("maintainId")), "simpledescribe",
				"verbosedescribe")));
		b.route("/u/maintain/recommend", c -> {
			JsonObject m = product(s, c.param("id"));
			List<JsonElement> others = new ArrayList<>();
			for (JsonObject o : Orders.rows(s, "maintains", "enterpriseId", str(m, "enterpriseId"))) {
				if (!str(o, "id").equals(str(m, "id"))) {
					JsonObject r = Invoices.absolute(c, copy(o, "id", "price", "title", "image", "goodsType"), "image");
					r.addProperty("quantity", quantity(s, c.user(), str(o, "id")));
					others.add(0, r);
				}
			}
			return Backend.ok(Orders.page(others, c));
		});
		b.route("/u/maintain/basket", c -> cart(s, c, c.requireUser()));
		b.route("/u/maintain/modifybasket", c -> modify(s, c));
		b.route("/u/maintain/delmaintaininbasket", c -> {
			JsonObject u = c.requireUser();
			for (JsonElement id : c.body.has("ids") ? c.body.getAsJsonArray("ids") : new JsonArray()) {
				dropFromBasket(s, u, id.getAsString());
			}
			return Backend.ok(null);
		});
		b.route("/u/maintain/list", c -> {
			JsonArray out = products(s, c, "单品", true, "id", "category", "title", "price", "description", "productName");
			for (JsonElement e : out) {
				// the older screens read the product under its category: "空调-挂机"
				JsonObject r = e.getAsJsonObject();
				if (!str(r, "category").equals(str(r, "productName"))) {
					r.addProperty("productName", str(r, "category") + "-" + str(r, "productName"));
				}
			}
			return Backend.ok(out);
		});
		b.route("/u/maintain_package/list", c -> Backend.ok(products(s, c, "套餐", false, "id", "title", "price", "description")));
	}

	static JsonObject product(Store s, String id) {
		JsonObject m = s.find("maintains", "id", id);
		if (m == null) {
			throw new Call.Fail("商品不存在");
		}
		return m;
	}

	static JsonObject enterprise(JsonObject e, String... more) {
		JsonObject r = copy(e, "name", "phone", "enterpriseId");
		for (String f : more) {
			r.add(f, e.get(f));
		}
		return r;
	}

	/** Sales figures: the seeded ones plus units ordered here (totalsales) and good evaluations here (goodsales). */
	static JsonObject sold(Store s, JsonObject m) {
		JsonObject seeded = s.find("maintains", "id", str(m, "id"));
		int units = 0;
		for (JsonElement e : s.table("orders")) {
			JsonObject o = e.getAsJsonObject();
			for (JsonElement i : "3".equals(str(o, "ordertype")) && !"6".equals(str(o, "status")) ? Orders.arr(o, "items")
					: new JsonArray()) {
				units += str(m, "id").equals(str(i.getAsJsonObject(), "id")) ? (int) num(str(i.getAsJsonObject(), "quantity")) : 0;
			}
		}
		m.addProperty("totalsales", String.valueOf(units + (int) num(str(seeded, "totalsales"))));
		m.addProperty("goodsales", String.valueOf(Comments.of(s, Comments.about(str(m, "id")), "1").size()
				+ (int) num(str(seeded, "goodsales"))));
		return m;
	}

	static JsonObject info(Store s, Call c, JsonObject m) {
		JsonObject main = Invoices.absolute(c, sold(s, copy(m, "id", "title", "price", "description", "image", "goodsType")), "image");
		JsonObject stats = new JsonObject();
		stats.addProperty("count", String.valueOf(Comments.of(s, Comments.about(str(m, "id")), "2").size()));
		stats.add("goodSales", main.get("goodsales"));
		stats.add("totalSales", main.get("totalsales"));
		JsonObject e = s.find("enterprises", "enterpriseId", str(m, "enterpriseId"));
		JsonObject r = new JsonObject();
		r.add("maintain", main);
		r.add("stats", stats);
		r.add("detail", Invoices.absolute(c, copy(m, "band1", "band2", "band3"), "band1", "band2", "band3"));
		r.add("enterprise", e == null ? new JsonObject() : enterprise(e));
		return r;
	}

	static JsonArray products(Store s, Call c, String goodsType, boolean counted, String... fields) {
		JsonArray out = new JsonArray();
		for (JsonElement e : s.table("maintains")) {
			if (goodsType.equals(str(e.getAsJsonObject(), "goodsType"))) {
				JsonObject r = copy(e.getAsJsonObject(), fields);
				if (counted) {
					r.addProperty("quantity", quantity(s, c.user(), str(r, "id")));
				}
				out.add(r);
			}
		}
		return out;
	}

	// ---- the basket: rows {loginName, maintainId, quantity} ----

	static List<JsonObject> basket(Store s, JsonObject u) {
		return u == null ? new ArrayList<>() : Orders.rows(s, "baskets", "loginName", str(u, "loginName"));
	}

	static int quantity(Store s, JsonObject u, String maintainId) {
		for (JsonObject l : basket(s, u)) {
			if (maintainId.equals(str(l, "maintainId"))) {
				return (int) num(str(l, "quantity"));
			}
		}
		return 0;
	}

	static void dropFromBasket(Store s, JsonObject u, String maintainId) {
		for (JsonObject l : basket(s, u)) {
			if (maintainId.equals(str(l, "maintainId"))) {
				s.table("baskets").remove(l);
			}
		}
	}

	static Object modify(Store s, Call c) {
		JsonObject u = c.requireUser();
		String id = str(product(s, c.param("maintainId")), "id");
		int n = quantity(s, u, id) + (int) num(c.param("num"));
		dropFromBasket(s, u, id);
		if (n > 0) {
			JsonObject l = new JsonObject();
			l.addProperty("loginName", str(u, "loginName"));
			l.addProperty("maintainId", id);
			l.addProperty("quantity", n);
			s.table("baskets").add(l);
		}
		return Backend.ok(String.valueOf(Math.max(n, 0)));
	}

	/** The basket grouped by enterprise: [{enterprise, maintains:[…], totalPrice}]. */
	static Object cart(Store s, Call c, JsonObject u) {
		Map<String, JsonObject> groups = new LinkedHashMap<>();
		List<JsonObject> lines = basket(s, u);
		for (int i = lines.size() - 1; i >= 0; i--) {
			JsonObject m = s.find("maintains", "id", str(lines.get(i), "maintainId"));
			if (m == null) {
				continue;
			}
			JsonObject g = groups.computeIfAbsent(str(m, "enterpriseId"), k -> {
				JsonObject e = s.find("enterprises", "enterpriseId", k);
				JsonObject n = new JsonObject();
				n.add("enterprise", e == null ? new JsonObject() : enterprise(e));
				n.add("maintains", new JsonArray());
				n.addProperty("totalPrice", "0.00");
				return n;
			});
			JsonObject r = Invoices.absolute(c, copy(m, "goodsType", "id", "image", "price", "title"), "image");
			r.addProperty("quantity", (int) num(str(lines.get(i), "quantity")));
			g.getAsJsonArray("maintains").add(r);
			g.addProperty("totalPrice", money(num(str(g, "totalPrice")) + num(str(m, "price")) * num(str(r, "quantity"))));
		}
		JsonArray out = new JsonArray();
		groups.values().forEach(out::add);
		return Backend.ok(out);
	}
}
