/*
 * Writes debug-level lines under its own tag and shares FelDebug's switch, so one flag silences
 * both loggers.
 */
package com.solbelor.unityandroid.debug;

import android.util.Log;

import com.solbelor.felad.FelDebug;

/**
 * Debug log of the plug-in, quiet while FelDebug.DEBUG is off.
 */
public class Debug
{
	public static void print(String msg)
	{
		if (FelDebug.DEBUG)
			Log.d("UnityAndroid", msg);
	}
}
