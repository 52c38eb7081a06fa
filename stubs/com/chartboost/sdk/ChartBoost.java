package com.chartboost.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Chartboost SDK, a full-screen ad service that is not rebuilt: shows an
 * interstitial as an activity when its delegate allows.
 */
public class ChartBoost
{
	private static ChartBoost shared;

	private Context context;
	private ChartBoostDelegate delegate;
	private String appId;
	private String appSignature;

	public static ChartBoost getSharedChartBoost(Context context)
	{
		if (shared == null)
			shared = new ChartBoost();
		shared.context = context;
		return shared;
	}

	public void setDelegate(ChartBoostDelegate delegate)
	{
		this.delegate = delegate;
	}

	public void setAppId(String appId)
	{
		this.appId = appId;
	}

	public void setAppSignature(String appSignature)
	{
		this.appSignature = appSignature;
	}

	/** Starts the SDK's session; the stand-in has nothing to start. */
	public void install()
	{
	}

	public void showInterstitial()
	{
		if (delegate != null && !delegate.shouldRequestInterstitial())
			return;
		if (delegate != null && !delegate.shouldDisplayInterstitial(null))
			return;
		context.startActivity(new Intent("com.chartboost.INTERSTITIAL")
				.putExtra("appId", appId).putExtra("appSignature", appSignature));
	}
}
