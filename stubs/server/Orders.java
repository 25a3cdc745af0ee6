// Part of the stand-in backend (see Backend): orders and their states, the status timeline, after-sale and the cost list.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Orders are JSON rows in the Store, keyed by an ordernum built from the current time plus nextId.
 * Their status is a numeric string whose meaning depends on acceptType: table() maps "1" to 0, "2"
 * to 1 and anything else to 2, and that index selects the row in LABELS, CANCELLABLE and KEPT.
 * Every status change goes through move, which also appends a titled entry to orderTrace. due and
 * paid decide which fee is open and the next status once it is settled. The static helpers str,
 * num, rows, page, copy and need are shared by the other modules; num treats null or unparsable
 * text as 0, rows returns newest first, and pageNO counts from 1.
 */
class Orders {

	/** Status labels by acceptType ("1", "2", "3"/"4"), indexed by status. */
	static final String[][] LABELS = {
			{"待支付", "等待工程师接受订单", "等待工程师上门服务", "工程师已出发", "订单已完成", "订单被拒绝", "您取消了订单",
					"工程师取消了订单", "订单已关闭", "请等待工程师接单", "订单已改派，待确认"},
			{"抢单中", "等待您支付上门检测费", "等待工程师上门服务", "工程师已出发", "等待您支付服务费", "订单已完成", "售后申请中",
					"工程师已确认售后", "售后已完成", "您取消了订单", "工程师取消了订单", "售后中", "售后中", "售后中", "订单已关闭"},
			{"等待您支付上门检测费", "等待工程师接受订单", "等待工程师上门服务", "工程师已出发", "等待您支付服务费", "订单已完成",
					"售后申请中", "工程师已确认售后", "售后已完成", "订单被拒绝", "请等待工程师接单", "您取消了订单", "工程师取消了订单",
					"售后中", "售后中", "售后中", "订单已关闭", "订单已改派，待确认"}};
	/** Statuses with a cancel button, and statuses that cannot be deleted, by the same index. */
	static final List<List<String>> CANCELLABLE = List.of(List.of("0", "1", "2", "9", "10"), List.of("0", "1", "2", "3"),
			List.of("0", "1", "2", "3", "9", "10", "17"));
	static final List<List<String>> KEPT = List.of(List.of("0", "1", "2", "3", "9", "10"), List.of("0", "1", "2", "3", "4"),
			List.of("0", "1", "2", "3", "4", "9", "10", "17"));
	static final String[] LIST_FIELDS = {"ordertype", "ordernum", "status", "engineerid", "evaluate", "onsiteAmount",
			"serviceAmount", "acceptType", "planStarttime", "planEndtime", "contactX", "contactY", "aftersaleLimit",
			"contactaddr", "orderTitle"};
	static final String[] INFO_FIELDS = {"ordertype", "ordernum", "model", "brand", "category", "quantity", "planStarttime",
			"planEndtime", "doorFee", "serviceFee", "contactphone", "contactname", "contactSex", "contactaddr", "remark",
			"status", "serviceAmount", "onsiteAmount", "aftersaleLimit", "evaluate", "acceptType", "activity"};

	static void register(Backend b) {
		Store s = b.store;
		b.route("/u/order/repairorder", c -> repairOrder(s, c));
		b.route("/u/order/maintainorder", c -> maintainOrder(s, c));
		b.route("/u/order_info/list", c -> list(s, c));
		b.route("/u/order_info/info", c -> Backend.okFlat(detail(s, order(s, c, "orderNum"))));
		b.route("/u/order_info/status", c -> Backend.okFlat(timeline(order(s, c, "orderNum"))));
		b.route("/u/order_info/delete_orders", c -> delete(s, c));
		b.route("/u/order/cancel", c -> cancel(s, c));
		b.route("/u/order/hurryservice", c -> hurry(order(s, c, "orderNum")));
		b.route("/u/order/confirmorder", c -> confirm(order(s, c, "orderNum")));
		b.route("/u/order/agreedesignate", c -> agree(order(s, c, "orderNum")));
		b.route("/u/order/instantappoint", c -> appoint(s, c, false));
		b.route("/u/order/selectapplyengineer", c -> appoint(s, c, true));
		b.route("/u/order_paydetail/cost_list", c -> costList(order(s, c, "orderNum")));
		b.route("/u/aftersale_info/applyaftersale", c -> applyAfterSale(s, c));
		b.route("/u/aftersale_info/queryaftersale", c -> Backend.ok(afterSale(s, order(s, c, "ordernum"))));
		b.route("/u/aftersale_info/confirmaftersale", c -> confirmAfterSale(s, c));
	}

