package com.apsalar.sdk;

import android.content.Context;

/** Stand-in for Apsalar's tracking: keeps the key of the open session, null when none is open. */
public class Apsalar
{
	public static String sessionKey;

	public static void startSession(Context context, String apiKey, String secret)
	{
		sessionKey = apiKey;
	}

	public static void endSession()
	{
		sessionKey = null;
	}
}
