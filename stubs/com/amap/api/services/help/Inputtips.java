// Stand-in for AMap search's Inputtips (a server): suggests place names of the place list that contain the typed text.
package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
	private final InputtipsListener listener;

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	public void requestInputtips(final String keyword, final String city) throws AMapException {
		if (keyword == null || keyword.trim().length() == 0) {
			throw new AMapException("无效的参数 - IllegalArgumentException");
		}
		// Tips come from the local place list, not AMap's server, and the code is always 0.
		Places.answer(new Runnable() {
			@Override
			public void run() {
				List<Tip> tips = new ArrayList<Tip>();
				for (Places.Place place : Places.all()) {
					if (place.inCity(city) && place.matches(keyword.trim())) {
						tips.add(new Tip(place.name));
					}
				}
				listener.onGetInputtips(tips, 0);
			}
		});
	}
}