	// ---- helpers shared by the modules ----

	static String str(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static double num(String v) {
		try {
			return v == null ? 0 : Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** The first non-empty param among names. */
	static String param(Call c, String... names) {
		for (String n : names) {
			String v = c.param(n);
			if (v != null && !v.isEmpty()) {
				return v;
			}
		}
		return null;
	}

	static String need(Call c, String name, String msg) {
		String v = param(c, name);
		if (v == null) {
			throw new Call.Fail(msg);
		}
		return v;
	}

	/** An array field of a row, created empty when absent. */
	static JsonArray arr(JsonObject o, String field) {
		if (!o.has(field) || !o.get(field).isJsonArray()) {
			o.add(field, new JsonArray());
		}
		return o.getAsJsonArray(field);
	}

	static JsonArray split(String commaList) {
		JsonArray a = new JsonArray();
		if (commaList != null) {
			for (String p : commaList.split(",")) {
				if (!p.trim().isEmpty()) {
					a.add(p.trim());
				}
			}
		}
		return a;
	}

	/** Rows of a table whose field equals value, newest first. */
	static List<JsonObject> rows(Store s, String table, String field, String value) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonElement e : s.table(table)) {
			if (value != null && value.equals(str(e.getAsJsonObject(), field))) {
				out.add(e.getAsJsonObject());
			}
		}
		Collections.reverse(out);
		return out;
	}

	/** One page (pageNO from 1, pageSize) of a list. */
	static JsonArray page(List<? extends JsonElement> all, Call c) {
		int size = c.intParam("pageSize", 10), from = (Math.max(c.intParam("pageNO", 1), 1) - 1) * size;
		JsonArray out = new JsonArray();
		for (int i = from; i < Math.min(all.size(), from + size); i++) {
			out.add(all.get(i));
		}
		return out;
	}

	static JsonObject copy(JsonObject from, String... fields) {
		JsonObject o = new JsonObject();
		for (String f : fields) {
			if (from != null && from.has(f)) {
				o.add(f, from.get(f));
			}
		}
		return o;
	}

	/** The caller's order named by the first present param among names. */
	static JsonObject order(Store s, Call c, String... names) {
		JsonObject u = c.requireUser();
		JsonObject o = s.find("orders", "ordernum", param(c, names));
		if (o == null || !str(u, "loginName").equals(str(o, "loginName"))) {
			throw new Call.Fail("订单不存在");
		}
		return o;
	}

	static JsonObject engineer(Store s, String engineerId) {
		JsonObject e = s.find("engineers", "engineerId", engineerId);
		if (e == null) {
			throw new Call.Fail("工程师不存在");
		}
		return e;
	}

	static int table(JsonObject o) {
		String t = str(o, "acceptType");
		return "1".equals(t) ? 0 : "2".equals(t) ? 1 : 2;
	}

	static boolean at(JsonObject o, String acceptTypes, String... statuses) {
		return acceptTypes.contains(str(o, "acceptType")) && List.of(statuses).contains(str(o, "status"));
	}

	/** Moves an order to a status and notes it on its timeline. */
	static void move(JsonObject o, String status, String operation) {
		o.addProperty("status", status);
		String[] labels = LABELS[table(o)];
		int i = Integer.parseInt(status);
		JsonObject t = new JsonObject();
		t.addProperty("orderStatus", status);
		t.addProperty("operation", operation);
		t.addProperty("operatetime", now());
		t.addProperty("title", i < labels.length ? labels[i] : "");
		arr(o, "orderTrace").add(t);
	}

	/** The fee waiting to be paid ("doorFee" = onsite, "serviceFee"), or null. */
	static String due(JsonObject o) {
		if (at(o, "1", "0") || at(o, "234", "4")) {
			return "serviceFee";
		}
		return (at(o, "2", "1") || at(o, "34", "0", "17")) && !"1".equals(str(o, "doorFee")) ? "doorFee" : null;
	}

	/** A fee is paid in full: the order moves on. */
	static void paid(JsonObject o, String fee) {
		o.addProperty(fee, "1");
		o.remove(fee + "Left");
		if (fee.equals("doorFee")) {
			move(o, at(o, "2", "1") ? "2" : "1", "上门检测费已支付");
		} else {
			move(o, at(o, "1", "0") ? "9" : "5", "服务费已支付");
		}
	}

	// ---- creation ----

	static JsonObject create(Store s, JsonObject user, String ordertype, String acceptType) {
		JsonObject o = new JsonObject();
		o.addProperty("ordernum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.nextId());
		o.addProperty("loginName", str(user, "loginName"));
		o.addProperty("ordertype", ordertype);
		o.addProperty("acceptType", acceptType);
		o.addProperty("evaluate", "");
		o.addProperty("onsiteAmount", "0.00");
		o.addProperty("serviceAmount", "0.00");
		o.addProperty("doorFee", "0");
		o.addProperty("serviceFee", "0");
		o.addProperty("activity", Invoices.ACTIVITY);
		o.addProperty("createTime", now());
		return o;
	}

	/** Contact fields from one of the user's addresses. */
	static void contact(Store s, JsonObject user, JsonObject o, String addressId) {
		JsonObject a = s.find("addresses", "useraddrId", addressId);
		if (a == null || !str(user, "loginName").equals(str(a, "loginName"))) {
			throw new Call.Fail("请选择服务地址");
		}
		o.addProperty("contactname", str(a, "name"));
		o.addProperty("contactSex", str(a, "sex"));
		o.addProperty("contactphone", str(a, "phone"));
		StringBuilder addr = new StringBuilder();
		for (String f : new String[] {"province", "city", "area", "streetAddress", "roomNumber"}) {
			addr.append(str(a, f) == null ? "" : str(a, f));
		}
		o.addProperty("contactaddr", addr.toString());
		o.addProperty("contactX", str(a, "xCoordinate"));
		o.addProperty("contactY", str(a, "yCoordinate"));
	}

	static Object repairOrder(Store s, Call c) {
		JsonObject u = c.requireUser();
		String category = need(c, "category", "请选择维修品类");
		String start = need(c, "planStartTime", "请选择服务时间");
		String engineerId = param(c, "engineerId");
		JsonObject e = engineerId == null ? null : engineer(s, engineerId);
		JsonObject o = create(s, u, param(c, "ordertype") == null ? "2" : param(c, "ordertype"), e == null ? "2" : "3");
		if (param(c, "addressId") != null) {
			contact(s, u, o, param(c, "addressId"));
		}
		for (String f : new String[] {"contactname", "contactSex", "contactphone", "contactaddr", "brand", "model", "remark"}) {
			if (param(c, f) != null) {
				o.addProperty(f, param(c, f));
			}
		}
		if (o.get("contactaddr") == null) {
			throw new Call.Fail("请填写服务地址");
		}
		if (param(c, "contactx") != null) {
			o.addProperty("contactX", param(c, "contactx"));
			o.addProperty("contactY", param(c, "contacty"));
		}
		o.addProperty("category", category);
		o.addProperty("quantity", param(c, "quantity") == null ? "1" : param(c, "quantity"));
		o.addProperty("orderTitle", category + "维修");
		o.addProperty("planStarttime", start);
		o.addProperty("planEndtime", param(c, "planEndTime") == null ? start : param(c, "planEndTime"));
		for (String f : new String[] {"photos", "voices", "invoices"}) {
			o.add(f, split(param(c, f)));
		}
		if (e == null) {
			move(o, "0", "订单已提交，等待工程师抢单");
		} else {
			designate(o, e, "3");
		}
		return created(s, o);
	}

	static Object maintainOrder(Store s, Call c) {
		JsonObject u = c.requireUser();
		String start = need(c, "planStartTime", "请选择服务时间");
		JsonArray lines = new JsonArray();
		double total = 0;
		for (JsonElement i : c.body.has("item") ? c.body.getAsJsonArray("item") : new JsonArray()) {
			JsonObject m = s.find("maintains", "id", str(i.getAsJsonObject(), "id"));
			int n = (int) num(str(i.getAsJsonObject(), "quantity"));
			if (m == null || n < 1) {
				throw new Call.Fail("商品不存在");
			}
			JsonObject line = copy(m, "id", "category", "title", "price", "description", "productName");
			line.addProperty("quantity", n);
			lines.add(line);
			total += num(str(m, "price")) * n;
		}
		if (lines.size() == 0) {
			throw new Call.Fail("您没有选中任何商品");
		}
		JsonObject o = create(s, u, "3", "1");
		contact(s, u, o, param(c, "addressId"));
		o.add("items", lines);
		o.addProperty("orderTitle", str(lines.get(0).getAsJsonObject(), "category") + "保养");
		o.addProperty("planStarttime", start);
		o.addProperty("planEndtime", param(c, "planEndTime") == null ? start : param(c, "planEndTime"));
		o.addProperty("serviceAmount", money(total));
		o.addProperty("remark", param(c, "type"));
		move(o, "0", "订单已提交");
		double left = Money.discount(s, u, o, "serviceFee", total, param(c, "userVoucherId"), param(c, "integral"));
		for (JsonElement l : lines) {
			Maintenance.dropFromBasket(s, u, str(l.getAsJsonObject(), "id"));
		}
		if (left <= 0.005) {
			paid(o, "serviceFee");
		}
		return created(s, o);
	}

	/** A new order is kept once all its checks passed. */
	static Object created(Store s, JsonObject o) {
		s.table("orders").add(o);
		JsonObject r = new JsonObject();
		r.addProperty("orderNum", str(o, "ordernum"));
		r.addProperty("message", "下单成功");
		r.addProperty("bool", "true");
		return Backend.ok(r);
	}

	/** An engineer is designated: the onsite fee is his, paid first unless nothing is due. */
	static void designate(JsonObject o, JsonObject e, String acceptType) {
		o.addProperty("engineerid", str(e, "engineerId"));
		o.addProperty("acceptType", acceptType);
		if (!"1".equals(str(o, "doorFee"))) {
			o.addProperty("onsiteAmount", money(num(str(e, "onsiteFee"))));
		}
		boolean nothingDue = "1".equals(str(o, "doorFee")) || num(str(o, "onsiteAmount")) == 0;
		move(o, nothingDue ? "1" : "0", "已指定工程师" + str(e, "name"));
	}

	// ---- reading ----

	static Object list(Store s, Call c) {
		JsonObject u = c.requireUser();
		List<JsonObject> out = new ArrayList<>();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		for (JsonObject o : rows(s, "orders", "loginName", str(u, "loginName"))) {
			JsonObject r = copy(o, LIST_FIELDS);
			for (String t : new String[] {"planStarttime", "planEndtime"}) {
				try {
					r.addProperty(t, String.valueOf(f.parse(str(o, t)).getTime()));
				} catch (Exception e) {
					r.addProperty(t, "0");
				}
			}
			out.add(r);
		}
		return Backend.ok(page(out, c));
	}

	static JsonObject detail(Store s, JsonObject o) {
		JsonObject info = copy(o, INFO_FIELDS);
		info.add("contactx", o.get("contactX"));
		info.add("contacty", o.get("contactY"));
		JsonObject att = copy(o, "activity");
		for (String f : new String[] {"invoices", "repairEngineer", "photos", "voices"}) {
			att.add(f, arr(o, f));
		}
		JsonObject cost = copy(o, "doorFee", "serviceFee");
		cost.add("doorFeeInfo", arr(o, "doorFeeInfo"));
		cost.add("serviceFeeInfo", arr(o, "serviceFeeInfo"));
		JsonArray item = arr(o, "items");
		if (!"3".equals(str(o, "ordertype"))) {
			item = new JsonArray();
			item.add(copy(o, "brand", "category", "quantity", "model"));
		}
		JsonObject d = new JsonObject();
		d.add("info", info);
		d.add("attachments", att);
		d.add("cost", cost);
		d.add("item", item);
		JsonObject e = s.find("engineers", "engineerId", str(o, "engineerid"));
		d.add("engineer", e == null ? null : copy(e, "engineerId", "name", "jobNumber", "phone", "certification", "egLevel",
				"services", "goodEvaluateRating", "xCoordinate", "yCoordinate", "address", "enterPriseName", "personalPhotoPath",
				"industryResume", "serviceStartTime", "serviceEndTime", "points", "onsiteFee", "qualification"));
		return d;
	}

	static JsonObject timeline(JsonObject o) {
		JsonObject t = copy(o, "evaluate", "status", "acceptType", "serviceAmount", "onsiteAmount", "aftersaleLimit");
		t.add("title", o.get("orderTitle"));
		t.add("orderTrace", arr(o, "orderTrace"));
		return t;
	}

	static Object costList(JsonObject o) {
		JsonArray labour = arr(o, "labour");
		if ("3".equals(str(o, "ordertype"))) {
			labour = new JsonArray();
			for (JsonElement i : arr(o, "items")) {
				JsonObject l = copy(i.getAsJsonObject(), "title", "price");
				l.addProperty("quantity", str(i.getAsJsonObject(), "quantity"));
				labour.add(l);
			}
		}
		JsonObject acc = new JsonObject(), ser = new JsonObject(), r = new JsonObject();
		acc.addProperty("accAmount", money(sum(arr(o, "parts"))));
		acc.add("list", arr(o, "parts"));
		ser.addProperty("serAmount", money(sum(labour)));
		ser.add("list", labour);
		r.add("acc", acc);
		r.add("ser", ser);
		return Backend.okFlat(r);
	}

	static double sum(JsonArray lines) {
		double t = 0;
		for (JsonElement l : lines) {
			t += num(str(l.getAsJsonObject(), "price")) * num(str(l.getAsJsonObject(), "quantity"));
		}
		return t;
	}

	// ---- the user's actions ----

	static Object delete(Store s, Call c) {
		List<JsonObject> gone = new ArrayList<>();
		for (String n : need(c, "ordernums", "请选择订单").split(",")) {
			JsonObject o = s.find("orders", "ordernum", n.trim());
			if (o == null || !str(c.requireUser(), "loginName").equals(str(o, "loginName"))) {
				throw new Call.Fail("订单不存在");
			}
			if (KEPT.get(table(o)).contains(str(o, "status"))) {
				throw new Call.Fail("订单" + n + "尚未结束，不能删除");
			}
			gone.add(o);
		}
		for (JsonObject o : gone) {
			s.table("orders").remove(o);
		}
		return Backend.ok(null);
	}

	static Object cancel(Store s, Call c) {
		JsonObject o = order(s, c, "orderNum");
		String reason = need(c, "reason", "请选择取消原因");
		if (!CANCELLABLE.get(table(o)).contains(str(o, "status"))) {
			throw new Call.Fail("订单当前状态不能取消");
		}
		Money.refund(s, c.requireUser(), o, "doorFee");
		Money.refund(s, c.requireUser(), o, "serviceFee");
		o.addProperty("cancelReason", reason);
		move(o, new String[] {"6", "9", "11"}[table(o)], "取消原因：" + reason);
		return Backend.ok(null);
	}

	static Object hurry(JsonObject o) {
		if (!"2".equals(str(o, "status"))) {
			throw new Call.Fail("订单当前状态不能催单");
		}
		o.addProperty("hurried", now());
		return Backend.ok(null);
	}

	static Object confirm(JsonObject o) {
		if (!"3".equals(str(o, "status"))) {
			throw new Call.Fail("工程师尚未上门服务");
		}
		if (at(o, "1", "3") || num(str(o, "serviceAmount")) > 0) {
			move(o, "4", "您已确认服务完成");
		} else {
			o.addProperty("serviceFee", "1");
			move(o, "5", "您已确认服务完成");
		}
		return Backend.ok(null);
	}

	static Object agree(JsonObject o) {
		if (!at(o, "1", "10") && !at(o, "34", "17")) {
			throw new Call.Fail("订单没有待确认的改派");
		}
		if ("doorFee".equals(due(o)) && num(str(o, "onsiteAmount")) > 0) {
			throw new Call.Fail("请先支付上门检测费");
		}
		move(o, "1", "您已同意改派");
		return Backend.ok(null);
	}

	/** instantappoint: designate an online engineer; selectapplyengineer: take one who applied for a grab order. */
	static Object appoint(Store s, Call c, boolean applicant) {
		JsonObject o = order(s, c, "orderNum");
		JsonObject e = engineer(s, need(c, "engineerId", "请选择工程师"));
		if (applicant) {
			if (!at(o, "2", "0")) {
				throw new Call.Fail("订单已不在抢单中");
			}
			if (!arr(o, "applyEngineers").contains(e.get("engineerId"))) {
				throw new Call.Fail("该工程师没有申请此订单");
			}
			o.addProperty("engineerid", str(e, "engineerId"));
			o.addProperty("onsiteAmount", money(num(str(e, "onsiteFee"))));
			move(o, num(str(o, "onsiteAmount")) > 0 ? "1" : "2", "已选择工程师" + str(e, "name"));
		} else {
			if (!at(o, "2", "0") && !at(o, "34", "9")) {
				throw new Call.Fail("订单当前状态不能预约工程师");
			}
			designate(o, e, "4");
		}
		return Backend.ok(null);
	}

	// ---- after-sale ----

	static Object applyAfterSale(Store s, Call c) {
		JsonObject o = order(s, c, "ordernum");
		String reason = need(c, "aftersaleReason", "请选择售后原因");
		if (!at(o, "234", "5")) {
			throw new Call.Fail("当前订单不能申请售后");
		}
		JsonObject a = new JsonObject();
		a.addProperty("aftersaleId", s.nextId());
		a.addProperty("ordernum", str(o, "ordernum"));
		a.addProperty("aftersaleStatus", "1");
		a.addProperty("aftersaleReason", reason);
		a.addProperty("aftersaleDescription", param(c, "aftersaleDescription"));
		a.add("storagePath", split(param(c, "storagePath")));
		a.add("photoPath", new JsonArray());
		a.addProperty("phone", str(s.find("engineers", "engineerId", str(o, "engineerid")), "phone"));
		a.addProperty("startDate", String.valueOf(System.currentTimeMillis()));
		a.addProperty("acceptDate", "");
		a.addProperty("endDate", "");
		s.table("aftersales").add(a);
		move(o, "6", "售后申请已提交：" + reason);
		return Backend.ok(a);
	}

	static JsonObject afterSale(Store s, JsonObject o) {
		List<JsonObject> all = rows(s, "aftersales", "ordernum", str(o, "ordernum"));
		if (all.isEmpty()) {
			throw new Call.Fail("没有售后信息");
		}
		return all.get(0);
	}

	static Object confirmAfterSale(Store s, Call c) {
		JsonObject o = order(s, c, "ordernum");
		JsonObject a = afterSale(s, o);
		if (!"2".equals(str(a, "aftersaleStatus"))) {
			throw new Call.Fail("工程师尚未确认售后");
		}
		String remark = need(c, "finishRemark", "请选择完成原因");
		a.addProperty("aftersaleStatus", "3");
		a.addProperty("finishRemark", remark);
		a.addProperty("endDate", String.valueOf(System.currentTimeMillis()));
		move(o, "8", "售后已完成：" + remark);
		return Backend.ok(null);
	}
}
