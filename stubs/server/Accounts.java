// Part of the stand-in backend (see Backend): tokens, accounts, SMS codes, user info, app version, geography, guide pages.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Accounts {

	private static final SecureRandom RANDOM = new SecureRandom();

	static void register(Backend b) {
		Store s = b.store;
		b.route("/oauth/token", c -> token(s, c));
		b.route("/common/account/is_exist", c -> {
			JsonObject u = s.find("users", "loginName", c.param("phone", ""));
			if (u == null) {
				throw new Call.Fail("账号信息有误");
			}
			return Backend.ok("ROLE_ENGINEER".equals(Store.str(u, "role")) ? "工程师" : "用户");
		});
		b.route("/common/account/register", c -> {
			String name = c.param("loginName", "");
			String pwd = c.param("password", "");
			if (name.isEmpty() || pwd.isEmpty()) {
				throw new Call.Fail("请输入账号和密码");
			}
			if (s.find("users", "loginName", name) != null) {
				throw new Call.Fail("该手机号已注册");
			}
			JsonObject u = new JsonObject();
			u.addProperty("userId", s.nextId());
			u.addProperty("loginName", name);
			u.addProperty("password", pwd);
			u.addProperty("role", c.param("role", "ROLE_USER"));
			u.addProperty("userName", name);
			u.addProperty("cellphone", name);
			u.addProperty("phoneNumber", name);
			u.addProperty("points", "0");
			u.addProperty("userLevel", "1");
			s.table("users").add(u);
			return Backend.ok(null);
		});
		// Registration: the app makes the code itself (tplValue) and checks it itself.
		b.route("/common/sms/security", c -> {
			s.keepCode(mobile(c), c.param("tplValue", ""));
			JsonObject sent = new JsonObject();
			sent.addProperty("reason", "操作成功");
			sent.addProperty("error_code", 0);
			Map<String, Object> m = Backend.ok(sent);
			m.put("reason", "操作成功");
			return m;
		});
		// Find password: the server makes the code and answers the key it is kept under.
		b.route("/common/sms/security_verification", c -> Backend.ok(s.keepCode(mobile(c), String.format("%06d", RANDOM.nextInt(1000000)))));
		b.route("/common/account/find_password", c -> {
			String phone = c.param("phone", "");
			JsonObject sent = s.find("smsCodes", "key", c.param("key", ""));
			JsonObject u = s.find("users", "loginName", phone);
			if (sent == null || !phone.equals(Store.str(sent, "phone"))) {
				throw new Call.Fail("验证码已失效，请重新获取");
			}
			if (!Store.str(sent, "code").equals(c.param("code"))) {
				throw new Call.Fail("验证码错误");
			}
			if (u == null) {
				throw new Call.Fail("账号信息有误");
			}
			u.addProperty("password", password(c));
			s.table("smsCodes").remove(sent);
			return Backend.ok(null);
		});
		b.route("/common/account/update_password", c -> {
			JsonObject u = c.requireUser();
			if (!Store.str(u, "password").equals(c.param("originalPWD"))) {
				throw new Call.Fail("原密码错误");
			}
			u.addProperty("password", password(c));
			return Backend.ok(null);
		});
		b.route("/u/user/user_info", c -> {
			JsonObject info = c.requireUser().deepCopy();
			info.remove("password");
			return Backend.okFlat(info);
		});
		b.route("/u/user/edituserinfo", c -> {
			JsonObject u = c.requireUser();
			for (String f : new String[] {"userName", "userSex", "age", "cellphone", "email", "userPhoto"}) {
				if (c.param(f) != null) {
					u.addProperty(f, c.param(f));
				}
			}
			return Backend.ok(null);
		});
		// Daily sign-in: 5 points once a day.
		b.route("/u/user/sign", c -> {
			JsonObject u = c.requireUser();
			String today = LocalDate.now().toString();
			if (today.equals(Store.str(u, "lastSign"))) {
				throw new Call.Fail("今天已经签到过了");
			}
			u.addProperty("lastSign", today);
			u.addProperty("points", String.valueOf(Integer.parseInt("0" + Store.str(u, "points")) + 5));
			JsonObject signed = new JsonObject();
			signed.addProperty("points", Store.str(u, "points"));
			signed.addProperty("signDate", today);
			return Backend.ok(signed);
		});
		b.route("/common/app/version/user", c -> {
			List<JsonObject> versions = s.rows("appVersions", "role", c.param("role", "1"));
			if (versions.isEmpty()) {
				throw new Call.Fail("没有版本信息");
			}
			JsonObject v = versions.get(versions.size() - 1).deepCopy();
			if (!Store.str(v, "url").startsWith("http")) {
				v.addProperty("url", c.base() + Store.str(v, "url"));
			}
			return Backend.ok(v);
		});
		b.route("/common/app/version/update", c -> {
			c.requireUser().addProperty("appVersion", c.param("version", ""));
			return Backend.ok(null);
		});
		b.route("/common/geography/update", c -> geography(s, c.intParam("version", 0)));
		b.route("/guiding", c -> {
			List<JsonElement> pages = new ArrayList<>();
			s.table("guides").forEach(pages::add);
			pages.sort((x, y) -> Integer.compare(x.getAsJsonObject().get("sort").getAsInt(), y.getAsJsonObject().get("sort").getAsInt()));
			return Backend.ok(pages);
		});
	}

	private static String mobile(Call c) {
		String phone = c.param("mobile", "");
		if (!phone.matches("1\\d{10}")) {
			throw new Call.Fail("请输入正确的手机号");
		}
		return phone;
	}

	private static String password(Call c) {
		String pwd = c.param("password", "");
		if (pwd.isEmpty()) {
			throw new Call.Fail("请输入新密码");
		}
		return pwd;
	}

	/** Client-credentials (guest), password and refresh-token grants, answered as Spring OAuth does. */
	private static Object token(Store s, Call c) {
		// No client id or secret is checked for any grant, while Spring OAuth requires the client
		// to authenticate at its token endpoint.
		String grant = c.param("grant_type", "");
		String name;
		if ("client_credentials".equals(grant)) {
			name = "";
		} else if ("password".equals(grant)) {
			JsonObject u = s.find("users", "loginName", c.param("username", ""));
			if (u == null || !Store.str(u, "password").equals(c.param("password"))) {
				return Backend.oauthError("invalid_grant", "Bad credentials");
			}
			name = Store.str(u, "loginName");
		} else if ("refresh_token".equals(grant)) {
			String rt = c.param("refresh_token", "");
			JsonObject u = rt.startsWith("r") ? s.userForToken(rt.substring(1)) : null;
			if (u == null) {
				return Backend.oauthError("invalid_grant", "Invalid refresh token: " + rt);
			}
			name = Store.str(u, "loginName");
		} else {
			return Backend.oauthError("unsupported_grant_type", "Unsupported grant type: " + grant);
		}
		Map<String, Object> m = new LinkedHashMap<>();
		String token = s.issueToken(name);
		m.put("access_token", token);
		m.put("token_type", "bearer");
		if (!name.isEmpty()) {
			// Spring issues a separate random refresh token; here it is the access token with "r"
			// in front, which the refresh grant strips off to find the user.
			m.put("refresh_token", "r" + token);
		}
		// Always 43199, where Spring OAuth reports the seconds the token has left.
		m.put("expires_in", 43199);
		m.put("scope", name.isEmpty() ? "read" : "read write");
		return m;
	}

	/** The area changes since a client's version: rows added, updated or deleted after it, by province and city. */
	private static Object geography(Store s, int since) {
		Map<String, Map<String, Map<String, String>>> add = new LinkedHashMap<>(), update = new LinkedHashMap<>(), delete = new LinkedHashMap<>();
		int version = since;
		for (JsonElement e : s.table("areas")) {
			JsonObject a = e.getAsJsonObject();
			int added = num(a, "added"), updated = num(a, "updated"), deleted = num(a, "deleted");
			version = Math.max(version, Math.max(added, Math.max(updated, deleted)));
			Map<String, Map<String, Map<String, String>>> into = deleted > 0 ? (added > since ? null : deleted > since ? delete : null)
					: added > since ? add : updated > since ? update : null;
			if (into != null) {
				into.computeIfAbsent(Store.str(a, "province"), k -> new LinkedHashMap<>())
						.computeIfAbsent(Store.str(a, "city"), k -> new LinkedHashMap<>())
						.put(Store.str(a, "id"), Store.str(a, "country"));
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("version", String.valueOf(version));
		o.add("add", provinces(add));
		o.add("update", provinces(update));
		o.add("delete", provinces(delete));
		return Backend.ok(o);
	}

	private static int num(JsonObject o, String field) {
		return o.has(field) ? o.get(field).getAsInt() : 0;
	}

	/** [{province, geo:[{city, country:[names], id:[ids]}]}] */
	private static JsonArray provinces(Map<String, Map<String, Map<String, String>>> tree) {
		JsonArray list = new JsonArray();
		for (Map.Entry<String, Map<String, Map<String, String>>> p : tree.entrySet()) {
			JsonArray geo = new JsonArray();
			for (Map.Entry<String, Map<String, String>> city : p.getValue().entrySet()) {
				JsonObject g = new JsonObject();
				g.addProperty("city", city.getKey());
				JsonArray names = new JsonArray(), ids = new JsonArray();
				for (Map.Entry<String, String> d : city.getValue().entrySet()) {
					ids.add(d.getKey());
					names.add(d.getValue());
				}
				g.add("country", names);
				g.add("id", ids);
				geo.add(g);
			}
			JsonObject o = new JsonObject();
			o.addProperty("province", p.getKey());
			o.add("geo", geo);
			list.add(o);
		}
		return list;
	}
}
