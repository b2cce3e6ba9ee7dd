/*
 * Shows short toasts through one shared Toast so that a new message replaces the current one
 * instead of queueing.
 */
package com.elvomex.galaxy360.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast提示，新的提示替换掉正在显示的提示
 */
public class ToastUtils {

	/**
	 * Static, so it is shared across all callers and keeps the last toast's context reachable.
	 */
	private static Toast toast = null;

	public static void showTextToast(Context context, String msg) {
		if (toast != null) {
			// Cancelling first stops the old text from staying on screen before the new one.
			toast.cancel();
		}
		toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.show();
	}

}
