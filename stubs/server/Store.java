// Part of the stand-in backend (see Backend): the in-memory tables, seeded from seed*.json.
package server;

/*
 * Tables of seed.json (all values strings unless said):
 * users {userId, loginName (phone), password, role ROLE_USER|ROLE_ENGINEER, userName, realityName, userSex, age,
 *   cellphone, phoneNumber, email, userPhoto, points, userLevel, signature, postCode, lastSign, appVersion}
 * appVersions {id, role, version, versionName (integer string), flag, remark, url, type}
 * areas {id, province, city, country, added, updated?, deleted? (numbers: geography versions)}
 * guides {id, sort (number), title, picture}
 * categoryTypes {id, name}; categories {id, name, categoryType, doorFee, productTypes [names]}
 * brands {id, name, important (boolean), phone, logo, categorys [names]}; models {id, category, brand, name}
 * services {id, category, name, price, unit, description}
 * informations {id, receiverType, content, pushTime (epoch ms)}; articles {id, categoryName, title, content, publishDate}
 * engineers {engineerId, name, jobNumber, phone, certification, egLevel, star (number), services, goodEvaluateRating,
 *   xCoordinate (longitude), yCoordinate (latitude), city, area, address, enterPriseName, personalPhotoPath,
 *   industryResume, serviceStartTime, serviceEndTime, points, onsiteFee, bail, repairType, online (boolean),
 *   categorys [names], qualification [paths], accredits [{accreditId, accreditCategory, accreditBrand,
 *   accreditStart, accreditEnd, imagePath, auditStatus, isEnable}]}
 * enterprises {enterpriseId, name, phone, logo}
 * maintains {id, enterpriseId, category, productName, title, price, goodsType 单品|套餐, image, band1..3,
 *   description, simpledescribe, verbosedescribe, goodsales, totalsales}
 * Made at run time: addresses {useraddrId, loginName, AddressInfo fields, defaultStatus (boolean)},
 * searchHistory {loginName, xCoordinate, yCoordinate, searchAddr, searchDate}, smsCodes {key, phone, code}.
 * Read from part 2's tables: orders {ordernum, loginName, status, acceptType, contactX, contactY, orderTitle,
 *   contactaddr, contactname, contactphone, contactSex, planStarttime, brand, applyEngineers [engineerIds]},
 * evaluates {engineerId} (counted for an engineer's reviews).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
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

	/** The rows of a table whose field equals value. */
	public synchronized List<JsonObject> rows(String table, String field, String value) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : table(table)) {
			JsonObject o = e.getAsJsonObject();
			if (value != null && value.equals(str(o, field))) {
				list.add(o);
			}
		}
		return list;
	}

	/** A field as a string ("" when absent or null). */
	public static String str(JsonObject o, String field) {
		JsonElement e = o == null ? null : o.get(field);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** Keeps an SMS code sent to a phone (no real SMS is sent: it is printed) and answers its key. */
	public synchronized String keepCode(String phone, String code) {
		JsonObject row = new JsonObject();
		row.addProperty("key", "k" + nextId() + Long.toHexString(System.nanoTime()));
		row.addProperty("phone", phone);
		row.addProperty("code", code);
		table("smsCodes").add(row);
		System.out.println("SMS to " + phone + ": " + code);
		return row.get("key").getAsString();
	}

	/** The last SMS code sent to a phone, or null. */
	public synchronized String lastCode(String phone) {
		List<JsonObject> sent = rows("smsCodes", "phone", phone);
		return sent.isEmpty() ? null : str(sent.get(sent.size() - 1), "code");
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

	/** Issued tokens never expire. */
	public synchronized boolean knownToken(String token) {
		return token != null && tokens.containsKey(token);
	}

	public synchronized JsonObject userForToken(String token) {
		String name = token == null ? null : tokens.get(token);
		return name == null || name.isEmpty() ? null : find("users", "loginName", name);
	}
}
