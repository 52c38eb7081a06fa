/*
 * Shortcuts for single boolean and int values in the app's default shared preferences, so callers
 * need not fetch the preferences themselves.
 */
package com.solbelor.util.preference;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Reads and writes the default shared preferences; getters return the given default when unset.
 */
public class DefaultPreferenceUtil
{
	public static boolean getBoolean(Context ctx, String key, boolean defValue)
	{
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(key, defValue);
	}

	public static void setBoolean(Context ctx, String key, boolean value)
	{
		// commit writes before it returns, and its success result is ignored.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context ctx, String key, int defValue)
	{
		// Reading a key that was stored as another type throws ClassCastException.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getInt(key, defValue);
	}

	public static void setInt(Context ctx, String key, int value)
	{
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(key, value).commit();
	}
}
