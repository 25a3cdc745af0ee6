// Part of the stand-in backend (see Backend): the in-memory tables, seeded from seed*.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class Store {

	private final Map<String, JsonArray> tables = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final AtomicLong ids = new AtomicLong(1000);

	static Store load(String dir) {
		Store s = new Store();
		File[] files = new File(dir).listFiles((d, n) -> n.startsWith("seed") && n.endsWith(".json"));
		if (files == null) {
			throw new IllegalStateException("no seed data in " + new File(dir).getAbsolutePath());
		}
		Arrays.sort(files);
		for (File f : files) {
			try {
				JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
				for (Map.Entry<String, JsonElement> e : o.entrySet()) {
					s.table(e.getKey()).addAll(e.getValue().getAsJsonArray());
				}
			} catch (Exception e) {
				throw new IllegalStateException("bad seed file " + f, e);
			}
		}
		return s;
	}

	/** A table by name (created empty on first use). */
	public synchronized JsonArray table(String name) {
		return tables.computeIfAbsent(name, k -> new JsonArray());
	}

	/** The first row of a table whose field equals value, or null. */
	public synchronized JsonObject find(String table, String field, String value) {
		for (JsonElement e : table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	public String nextId() {
		return String.valueOf(ids.incrementAndGet());
	}

	/** Issues a token for a login name ("" for a guest client). */
	public synchronized String issueToken(String loginName) {
		String t = "t" + nextId() + Long.toHexString(System.nanoTime());
		tokens.put(t, loginName);
		return t;
	}

	public synchronized JsonObject userForToken(String token) {
		String name = token == null ? null : tokens.get(token);
		return name == null || name.isEmpty() ? null : find("users", "loginName", name);
	}
}
