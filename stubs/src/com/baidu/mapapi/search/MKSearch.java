// Stand-in for the Baidu Map SDK's MKSearch. Only reverse geocoding is used: there is no geocoding service,
// so it answers (on the main thread, like the SDK) with the city and district of the location setting,
// the system properties stubs.location.city (default 深圳市) and stubs.location.district (default 福田区).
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
				MKAddrInfo info = new MKAddrInfo();
				info.addressComponents = new MKGeocoderAddressComponent();
				info.addressComponents.city = System.getProperty("stubs.location.city", "深圳市");
				info.addressComponents.district = System.getProperty("stubs.location.district", "福田区");
				if (listener != null) {
					listener.onGetAddrResult(info, 0);
				}
			}
		});
		return 0;
	}
}
