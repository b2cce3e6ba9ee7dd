/*
 * Holds the custom Baidu location permission name as a constant.
 */
package com.elvomex.galaxy360;

public final class Manifest {
	public static final class permission {
		public final static String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
	}
}
