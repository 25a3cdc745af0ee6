// Part of the stand-in backend (see Backend): one request, with its params, JSON body and caller.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Call {

	/** A business error: answered as {"result":"error","msg":…}. */
	public static class Fail extends RuntimeException {
		public Fail(String msg) {
			super(msg);
		}
	}

	public final String method;
	public final String path;
	public final Map<String, String> query = new HashMap<>();
	public final JsonObject body;
	public final String token;
	public final Map<String, String> headers = new HashMap<>();
	private final Store store;

	Call(HttpExchange ex, Store store) throws Exception {
		this.store = store;
		method = ex.getRequestMethod();
		// from the raw text: "//u/…" would parse as an authority "u"
		path = decode(ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/{2,}", "/"));
		readPairs(ex.getRequestURI().getRawQuery());
		for (String h : ex.getRequestHeaders().keySet()) {
			headers.put(h.toLowerCase(), ex.getRequestHeaders().getFirst(h));
		}
		byte[] bytes;
		try (InputStream in = ex.getRequestBody()) {
			bytes = in.readAllBytes();
		}
		String text = new String(bytes, StandardCharsets.UTF_8).trim();
		// a form body (the password grant) is read as the query is
		if (headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded")) {
			readPairs(text);
		}
		body = text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
		String auth = headers.get("authorization");
		token = query.containsKey("access_token") ? query.get("access_token")
				: auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
	}

	private void readPairs(String raw) {
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i);
				String v = i < 0 ? "" : pair.substring(i + 1);
				query.put(decode(k), decode(v));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** A parameter from the query string or the JSON body; null when absent. */
	public String param(String name) {
		if (query.containsKey(name)) {
			return query.get(name);
		}
		JsonElement e = body.get(name);
		return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	public String param(String name, String fallback) {
		String v = param(name);
		return v == null || v.isEmpty() ? fallback : v;
	}

	public int intParam(String name, int fallback) {
		try {
			return Integer.parseInt(param(name, String.valueOf(fallback)));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	/** This server's own address as the caller reached it, for links it hands out. */
	public String base() {
		return "http://" + headers.getOrDefault("host", "127.0.0.1") + "/";
	}

	/** The logged-in user behind the token, or null for a guest (client) token. */
	public JsonObject user() {
		return store.userForToken(token);
	}

	/** The logged-in user, or a Fail that the app shows. */
	public JsonObject requireUser() {
		JsonObject u = user();
		if (u == null) {
			throw new Fail("请先登录");
		}
		return u;
	}
}
