// Stand-in for AMap search's GeocodeSearch (a server): reverse geocoding answers with the nearest place of the place list;
// geocoding an address answers with the listed places in its city and district, those on its road first.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	private OnGeocodeSearchListener listener;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final OnGeocodeSearchListener target = listener;
		Places.answer(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					Places.Place place = Places.nearest(query.getPoint().getLatitude(), query.getPoint().getLongitude());
					target.onRegeocodeSearched(new RegeocodeResult(query, new RegeocodeAddress(place)), 0);
				}
			}
		});
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		final OnGeocodeSearchListener target = listener;
		Places.answer(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					String name = query.getLocationName() == null ? "" : query.getLocationName();
					List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
					for (Places.Place p : Places.all()) {
						// Unlike the real service, an address yields places only when it contains
						// their city and district text, so an unlisted or differently worded
						// address gives an empty list.
						if (name.contains(p.city) && name.contains(p.district)) {
							found.add(name.contains(p.road) ? 0 : found.size(), new GeocodeAddress(p));
						}
					}
					target.onGeocodeSearched(new GeocodeResult(found), 0);
				}
			}
		});
	}
}
