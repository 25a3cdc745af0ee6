// Part of the stand-in backend (see Backend): the web pages the app shows in its WebView (page/common/*), made from the store.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

class Pages {

	/** An HTML answer (Backend sends it as text/html). */
	static final class Html {
		final String text;

		Html(String title, String body) {
			text = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + esc(title) + "</title></head><body><h3>"
					+ esc(title) + "</h3>" + body + "</body></html>";
		}
	}

	static void register(Backend b) {
		Store s = b.store;
		b.route("/page/common/aboutAs", c -> new Html("关于我们", "<p>家电维修、保养、安装，一键预约，认证工程师上门服务。</p>"));
		b.route("/page/common/UserServiceProtocol", c -> new Html("服务条款",
				"<ol><li>用户应如实填写报修信息与联系方式。</li><li>费用以平台收费标准为准，服务完成后支付。</li><li>平台保护用户个人信息，不向第三方提供。</li></ol>"));
		b.route("/page/common/appServiceExplain", c -> new Html("售后服务流程",
				"<ol><li>订单完成后可申请售后。</li><li>工程师确认售后并再次上门。</li><li>售后完成后确认结果。</li></ol>"));
		b.route("/page/common/feedBack", c -> new Html("意见反馈", "<form action=\"/userfeedback\" method=\"get\">"
				+ "<input type=\"hidden\" name=\"access_token\" value=\"" + esc(c.token) + "\"><textarea name=\"content\"></textarea>"
				+ "<input name=\"contact\" placeholder=\"联系方式\"><button type=\"submit\">提交</button></form>"));
		b.route("/page/common/myPoint", c -> {
			JsonObject u = c.requireUser();
			return new Html("我的积分", "<p>当前积分：" + esc(Store.str(u, "points")) + "</p><p>分享应用、每日签到均可获得积分。</p>");
		});
		// services of a category (all when none), each with its price; the category's door fee
		b.route("/page/common/serviceCharge", c -> {
			String category = c.param("category", ""), brand = c.param("brand", "");
			StringBuilder sb = new StringBuilder(brand.isEmpty() ? "" : "<p>品牌：" + esc(brand) + "</p>");
			for (JsonElement e : s.table("categories")) {
				JsonObject cat = e.getAsJsonObject();
				if (category.isEmpty() || category.equals(Store.str(cat, "name"))) {
					sb.append("<h4>").append(esc(Store.str(cat, "name"))).append("（上门检测费 ").append(esc(Store.str(cat, "doorFee")))
							.append(" 元）</h4>").append(services(s.rows("services", "category", Store.str(cat, "name"))));
				}
			}
			return new Html("收费详情", sb.toString());
		});
		b.route("/page/common/engineeritemCharge", c -> {
			JsonObject e = Orders.engineer(s, c.param("ownerId", ""));
			StringBuilder sb = new StringBuilder("<p>" + esc(Store.str(e, "name")) + " 上门费 " + esc(Store.str(e, "onsiteFee")) + " 元</p>");
			for (JsonElement cat : Orders.arr(e, "categorys")) {
				sb.append(services(s.rows("services", "category", cat.getAsString())));
			}
			return new Html("费用明细", sb.toString());
		});
		b.route("/page/common/popularize", c -> {
			JsonObject e = Orders.engineer(s, c.param("engineerId", ""));
			return new Html("工程师赞赏", "<p>" + esc(Store.str(e, "name")) + "：" + esc(Store.str(e, "industryResume")) + "，已服务 "
					+ esc(Store.str(e, "services")) + " 单。</p>");
		});
		for (JsonElement e : s.table("categories")) {
			String category = Store.str(e.getAsJsonObject(), "name");
			b.route("/page/common/maintain-" + category, c -> {
				StringBuilder sb = new StringBuilder();
				for (JsonObject a : s.rows("articles", "categoryName", category)) {
					sb.append("<h4>").append(esc(Store.str(a, "title"))).append("</h4><p>").append(esc(Store.str(a, "content"))).append("</p>");
				}
				return new Html(category + "保养小提示", sb.length() == 0 ? "<p>定期清洁，按说明书保养。</p>" : sb.toString());
			});
		}
	}

	private static String services(List<JsonObject> list) {
		StringBuilder sb = new StringBuilder("<table>");
		for (JsonObject o : list) {
			sb.append("<tr><td>").append(esc(Store.str(o, "name"))).append("</td><td>").append(esc(Store.str(o, "price"))).append(" 元/")
					.append(esc(Store.str(o, "unit"))).append("</td><td>").append(esc(Store.str(o, "description"))).append("</td></tr>");
		}
		return sb.append("</table>").toString();
	}

	static String esc(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
