// Part of the stand-in backend (see Backend): points, vouchers, paying an order's fees (voucher, points, offline cash).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static server.Orders.money;
import static server.Orders.num;
import static server.Orders.str;

/**
 * Points are kept as a string on the user row, and 100 points count as 1.00 off a fee. discount
 * rejects point amounts below 0 or above the balance. It then spends a voucher, capped at the fee,
 * then points, capped at what is left. It records these lines in fee+"Info" and the remainder in
 * fee+"Left". For example, a fee of 30 with a voucher of 20 and 1500 points uses 1000 points and
 * leaves 0. pay first refunds any earlier attempt on the same fee, so retrying does not stack
 * discounts. pay calls Orders.paid once the remainder is at most 0.005. offlinePay books the
 * remainder as a cash line and marks the fee paid.
 */
class Money {

	/** Points won by sharing the app. */
	static final int SHARE_POINTS = 10;

	static void register(Backend b) {
		Store s = b.store;
		b.route("/u/order/pointandvoucher", c -> pointAndVoucher(s, c));
		b.route("/u/uservoucher/vouchers", c -> vouchers(s, c));
		b.route("/u/user_voucher/vouchers", c -> vouchers(s, c));
		b.route("/u/user_voucher/add_voucher_by_number", c -> addVoucher(s, c));
		b.route("/u/order_paymentinfo/order_pay", c -> pay(s, c));
		b.route("/userofflinepay", c -> offlinePay(s, c));
		b.route("/common/account/shareapp", c -> {
			JsonObject u = c.requireUser();
			setPoints(u, points(u) + SHARE_POINTS);
			return Backend.ok(String.valueOf(points(u)));
		});
	}

	static int points(JsonObject u) {
		return (int) num(str(u, "points"));
	}

	static void setPoints(JsonObject u, int points) {
		u.addProperty("points", String.valueOf(points));
	}

	static boolean usable(JsonObject v) {
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
		return !"1".equals(str(v, "used")) && (str(v, "endDate") == null || str(v, "endDate").compareTo(today) >= 0);
	}

	/** The user's vouchers, usable ones or used/expired ones. */
	static List<JsonElement> vouchersOf(Store s, JsonObject u, boolean usable) {
		List<JsonElement> out = new ArrayList<>();
		for (JsonObject v : Orders.rows(s, "vouchers", "loginName", str(u, "loginName"))) {
			if (usable(v) == usable) {
				out.add(Orders.copy(v, "voucherId", "name", "amount", "startDate", "endDate", "used"));
			}
		}
		return out;
	}

	static Object pointAndVoucher(Store s, Call c) {
		JsonObject u = c.requireUser();
		JsonObject r = new JsonObject();
		JsonArray list = new JsonArray();
		vouchersOf(s, u, true).forEach(list::add);
		r.add("voucher", list);
		r.addProperty("voucherSize", String.valueOf(list.size()));
		r.addProperty("onsiteAmount", "1".equals(c.param("orderType")) ? str(Orders.order(s, c, "orderNum"), "onsiteAmount") : "0");
		r.addProperty("point", String.valueOf(points(u)));
		return Backend.ok(r);
	}

	static Object vouchers(Store s, Call c) {
		return Backend.ok(Orders.page(vouchersOf(s, c.requireUser(), !"1".equals(c.param("used"))), c));
	}

	static Object addVoucher(Store s, Call c) {
		JsonObject u = c.requireUser();
		JsonObject v = s.find("vouchers", "seriesNumber", Orders.need(c, "seriesNumber", "请输入代金券编号"));
		if (v == null) {
			throw new Call.Fail("代金券编号无效");
		}
		if (str(v, "loginName") != null) {
			throw new Call.Fail("该代金券已被领取");
		}
		v.addProperty("loginName", str(u, "loginName"));
		return Backend.ok(Orders.copy(v, "voucherId", "name", "amount", "endDate"));
	}

