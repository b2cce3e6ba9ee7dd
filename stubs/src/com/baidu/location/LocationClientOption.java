// Stand-in for the Baidu Location SDK's LocationClientOption: keeps only the scan span, the other settings have no effect here.
package com.baidu.location;

public class LocationClientOption {
	public static int GpsFirst = 1;
	public static int NetWorkFirst = 2;
	int scanSpan;

	public void setOpenGps(boolean open) {
	}

	public void setServiceName(String name) {
	}

	public void setPoiExtraInfo(boolean b) {
	}

	public void setAddrType(String type) {
	}

	public void setCoorType(String type) {
	}

	public void setPriority(int priority) {
	}

	public void setScanSpan(int millis) {
		scanSpan = millis;
	}

	public void setPoiNumber(int n) {
	}

	public void disableCache(boolean b) {
	}
}
