// Stand-in for the Baidu Map SDK's BMapManager (map engine manager): there is no engine to start, init succeeds.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		return true;
	}
}