	/**
	 * Takes a voucher and points off a fee ("doorFee" or "serviceFee") of an order; notes the lines in
	 * fee+"Info" and what is left in fee+"Left". Answers what is left to pay.
	 */
	static double discount(Store s, JsonObject u, JsonObject o, String fee, double gross, String voucherId, String usedPoints) {
		JsonArray lines = new JsonArray();
		double left = gross;
		int p = (int) num(usedPoints);
		if (p < 0 || p > points(u)) {
			throw new Call.Fail("积分不足");
		}
		if (voucherId != null && !voucherId.isEmpty()) {
			JsonObject v = s.find("vouchers", "voucherId", voucherId);
			if (v == null || !str(u, "loginName").equals(str(v, "loginName")) || !usable(v)) {
				throw new Call.Fail("代金券不可用");
			}
			double a = Math.min(num(str(v, "amount")), left);
			left -= a;
			v.addProperty("used", "1");
			v.addProperty("ordernum", str(o, "ordernum"));
			lines.add(line("代金券", a, "voucherId", voucherId));
		}
		p = (int) Math.min(p, Math.round(left * 100));
		if (p > 0) {
			setPoints(u, points(u) - p);
			left -= p / 100.0;
			lines.add(line("积分", p / 100.0, "points", String.valueOf(p)));
		}
		left = Math.max(0, left);
		o.add(fee + "Info", lines);
		o.addProperty(fee + "Left", money(left));
		return left;
	}

	static JsonObject line(String item, double amount, String key, String value) {
		JsonObject l = new JsonObject();
		l.addProperty("item", item);
		l.addProperty("amount", money(amount));
		if (key != null) {
			l.addProperty(key, value);
		}
		return l;
	}

	/**
	 * Gives back what was put on a fee: vouchers and points. An unpaid attempt is forgotten; a paid fee
	 * keeps its lines and becomes refunded ("2").
	 */
	static void refund(Store s, JsonObject u, JsonObject o, String fee) {
		for (JsonElement e : Orders.arr(o, fee + "Info")) {
			JsonObject l = e.getAsJsonObject();
			if (str(l, "voucherId") != null && !l.has("refunded")) {
				s.find("vouchers", "voucherId", str(l, "voucherId")).addProperty("used", "0");
			}
			setPoints(u, points(u) + (l.has("refunded") ? 0 : (int) num(str(l, "points"))));
			l.addProperty("refunded", "1");
		}
		o.remove(fee + "Left");
		if ("1".equals(str(o, fee))) {
			o.addProperty(fee, "2");
		} else {
			o.add(fee + "Info", new JsonArray());
		}
	}

	static String due(JsonObject o, Call c) {
		String fee = Orders.due(o);
		String costType = c.param("costType");
		if (fee == null || costType != null && !costType.isEmpty() && !costType.equals(fee.equals("doorFee") ? "1" : "2")) {
			throw new Call.Fail("该费用无需支付");
		}
		return fee;
	}

	static Object pay(Store s, Call c) {
		JsonObject u = c.requireUser();
		JsonObject o = Orders.order(s, c, "ordernum");
		String fee = due(o, c);
		refund(s, u, o, fee);
		double gross = num(str(o, fee.equals("doorFee") ? "onsiteAmount" : "serviceAmount"));
		double left = discount(s, u, o, fee, gross, c.param("uservoucherId"), c.param("usedPoint"));
		if (left <= 0.005) {
			Orders.paid(o, fee);
		}
		return Backend.ok(answer(o, left));
	}

	static Object offlinePay(Store s, Call c) {
		JsonObject o = Orders.order(s, c, "ordernum", "orderNum");
		String fee = due(o, c);
		double left = o.has(fee + "Left") ? num(str(o, fee + "Left"))
				: num(str(o, fee.equals("doorFee") ? "onsiteAmount" : "serviceAmount"));
		Orders.arr(o, fee + "Info").add(line("现金", left, null, null));
		o.addProperty(fee + "Way", "offline");
		Orders.paid(o, fee);
		return Backend.ok(answer(o, left));
	}

	static JsonObject answer(JsonObject o, double amount) {
		JsonObject r = new JsonObject();
		r.addProperty("ordernum", str(o, "ordernum"));
		r.addProperty("amount", money(amount));
		r.addProperty("status", str(o, "status"));
		return r;
	}
}
