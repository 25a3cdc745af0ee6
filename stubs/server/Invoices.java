// Part of the stand-in backend (see Backend): the user's invoices, uploaded files and images, feedback, share content, recommenders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static server.Orders.copy;
import static server.Orders.need;
import static server.Orders.param;
import static server.Orders.str;

/**
 * Every handler here is a lambda registered on Backend that reads or writes rows in the shared
 * Store tables "invoices", "files" and "feedbacks", or the static FILES map of raw bytes, which
 * register seeds with a generated 64×24 PNG under "activity.png". Invoice calls find a row by
 * userinvoiceId, else invoiceId, and fail unless its loginName is the caller's. Answers copy only
 * FIELDS. An upload keeps only word characters, dots and hyphens in its name, stores the decoded
 * base64 under "upload/<nextId>-<name>", and records that nextId as the file's id. /file/image
 * then answers the stored bytes themselves.
 */
class Invoices {

	/** The promotion banner of every order (attachments.activity), relative to the server root. */
	static final String ACTIVITY = "file/image?path=activity.png";
	static final String[] FIELDS = {"userinvoiceId", "category", "model", "modelType", "brand", "num", "storagePath", "expireDate"};
	/** Uploaded files by path. */
	static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

	static void register(Backend b) {
		Store s = b.store;
		FILES.put("activity.png", banner());
		b.route("/u/user_invoice/invoices", c -> list(s, c));
		b.route("/u/user_invoice/invoice_info", c -> Backend.ok(copy(invoice(s, c), FIELDS)));
		b.route("/u/user_invoice/and_invoice", c -> {
			JsonObject i = new JsonObject();
			i.addProperty("userinvoiceId", s.nextId());
			i.addProperty("loginName", str(c.requireUser(), "loginName"));
			i.addProperty("num", "1");
			need(c, "category", "请选择品类");
			fill(i, c);
			s.table("invoices").add(i);
			return Backend.ok(copy(i, FIELDS));
		});
		b.route("/u/user_invoice/edit_invoice", c -> Backend.ok(copy(fill(invoice(s, c), c), FIELDS)));
		b.route("/u/user_invoice/delinvoice", c -> {
			s.table("invoices").remove(invoice(s, c));
			return Backend.ok(null);
		});
		b.route("/aliyun/upload.do", c -> {
			String name = need(c, "name", "没有文件名").replaceAll("[^\\w.-]", "_");
			String path = "upload/" + s.nextId() + "-" + name;
			FILES.put(path, Base64.getDecoder().decode(need(c, "data", "没有文件内容")));
			JsonObject f = new JsonObject();
			f.addProperty("id", path.substring(7, path.indexOf('-')));
			f.addProperty("path", path);
			s.table("files").add(f);
			return Backend.ok(f);
		});
		b.route("/file/image", c -> {
			byte[] bytes = FILES.get(String.valueOf(c.param("path")));
			if (bytes == null) {
				throw new Call.Fail("文件不存在");
			}
			return bytes;
		});
		b.route("/downimage", c -> Backend.ok("file/image?path=" + file(s, c)));
		b.route("/downloadfile", c -> Backend.ok(absolute(c, "file/image?path=" + file(s, c))));
		b.route("/userfeedback", c -> {
			JsonObject f = new JsonObject();
			f.addProperty("loginName", str(c.user(), "loginName"));
			f.addProperty("content", need(c, "content", "请输入反馈内容"));
			f.addProperty("contact", param(c, "contact"));
			f.addProperty("date", Orders.now());
			s.table("feedbacks").add(f);
			return Backend.ok(null);
		});
		b.route("/file/share", c -> {
			JsonObject r = new JsonObject();
			r.addProperty("title", "家电维修保养，一键预约");
			r.addProperty("introduction", "分享给好友，即可获得积分");
			r.addProperty("url", "http://" + c.headers.get("host") + "/page/common/aboutAs");
			r.addProperty("picture", ACTIVITY);
			return Backend.ok(r);
		});
		b.route("/common/user_recommend/userRecommend", c -> recommender(s, c));
	}

	/** A path relative to this server made a whole address (the app loads these images as they come). */
	static String absolute(Call c, String path) {
		return path == null || path.isEmpty() || path.startsWith("http") ? path : "http://" + c.headers.get("host") + "/" + path;
	}

	static JsonObject absolute(Call c, JsonObject row, String... fields) {
		for (String f : fields) {
			if (row.has(f)) {
				row.addProperty(f, absolute(c, str(row, f)));
			}
		}
		return row;
	}

	static byte[] banner() {
		BufferedImage img = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xFFE0B2));
		g.fillRect(0, 0, 64, 24);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	static String file(Store s, Call c) {
		JsonObject f = s.find("files", "id", need(c, "id", "没有文件编号"));
		if (f == null) {
			throw new Call.Fail("文件不存在");
		}
		return str(f, "path");
	}

	static JsonObject invoice(Store s, Call c) {
		JsonObject i = s.find("invoices", "userinvoiceId", param(c, "userinvoiceId", "invoiceId"));
		if (i == null || !str(c.requireUser(), "loginName").equals(str(i, "loginName"))) {
			throw new Call.Fail("发票不存在");
		}
		return i;
	}

	/** Sets the fields the call carries; an absent one (e.g. an unchanged picture) keeps its value. */
	static JsonObject fill(JsonObject i, Call c) {
		for (String f : new String[] {"category", "brand", "model", "modelType", "expireDate", "storagePath"}) {
			if (c.param(f) != null) {
				i.addProperty(f, c.param(f));
			}
		}
		return i;
	}

	static Object list(Store s, Call c) {
		List<JsonObject> all = Orders.rows(s, "invoices", "loginName", str(c.requireUser(), "loginName"));
		JsonArray rows = new JsonArray();
		for (JsonElement e : Orders.page(all, c)) {
			rows.add(copy(e.getAsJsonObject(), FIELDS));
		}
		int no = Math.max(c.intParam("pageNO", 1), 1), size = c.intParam("pageSize", 10);
		JsonObject r = new JsonObject();
		r.addProperty("total", String.valueOf(all.size()));
		r.addProperty("first", String.valueOf(no == 1));
		r.addProperty("last", String.valueOf(no * size >= all.size()));
		r.addProperty("pageNO", String.valueOf(no));
		r.addProperty("pageSize", String.valueOf(size));
		r.add("dataList", rows);
		return Backend.ok(r);
	}

	/** Who recommended the app, by code: a user's phone or an engineer's job number; noted on the caller. */
	static Object recommender(Store s, Call c) {
		String code = need(c, "code", "请输入邀请码");
		JsonObject u = s.find("users", "loginName", code);
		JsonObject e = u == null ? s.find("engineers", "jobNumber", code) : null;
		if (u == null && e == null) {
			throw new Call.Fail("邀请码无效");
		}
		JsonObject r = new JsonObject();
		r.addProperty("name", u != null ? str(u, "userName") : str(e, "name"));
		r.addProperty("role", u != null ? "用户" : "工程师");
		JsonObject me = c.user();
		if (me != null && me != u) {
			me.addProperty("recommender", code);
		}
		return Backend.ok(r);
	}
}
