// Stand-in for the Baidu Map SDK's MKAddrInfo (reverse geocoding result).
package com.baidu.mapapi.search;

public class MKAddrInfo {
	public MKGeocoderAddressComponent addressComponents;
}
