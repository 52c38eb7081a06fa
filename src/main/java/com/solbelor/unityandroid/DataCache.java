/*
 * Keeps purchase and reward-currency state in default preferences through DefaultPreferenceUtil,
 * under fixed keys that survive restarts. Getters and clearers that take no Context go through
 * UnityAndroidActivity.currentActivity, so before that activity is created or after it is
 * destroyed they return defaults (true, 0 or null) or do nothing. The add methods take an explicit
 * Context instead. The last pay item is held in a static field and loaded from ResponseHandler
 * storage only the first time it is asked for.
 */
package com.solbelor.unityandroid;

import android.content.Context;

import com.solbelor.pay.PayItem;
import com.solbelor.unityandroid.pay.checkout.ResponseHandler;
import com.solbelor.util.preference.DefaultPreferenceUtil;

public class DataCache
{
	/**
	 * Once this is non-null, lastPayItem returns it without reading storage again.
	 */
	public static PayItem receivedPayItem = null;
	private static final String PayItemConfirmPreference = "UNITY_ANDROID_PAY_ITEM_CONFIRMED_PREFERENCE";

	public static void confirmPayItem()
	{
		// Without a live activity the confirmation is dropped, not saved for later.
		if (UnityAndroidActivity.currentActivity != null)
			DefaultPreferenceUtil.setBoolean(
					UnityAndroidActivity.currentActivity,
					PayItemConfirmPreference, true);
	}

	public static void unconfirmPayItem(Context ctx)
	{
		DefaultPreferenceUtil.setBoolean(ctx, PayItemConfirmPreference, false);
	}

	public static boolean isPayItemConfirmed()
	{
		// Both a missing key and a missing activity give true, so an item counts as confirmed
		// unless unconfirmPayItem has written false.
		return (UnityAndroidActivity.currentActivity != null) ? DefaultPreferenceUtil
				.getBoolean(UnityAndroidActivity.currentActivity,
						PayItemConfirmPreference, true) : true;
	}

	public static PayItem lastPayItem()
	{
		// Null here is checked before the cache, so even a cached item is hidden while no activity
		// exists.
		if (UnityAndroidActivity.currentActivity == null)
		{
			return null;
		}

		if (receivedPayItem == null)
		{
			// Only reached when nothing is cached; a null from storage stays uncached and is
			// looked up again on the next call.
			receivedPayItem = ResponseHandler
					.getCurrentItemFromStorage(UnityAndroidActivity.currentActivity);
		}

		return receivedPayItem;
	}

	private static final String virtualCashCountPreference = "UNITY_ANDROID_VIRTUAL_CASH_COUNT_PREFERENCE";

	public static void addVirtualCash(Context ctx, int cash)
	{
		// Read, add, then write back: a stored 5 plus cash 3 saves 8, and a negative cash lowers
		// the total.
		int count = DefaultPreferenceUtil.getInt(ctx,
				virtualCashCountPreference, 0);

		DefaultPreferenceUtil
				.setInt(ctx, virtualCashCountPreference, count + cash);
	}

	public static int getVirtualCash()
	{
		return (UnityAndroidActivity.currentActivity != null) ? DefaultPreferenceUtil
				.getInt(UnityAndroidActivity.currentActivity,
						virtualCashCountPreference, 0) : 0;
	}

	public static void clearVirtualCash()
	{
		if (UnityAndroidActivity.currentActivity != null)
		{
			DefaultPreferenceUtil.setInt(UnityAndroidActivity.currentActivity,
					virtualCashCountPreference, 0);
		}
	}

	private static final String aarkiCashCountPreference = "UNITY_ANDROID_AARKI_CASH_COUNT_PREFERENCE";

	public static void addAarkiCash(Context ctx, int cash)
	{
		int count = DefaultPreferenceUtil.getInt(ctx,
				aarkiCashCountPreference, 0);

		// Same read-add-write as addVirtualCash, but on the separate Aarki counter, so the two
		// balances never mix.
		count = count + cash;
		DefaultPreferenceUtil.setInt(ctx, aarkiCashCountPreference, count);
	}

	public static int getAarkiCash()
	{
		return (UnityAndroidActivity.currentActivity != null) ? DefaultPreferenceUtil
				.getInt(UnityAndroidActivity.currentActivity,
						aarkiCashCountPreference, 0) : 0;
	}

	public static void clearAarkiCash()
	{
		if (UnityAndroidActivity.currentActivity != null)
		{
			DefaultPreferenceUtil.setInt(UnityAndroidActivity.currentActivity,
					aarkiCashCountPreference, 0);
		}
	}
}
