// Stand-in for the Baidu Location SDK's BDLocation (a location fix): only the getters the app calls.
package com.baidu.location;

public class BDLocation {
	double latitude;
	double longitude;
	String city;

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 0f;
	}

	public float getDerect() {
		return 0f;
	}

	public String getCity() {
		return city;
	}
}
