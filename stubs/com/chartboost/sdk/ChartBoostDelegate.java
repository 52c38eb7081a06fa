package com.chartboost.sdk;

import android.view.View;

/** Stand-in for Chartboost's delegate, asked before an interstitial is requested and shown. */
public interface ChartBoostDelegate
{
	boolean shouldRequestInterstitial();

	boolean shouldDisplayInterstitial(View interstitialView);

	void didFailToLoadInterstitial();

	void didDismissInterstitial(View interstitialView);

	void didCloseInterstitial(View interstitialView);

	void didClickInterstitial(View interstitialView);

	boolean shouldDisplayLoadingViewForMoreApps();

	boolean shouldRequestMoreApps();

	boolean shouldDisplayMoreApps(View interstitialView);

	void didFailToLoadMoreApps();

	void didDismissMoreApps(View moreAppsView);

	void didCloseMoreApps(View interstitialView);

	void didClickMoreApps(View moreAppsView);
}
