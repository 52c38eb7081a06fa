/*
 * Keeps one paid item in the default shared preferences under three fixed keys and mirrors it into
 * DataCache. purchaseResponse writes it and getCurrentItemFromStorage reads it back; a new
 * purchase overwrites the old one.
 */
package com.solbelor.unityandroid.pay.checkout;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solbelor.pay.PayItem;
import com.solbelor.unityandroid.DataCache;

/**
 * Keeps the last paid item, so that Unity gets it even after a restart.
 */
public class ResponseHandler
{
	/**
	 * Renaming these keys would lose items already stored on devices.
	 */
	private static final String PID = "UNITY_ANDROID_PAY_ITEM_PID";
	private static final String PRICE = "UNITY_ANDROID_PAY_ITEM_PRICE";
	private static final String COUNT = "UNITY_ANDROID_PAY_ITEM_COUNT";

	/**
	 * Stores the paid item and marks it unconfirmed until Unity confirms it.
	 */
	public static void purchaseResponse(Context ctx, PayItem item)
	{
		// commit writes before it returns, so the item is on disk before DataCache is told.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(PID, item.pid)
				.putFloat(PRICE, item.price).putInt(COUNT, item.count).commit();

		DataCache.receivedPayItem = item;
		DataCache.unconfirmPayItem(ctx);
	}

	/**
	 * Null when no item was stored.
	 */
	public static PayItem getCurrentItemFromStorage(Context ctx)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Only the pid decides whether an item exists.
		String pid = pref.getString(PID, null);

		if (pid == null)
			return null;

		// A missing price or count reads as 0.
		return new PayItem(pid, pref.getFloat(PRICE, 0), pref.getInt(COUNT, 0));
	}
}
