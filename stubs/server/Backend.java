// Stand-in for the app's backend server (not to be had): a small working replacement on 127.0.0.1, JDK HttpServer + Gson, in-memory state seeded from stubs/server/seed*.json.
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class Backend {

	public interface Route {
		Object handle(Call call) throws Exception;
	}

	private static final Gson GSON = new Gson();
	/** Listings the older maintenance screens ask for without a token. */
	private static final Set<String> OPEN = Set.of("/u/maintain/list", "/u/maintain_package/list");
	private final Map<String, Route> routes = new HashMap<>();
	private HttpServer http;
	public final Store store;

	public Backend() {
		store = Store.load(System.getProperty("comewell.seed", "stubs/server"));
		Accounts.register(this);
		Catalogue.register(this);
		Engineers.register(this);
		Addresses.register(this);
		Orders.register(this);
		Comments.register(this);
		Maintenance.register(this);
		Money.register(this);
		Invoices.register(this);
		Pages.register(this);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** Starts on 127.0.0.1 (port 0 = a free one) and answers the port. */
	public int start(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
	}

	private void serve(HttpExchange ex) {
		Object answer;
		try {
			Call call = new Call(ex, store);
			Route route = routes.get(call.path);
			if (call.path.startsWith("/u/") && !OPEN.contains(call.path) && !store.knownToken(call.token)) {
				answer = call.token == null ? oauthError("unauthorized", "Full authentication is required to access this resource")
						: oauthError("invalid_token", "Invalid access token: " + call.token);
			} else {
				answer = route == null ? error("没有这个接口: " + call.path) : route.handle(call);
			}
		} catch (Call.Fail f) {
			answer = error(f.getMessage());
		} catch (Exception e) {
			answer = error("服务器错误: " + e);
		}
		try {
			byte[] bytes = answer instanceof byte[] ? (byte[]) answer
					: (answer instanceof Pages.Html ? ((Pages.Html) answer).text : answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream"
					: answer instanceof Pages.Html ? "text/html;charset=UTF-8" : "application/json;charset=UTF-8");
			// Every answer is sent with status 200, OAuth errors too; Spring OAuth answers
			// unauthorized and invalid_token with status 401.
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		} catch (Exception ignored) {
		} finally {
			ex.close();
		}
	}

	/** {"result":"success","msg":"操作成功","object":payload} */
	public static Map<String, Object> ok(Object payload) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("result", "success");
		m.put("msg", "操作成功");
		m.put("object", payload);
		return m;
	}

	/** ok(payload), with the payload's keys copied to the top level too (paths the app reads unwrapped). */
	@SuppressWarnings("unchecked")
	public static Map<String, Object> okFlat(Object payload) {
		Map<String, Object> m = ok(payload);
		Map<String, Object> top = GSON.fromJson(GSON.toJson(payload), Map.class);
		for (Map.Entry<String, Object> e : top.entrySet()) {
			m.putIfAbsent(e.getKey(), e.getValue());
		}
		return m;
	}

	public static Map<String, Object> error(String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("result", "error");
		m.put("msg", msg);
		return m;
	}

	/** A Spring-OAuth error: {"error":…,"error_description":…} (no result, no msg). */
	public static Map<String, Object> oauthError(String error, String description) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("error", error);
		m.put("error_description", description);
		return m;
	}

	public static void main(String[] args) throws Exception {
		int port = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("http://127.0.0.1:" + port);
	}
}
