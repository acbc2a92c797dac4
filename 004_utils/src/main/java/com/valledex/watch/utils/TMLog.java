/*
 * Writes warnings to the Android log under the fixed tag "TMLog", which tests read back.
 */
package com.valledex.watch.utils;

import android.util.Log;

public class TMLog {

	private static final String TAG = "TMLog";

	public static void LOGW(String msg) {
		Log.w(TAG, msg);
	}
}
