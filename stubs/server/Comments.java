// Part of the stand-in backend (see Backend): evaluations of finished orders, their replies and their counts.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import static server.Orders.arr;
import static server.Orders.str;

class Comments {

	static void register(Backend b) {
		Store s = b.store;
		b.route("/u/evaluate/insterUserEvaluate", c -> insert(s, c));
		b.route("/u/evaluate/createUserEvaluate", c -> reply(s, c));
		b.route("/u/evaluate/userEvaluateDetail", c -> Backend.ok(detail(s, mine(s, c))));
		b.route("/u/evaluate/userEvaluate", c -> {
			String me = str(c.requireUser(), "loginName");
			return Backend.okFlat(listed(s, c, e -> me.equals(str(e, "loginName"))));
		});
		b.route("/u/evaluate/UserEngineerEvaluate", c -> {
			String id = Orders.need(c, "engineerid", "请选择工程师");
			return Backend.okFlat(listed(s, c, e -> id.equals(str(e, "engineerId"))));
		});
		b.route("/u/evaluate/maintain_user_evaluate", c -> {
			JsonObject r = listed(s, c, about(Orders.need(c, "maintainId", "请选择保养商品")));
			JsonArray shown = new JsonArray();
			for (JsonElement e : r.getAsJsonArray("evaluateList")) {
				shown.add(upkeep(s, c, e.getAsJsonObject()));
			}
			r.add("evaluateList", shown);
			return Backend.okFlat(r);
		});
		b.route("/u/maintain/latestevaluate", c -> {
			List<JsonObject> all = of(s, about(Orders.need(c, "maintainId", "请选择保养商品")), "2");
			JsonObject r = new JsonObject();
			r.addProperty("total", String.valueOf(all.size()));
			JsonArray latest = new JsonArray();
			for (JsonObject e : all.subList(0, Math.min(3, all.size()))) {
				latest.add(upkeep(s, c, e));
			}
			r.add("evaluate", latest);
			return Backend.ok(r);
		});
	}

	static Predicate<JsonObject> about(String maintainId) {
		return e -> arr(e, "maintainIds").contains(new JsonPrimitive(maintainId));
	}

