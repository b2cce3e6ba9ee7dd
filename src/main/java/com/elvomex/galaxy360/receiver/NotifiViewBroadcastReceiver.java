/*
 * Forwards each broadcast it receives to the Handler given to its constructor as an empty message
 * with what 0, ignoring the intent's action and extras.
 */
package com.elvomex.galaxy360.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * 广播接收者
 * 
 */
public class NotifiViewBroadcastReceiver extends BroadcastReceiver {
	private Handler mHandler;
	public static String NOTIFI_LEFT_FRAMENT = "NOTIFI_LEFT_FRAMENT";
	public static String NOTIFI_RIGHT_FRAMENT = "NOTIFI_RIGHT_FRAMENT";
	
	public NotifiViewBroadcastReceiver(Handler handler) {
		mHandler = handler;
	}
	
	/**
	 * 此方法是在收到这个广播时回调
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {
		System.out.println("=============进来");
		mHandler.sendEmptyMessage(0);
	}
}
