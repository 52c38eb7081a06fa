/*
 * Reads device identifiers: whether an IMEI is present, and the Android ID from the secure
 * settings.
 */
package com.solbelor.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class AndroidUtil
{
	/**
	 * True when the device gives no IMEI, also when reading the phone state is refused.
	 */
	public static boolean isEmptyIMEI(Context ctx)
	{
		try
		{
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null || imei.length() == 0;
		}
		catch (SecurityException ex)
		{
			// Thrown when READ_PHONE_STATE is not granted; OfferWallTest grants it before it
			// relies on the IMEI.
			return true;
		}
	}

	public static String getAndroidUniqueID(Context ctx)
	{
		return Settings.Secure.getString(ctx.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
}
