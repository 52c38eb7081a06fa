package net.youmi.android.appoffers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Youmi SDK, an offer-wall service: keeps the app's id and opens the offers as
 * an activity.
 */
public class YoumiOffersManager
{
	public static String appId;

	public static void init(Context context, String id, String password)
	{
		appId = id;
	}

	public static void showOffers(Activity activity, int type)
	{
		activity.startActivity(new Intent("net.youmi.OFFERS").putExtra("appId", appId));
	}
}