	/** Evaluations matching a filter and a grade ("2" = all, "1" good, "0" medium, "-1" bad), newest first. */
	static List<JsonObject> of(Store s, Predicate<JsonObject> filter, String grade) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : s.table("evaluates")) {
			JsonObject o = e.getAsJsonObject();
			if (filter.test(o) && ("2".equals(grade) || grade.equals(str(o, "evaluate")))) {
				out.add(0, o);
			}
		}
		return out;
	}

	/** {evaluateNum:{total, goodEvaluateCount, centerEvaluateCount, badEvaluateCount}, evaluateList:[page]} */
	static JsonObject listed(Store s, Call c, Predicate<JsonObject> filter) {
		JsonObject n = new JsonObject();
		n.addProperty("total", String.valueOf(of(s, filter, "2").size()));
		n.addProperty("goodEvaluateCount", String.valueOf(of(s, filter, "1").size()));
		n.addProperty("centerEvaluateCount", String.valueOf(of(s, filter, "0").size()));
		n.addProperty("badEvaluateCount", String.valueOf(of(s, filter, "-1").size()));
		List<JsonObject> shown = new ArrayList<>();
		for (JsonObject e : of(s, filter, c.param("evaluate", "2"))) {
			JsonObject m = Orders.copy(e, "orderTitle", "ordernum", "evaluate", "evaluateDate", "storagePath", "isAnonymous",
					"evaluateInfo", "evaluates");
			JsonObject u = s.find("users", "loginName", str(e, "loginName"));
			m.addProperty("name", str(u, "userName") == null ? str(e, "loginName") : str(u, "userName"));
			m.addProperty("userPhoto", str(u, "userPhoto") == null ? "" : str(u, "userPhoto"));
			shown.add(m);
		}
		JsonObject r = new JsonObject();
		r.add("evaluateNum", n);
		r.add("evaluateList", Orders.page(shown, c));
		return r;
	}

	/** A row in the upkeep comment lists: pictures as whole addresses. */
	static JsonObject upkeep(Store s, Call c, JsonObject e) {
		JsonObject r = Orders.copy(e, "name", "evaluate", "isAnonymous", "evaluateInfo");
		r.add("evaluationDate", e.get("evaluateDate"));
		JsonArray pics = new JsonArray();
		for (JsonElement p : Orders.split(str(e, "storagePath"))) {
			pics.add(Invoices.absolute(c, p.getAsString()));
		}
		r.add("evaluatePic", pics);
		if (str(e, "name") == null) {
			JsonObject u = s.find("users", "loginName", str(e, "loginName"));
			r.addProperty("name", str(u, "userName") == null ? str(e, "loginName") : str(u, "userName"));
		}
		return r;
	}

	static JsonObject mine(Store s, Call c) {
		JsonObject o = Orders.order(s, c, "ordernum");
		JsonObject e = s.find("evaluates", "ordernum", str(o, "ordernum"));
		if (e == null) {
			throw new Call.Fail("该订单还没有评价");
		}
		return e;
	}

	static Object insert(Store s, Call c) {
		JsonObject u = c.requireUser();
		JsonObject o = Orders.order(s, c, "ordernum");
		if (!Orders.at(o, "1", "4") && !Orders.at(o, "234", "5", "8")) {
			throw new Call.Fail("订单完成后才能评价");
		}
		if (!"".equals(str(o, "evaluate")) && str(o, "evaluate") != null) {
			throw new Call.Fail("该订单已评价");
		}
		String grade = Orders.need(c, "evaluate", "请选择评价");
		if (!List.of("1", "0", "-1").contains(grade)) {
			throw new Call.Fail("请选择评价");
		}
		JsonObject e = new JsonObject();
		e.addProperty("ordernum", str(o, "ordernum"));
		e.addProperty("loginName", str(u, "loginName"));
		e.addProperty("engineerId", str(o, "engineerid"));
		JsonArray ids = new JsonArray();
		for (JsonElement i : arr(o, "items")) {
			ids.add(str(i.getAsJsonObject(), "id"));
		}
		e.add("maintainIds", ids);
		e.addProperty("orderTitle", str(o, "orderTitle"));
		e.addProperty("evaluate", grade);
		e.addProperty("evaluateInfo", c.param("evaluateInfo", ""));
		for (String f : new String[] {"onsiteTime", "serviceQuality", "serviceAttitude"}) {
			e.addProperty(f, c.param(f, "5"));
		}
		e.addProperty("isAnonymous", c.param("isAnonymous", "0"));
		e.addProperty("storagePath", c.param("storagePath", ""));
		e.addProperty("evaluateDate", Orders.now());
		e.add("evaluates", new JsonArray());
		s.table("evaluates").add(e);
		o.addProperty("evaluate", grade);
		return Backend.ok(null);
	}

	static Object reply(Store s, Call c) {
		JsonObject e = mine(s, c);
		JsonObject u = c.requireUser();
		JsonObject r = new JsonObject();
		r.addProperty("name", str(u, "userName") == null ? str(u, "loginName") : str(u, "userName"));
		r.addProperty("role", "用户");
		r.addProperty("evaluateInfo", Orders.need(c, "evaluateInfo", "请输入回复内容"));
		r.addProperty("evaluateDate", Orders.now());
		arr(e, "evaluates").add(r);
		return Backend.ok(null);
	}

	static JsonObject detail(Store s, JsonObject e) {
		JsonObject o = s.find("orders", "ordernum", str(e, "ordernum"));
		JsonObject d = Orders.copy(o, "ordernum", "orderTitle", "planStarttime", "planEndtime", "contactaddr", "ordertype",
				"acceptType", "status");
		for (String f : new String[] {"evaluate", "onsiteTime", "serviceQuality", "serviceAttitude", "evaluateDate",
				"evaluateInfo", "storagePath", "evaluates"}) {
			d.add(f, e.get(f));
		}
		JsonObject en = s.find("engineers", "engineerId", str(e, "engineerId"));
		d.addProperty("engineerName", str(en, "name") == null ? "" : str(en, "name"));
		d.addProperty("personalPhotoPath", str(en, "personalPhotoPath") == null ? "" : str(en, "personalPhotoPath"));
		return d;
	}
}
