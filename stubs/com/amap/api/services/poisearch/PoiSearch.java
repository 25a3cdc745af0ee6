// Stand-in for AMap search's PoiSearch (a server): searches the place list by keyword, category and city, or around a point.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
	private final Query query;
	private OnPoiSearchListener listener;
	private SearchBound bound;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail result, int rCode);
	}

	public static class Query {
		private final String query, ctgr, city;
		private int pageSize = 20;
		private int pageNum = 0;

		public Query(String query, String ctgr, String city) {
			this.query = query == null ? "" : query.trim();
			this.ctgr = ctgr == null ? "" : ctgr;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Query)) {
				return false;
			}
			Query q = (Query) o;
			return query.equals(q.query) && ctgr.equals(q.ctgr) && String.valueOf(city).equals(String.valueOf(q.city))
					&& pageSize == q.pageSize && pageNum == q.pageNum;
		}

		@Override
		public int hashCode() {
			return Arrays.hashCode(new Object[] {query, ctgr, city, pageSize, pageNum});
		}
	}

	public static class SearchBound {
		private final LatLonPoint center;
		private final int radius;
		private final boolean distanceSort;

		public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
			this.center = center;
			this.radius = radiusInMeters;
			this.distanceSort = isDistanceSort;
		}
	}

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void setBound(SearchBound bound) {
		this.bound = bound;
	}

	public void searchPOIAsyn() {
		final OnPoiSearchListener target = listener;
		final SearchBound area = bound;
		// Searches the local place list instead of AMap's server and always reports code 0, even
		// for an empty page; onPoiItemDetailSearched is never called.
		Places.answer(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.onPoiSearched(search(area), 0);
				}
			}
		});
	}

	private PoiResult search(final SearchBound area) {
		List<String> types = Arrays.asList(query.ctgr.split("\\|"));
		List<Places.Place> hits = new ArrayList<Places.Place>();
		for (Places.Place place : Places.all()) {
			boolean where = area != null
					? place.distanceTo(area.center.getLatitude(), area.center.getLongitude()) <= area.radius
					: place.inCity(query.city);
			if (where && place.matches(query.query) && (query.ctgr.length() == 0 || types.contains(place.type))) {
				hits.add(place);
			}
		}
		if (area != null && area.distanceSort) {
			Collections.sort(hits, new Comparator<Places.Place>() {
				@Override
				public int compare(Places.Place a, Places.Place b) {
					double lat = area.center.getLatitude(), lon = area.center.getLongitude();
					return Double.compare(a.distanceTo(lat, lon), b.distanceTo(lat, lon));
				}
			});
		}
		List<PoiItem> page = new ArrayList<PoiItem>();
		for (int i = query.pageNum * query.pageSize; i < hits.size() && page.size() < query.pageSize; i++) {
			page.add(new PoiItem(hits.get(i)));
		}
		Map<String, SuggestionCity> cities = new LinkedHashMap<String, SuggestionCity>();
		if (hits.isEmpty() && area == null && query.query.length() > 0) {
			for (Places.Place place : Places.all()) {
				if (place.matches(query.query) && !cities.containsKey(place.city)) {
					cities.put(place.city, new SuggestionCity(place.city, place.cityCode, place.adCode.substring(0, 4) + "00"));
				}
			}
		}
		return new PoiResult(query, page, new ArrayList<SuggestionCity>(cities.values()));
	}
}
