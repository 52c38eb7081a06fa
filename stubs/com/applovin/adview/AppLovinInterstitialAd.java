package com.applovin.adview;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for AppLovin's interstitial, a full-screen ad service, shown as an activity. */
public class AppLovinInterstitialAd
{
	public static void show(Activity activity)
	{
		activity.startActivity(new Intent("com.applovin.INTERSTITIAL"));
	}
}
