// Stand-in for the Baidu Location SDK's LocationClient. There is no location device: the fix comes from the
// Java system properties stubs.location.lat, stubs.location.lng and stubs.location.city (default: Shenzhen),
// reported on the main thread like the SDK's callback, again every scan span (>= 1000 ms) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BDLocationListener listener;
	private LocationClientOption option = new LocationClientOption();
	private final Runnable report = new Runnable() {
		public void run() {
			BDLocation location = new BDLocation();
			location.latitude = Double.parseDouble(System.getProperty("stubs.location.lat", "22.543"));
			location.longitude = Double.parseDouble(System.getProperty("stubs.location.lng", "114.058"));
			location.city = System.getProperty("stubs.location.city", "深圳市");
			if (option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
			if (listener != null) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		this.listener = listener;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stop() {
		handler.removeCallbacks(report);
	}
}
