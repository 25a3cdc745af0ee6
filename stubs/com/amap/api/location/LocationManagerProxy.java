// Stand-in for AMap location's LocationManagerProxy (a device): reports the position set by -Damap.location=lat,lon (default Hangzhou).
package com.amap.api.location;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
	/** System property holding the device's position as "latitude,longitude". */
	public static final String POSITION = "amap.location";
	private static final String DEFAULT_POSITION = "30.2741,120.1551";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
	private boolean gpsEnabled = true;

	private LocationManagerProxy() {
	}

	public static LocationManagerProxy getInstance(Activity activity) {
		return new LocationManagerProxy();
	}

	public void requestLocationData(final String provider, final long minTime, float minDistance,
			final AMapLocationListener listener) {
		listeners.add(listener);
		// minDistance is ignored and the same configured fix is sent again every minTime ms, and
		// minTime 0 or less gives a single fix; the real service reports the device's actual
		// movement.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!listeners.contains(listener)) {
					return;
				}
				listener.onLocationChanged(fix(provider));
				if (minTime > 0 && listeners.contains(listener)) {
					handler.postDelayed(this, minTime);
				}
			}
		});
	}

	public void setGpsEnable(boolean enabled) {
		gpsEnabled = enabled;
	}

	public void removeUpdates(AMapLocationListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		listeners.clear();
		handler.removeCallbacksAndMessages(null);
	}

	private AMapLocation fix(String provider) {
		String[] position = System.getProperty(POSITION, DEFAULT_POSITION).split(",");
		AMapLocation location = new AMapLocation(gpsEnabled ? "gps" : provider);
		location.setLatitude(Double.parseDouble(position[0].trim()));
		location.setLongitude(Double.parseDouble(position[1].trim()));
		location.setTime(System.currentTimeMillis());
		Places.Place place = Places.nearest(location.getLatitude(), location.getLongitude());
		location.setAddressParts(place.province, place.city, place.district, place.road, place.address());
		return location;
	}
}
