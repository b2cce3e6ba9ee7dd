// Stand-in for the Baidu Map SDK's MKSearch. Only reverse geocoding is used: there is no geocoding service,
// so it answers (on the main thread, like the SDK) with the city and district of the location setting,
// the system properties stubs.location.city (default 深圳市) and stubs.location.district (default 福田区).
// An empty stubs.location.city is a position it cannot resolve: then it answers, as the SDK does on
// failure, a null result with a nonzero error code.
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKSearch {
	private MKSearchListener listener;

	public boolean init(BMapManager bmapMan, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int reverseGeocode(GeoPoint pt) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				String city = System.getProperty("stubs.location.city", "深圳市");
				if (city.isEmpty()) {
					if (listener != null) {
						listener.onGetAddrResult(null, 100);
					}
					return;
				}
				MKAddrInfo info = new MKAddrInfo();
				info.addressComponents = new MKGeocoderAddressComponent();
				info.addressComponents.city = city;
				info.addressComponents.district = System.getProperty("stubs.location.district", "福田区");
				if (listener != null) {
					listener.onGetAddrResult(info, 0);
				}
			}
		});
		return 0;
	}
}
