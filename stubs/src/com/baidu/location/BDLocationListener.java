// Stand-in for the Baidu Location SDK's BDLocationListener (location callback).
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
