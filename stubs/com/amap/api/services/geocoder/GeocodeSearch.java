// Stand-in for AMap search's GeocodeSearch (a server): reverse geocoding answers with the nearest place of the place list.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.Places;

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
					target.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(place)), 0);
				}
			}
		});
	}
}
