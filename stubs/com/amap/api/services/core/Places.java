// Stand-in for the AMap search server's data: the place list (places.tsv, or the file named by -Damap.places).
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Places {

	public static class Place {
		public final String name, type, province, city, cityCode, adCode, district, township, road, number;
		public final double lat, lon;

		Place(String[] f) {
			name = f[0]; type = f[1]; province = f[2]; city = f[3]; cityCode = f[4]; adCode = f[5];
			district = f[6]; township = f[7]; road = f[8]; number = f[9];
			lat = Double.parseDouble(f[10]);
			lon = Double.parseDouble(f[11]);
		}

		/** City, district, road and number: the address the location service gives for a fix here. */
		public String address() {
			return city + district + road + number;
		}

		/** Metres to a point (haversine). */
		public double distanceTo(double latitude, double longitude) {
			double dLat = Math.toRadians(latitude - lat), dLon = Math.toRadians(longitude - lon);
			double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
					* Math.cos(Math.toRadians(latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
			return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		}

		/** True when the city is empty or names this place's city (by name with or without 市, or by code). */
		public boolean inCity(String c) {
			if (c == null || c.trim().length() == 0) {
				return true;
			}
			c = c.trim();
			return city.equals(c) || city.equals(c + "市") || cityCode.equals(c) || adCode.startsWith(c);
		}

		public boolean matches(String keyword) {
			return keyword == null || keyword.length() == 0 || name.contains(keyword) || address().contains(keyword)
					|| township.contains(keyword);
		}
	}

	private static List<Place> places;

	public static synchronized List<Place> all() {
		if (places == null) {
			List<Place> list = new ArrayList<Place>();
			String path = System.getProperty("amap.places");
			try {
				InputStream in = path != null ? new FileInputStream(path) : Places.class.getResourceAsStream("places.tsv");
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
				for (String line; (line = reader.readLine()) != null;) {
					if (line.trim().length() > 0 && !line.startsWith("#")) {
						list.add(new Place(line.split("\t")));
					}
				}
				reader.close();
			} catch (Exception e) {
				throw new IllegalStateException("place list not readable: " + (path != null ? path : "places.tsv"), e);
			}
			places = Collections.unmodifiableList(list);
		}
		return places;
	}

	/**
	 * Any point, however far from every listed place, takes the nearest listed place's address,
	 * unlike the real service, which names places from its own map data.
	 */
	public static Place nearest(double latitude, double longitude) {
		Place best = null;
		for (Place p : all()) {
			if (best == null || p.distanceTo(latitude, longitude) < best.distanceTo(latitude, longitude)) {
				best = p;
			}
		}
		return best;
	}

	/** Answers on the main thread after the caller returns, as the SDK's listeners are called. */
	public static void answer(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
