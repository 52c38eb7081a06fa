package com.flurry.android;

import android.content.Context;

/** Stand-in for Flurry's tracking: keeps the key of the open session, null when none is open. */
public class FlurryAgent
{
	public static String sessionKey;

	/**
	 * Only keeps the key, whereas Flurry starts a tracked session.
	 */
	public static void onStartSession(Context context, String apiKey)
	{
		sessionKey = apiKey;
	}

	public static void onEndSession(Context context)
	{
		sessionKey = null;
	}
}
