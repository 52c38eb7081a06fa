package com.aarki;

import android.content.Context;

/** Stand-in for Aarki's app registration: keeps the app key. */
public class AarkiContact
{
	public static String appKey;

	public static void registerApp(Context context, String key, String userId)
	{
		appKey = key;
	}
}
