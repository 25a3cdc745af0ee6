// Part of the stand-in backend (see Backend): category types, categories, brands, models, services, door fees, brand phones, messages, articles.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class Catalogue {

	static void register(Backend b) {
		Store s = b.store;
		b.route("/common/category/categorytypes", c -> Backend.ok(names(s, "categoryTypes", "name", o -> true)));
		// categoryType "" = every category
		b.route("/common/category/categorys", c -> {
			String type = c.param("categoryType", "");
			return Backend.ok(names(s, "categories", "name", o -> type.isEmpty() || type.equals(Store.str(o, "categoryType"))));
		});
		b.route("/common/category_type/find_type_by_category", c -> {
			JsonObject cat = category(s, c);
			List<String> types = new ArrayList<>();
			cat.getAsJsonArray("productTypes").forEach(e -> types.add(e.getAsString()));
			return Backend.ok(types);
		});
		b.route("/common/brand/brands", c -> {
			String cat = category(s, c).get("name").getAsString();
			return Backend.ok(names(s, "brands", "name", o -> has(o, "categorys", cat)));
		});
		// [{categorytype, categorys:[names]}] of the categories that carry the brand ("" = any brand)
		b.route("/common/brand/category", c -> {
			String brand = c.param("brand", "");
			JsonObject bo = brand.isEmpty() ? null : s.find("brands", "name", brand);
			Map<String, List<String>> types = new LinkedHashMap<>();
			for (String t : names(s, "categoryTypes", "name", o -> true)) {
				types.put(t, new ArrayList<>());
			}
			for (JsonElement e : s.table("categories")) {
				JsonObject o = e.getAsJsonObject();
				if (brand.isEmpty() || bo != null && has(bo, "categorys", Store.str(o, "name"))) {
					types.computeIfAbsent(Store.str(o, "categoryType"), k -> new ArrayList<>()).add(Store.str(o, "name"));
				}
			}
			List<Map<String, Object>> list = new ArrayList<>();
			types.forEach((t, cats) -> {
				if (!cats.isEmpty()) {
					Map<String, Object> m = new LinkedHashMap<>();
					m.put("categorytype", t);
					m.put("categorys", cats);
					list.add(m);
				}
			});
			return Backend.ok(list);
		});
		// {important:[names], all:[names]}, of one category when given
		b.route("/common/brand/importantandall", c -> {
			String cat = c.param("category", "");
			Predicate<JsonObject> of = o -> cat.isEmpty() || has(o, "categorys", cat);
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("important", names(s, "brands", "name", o -> of.test(o) && o.get("important").getAsBoolean()));
			m.put("all", names(s, "brands", "name", of));
			return Backend.ok(m);
		});
		b.route("/common/model/models", c -> {
			String cat = c.param("category", ""), brand = c.param("brand", "");
			return Backend.ok(names(s, "models", "name", o -> cat.equals(Store.str(o, "category")) && brand.equals(Store.str(o, "brand"))));
		});
		// one service by id, else every service
		b.route("/services", c -> {
			String id = c.param("id");
			if (id == null) {
				return Backend.ok(s.table("services"));
			}
			JsonObject o = s.find("services", "id", id);
			if (o == null) {
				throw new Call.Fail("服务不存在");
			}
			return Backend.ok(o);
		});
		b.route("/getservicesbycategory", c -> Backend.ok(s.rows("services", "category", category(s, c).get("name").getAsString())));
		// an engineer's onsite fee, else the category's door fee
		b.route("/engineer/doorfee", c -> {
			String id = c.param("engineerId");
			if (id != null) {
				JsonObject e = s.find("engineers", "engineerId", id);
				if (e == null) {
					throw new Call.Fail("工程师不存在");
				}
				return Backend.ok(Store.str(e, "onsiteFee"));
			}
			return Backend.ok(Store.str(category(s, c), "doorFee"));
		});
		// [{brand, phone, logo}], of one brand or category when given
		b.route("/common/brand/brandphone", c -> {
			String brand = c.param("brand", ""), cat = c.param("category", "");
			List<Map<String, String>> list = new ArrayList<>();
			for (JsonElement e : s.table("brands")) {
				JsonObject o = e.getAsJsonObject();
				if ((brand.isEmpty() || brand.equals(Store.str(o, "name"))) && (cat.isEmpty() || has(o, "categorys", cat))) {
					Map<String, String> m = new LinkedHashMap<>();
					m.put("brand", Store.str(o, "name"));
					m.put("phone", Store.str(o, "phone"));
					m.put("logo", Store.str(o, "logo"));
					list.add(m);
				}
			}
			return Backend.ok(list);
		});
		// newest first
		b.route("/common/information/informationlist", c -> {
			List<JsonObject> list = s.rows("informations", "receiverType", c.param("receiverType", "1"));
			list.sort((x, y) -> Long.compare(Long.parseLong(Store.str(y, "pushTime")), Long.parseLong(Store.str(x, "pushTime"))));
			return Backend.ok(list);
		});
		b.route("/getArticleByCategoryName", c -> Backend.ok(s.rows("articles", "categoryName", c.param("categoryName", ""))));
	}

	/** The category named by the param "category", or a Fail. */
	private static JsonObject category(Store s, Call c) {
		JsonObject o = s.find("categories", "name", c.param("category", ""));
		if (o == null) {
			throw new Call.Fail("没有这个品类");
		}
		return o;
	}

	static boolean has(JsonObject o, String listField, String value) {
		JsonArray list = o.getAsJsonArray(listField);
		for (JsonElement e : list) {
			if (e.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static List<String> names(Store s, String table, String field, Predicate<JsonObject> keep) {
		List<String> list = new ArrayList<>();
		for (JsonElement e : s.table(table)) {
			if (keep.test(e.getAsJsonObject())) {
				list.add(Store.str(e.getAsJsonObject(), field));
			}
		}
		return list;
	}
}
