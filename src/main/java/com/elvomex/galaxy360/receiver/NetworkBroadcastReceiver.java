package com.elvomex.galaxy360.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Process;
import android.util.Log;

import com.elvomex.galaxy360.utils.MathUtils;
import com.elvomex.galaxy360.utils.NetWorkUtils;

/**
 * The per-network counters and the start value are static, so every receiver instance adds to the same
 * totals and counts from where the last one stopped.
 */
public class NetworkBroadcastReceiver extends BroadcastReceiver {

	public static int network_state = 0;// 当前网络状态
	public static double _2G = 0.0;
	public static double _3G = 0.0;
	public static double _WIFI = 0.0;
	private final String TAG = "NetworkBroadcastReceiver";
	private static double startSoftTraffic = 0.0;
	private double endSoftTraffic = 0.0;
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		updateTraffic(true);
		// Start is moved up to end after each update, so the next delta is counted from here.
		startSoftTraffic = MathUtils.reserved2Decimals1(endSoftTraffic);
	}

	public void updateTraffic(boolean isFirst) {
		System.out.println(" COME IN");
		// The app's own traffic in KB, received plus sent.
		endSoftTraffic = (TrafficStats.getUidRxBytes(Process.myUid()) + TrafficStats
				.getUidTxBytes(Process.myUid())) / 1024.0;
		// Codes other than 1, 2 or 3 count as disconnected and add nothing.
		network_state = NetWorkUtils.getConnectedType(context); // 1为2G，2为3G,
																// 3为WIFI
		if (network_state == 1) {
			_2G = _2G
					+ MathUtils
							.reserved2Decimals1(endSoftTraffic - startSoftTraffic);
			Log.e(TAG, "当前网络为2G");

		} else if (network_state == 2) {
			_3G = _3G
					+ MathUtils
							.reserved2Decimals1(endSoftTraffic - startSoftTraffic);

			Log.e(TAG, "当前网络为3G");

		} else if (network_state == 3) {
			_WIFI = _WIFI
					+ MathUtils
							.reserved2Decimals1(endSoftTraffic - startSoftTraffic);

			Log.e(TAG, "当前网络为WIFI");

		} else {
			Log.e(TAG, "当前网络已中断");
		}
	}
}
