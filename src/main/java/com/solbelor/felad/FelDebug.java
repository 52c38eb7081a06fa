/*
 * Writes error and info lines to the Android log under one tag, gated by a single switch that the
 * plug-in's Debug logger also reads.
 */
package com.solbelor.felad;

import android.util.Log;

/**
 * Log switch of the ad library. Nothing is logged while DEBUG is false.
 */
public class FelDebug {

	/**
	 * Public and mutable, so it can be switched at run time; it starts on.
	 */
	public static boolean DEBUG = true;

	private static final String TAG = "FelAd";

	public static void e(String msg) {
		if (DEBUG) {
			Log.e(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (DEBUG) {
			Log.i(TAG, msg);
		}
	}
}
