// Stand-in for the Baidu Map SDK's LocationData (plain data for the "my location" overlay).
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
	public float accuracy;
	public float direction;
}
