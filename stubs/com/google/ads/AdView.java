package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for Admob's banner view, an ad service that is not rebuilt: a plain view that keeps
 * its ad unit id and the last request it was given.
 */
public class AdView extends RelativeLayout implements Ad
{
	public final String adUnitId;
	public AdRequest request;
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId)
	{
		super(activity);
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Only stores the request, whereas AdMob fetches an ad and calls the listener.
	 */
	public void loadAd(AdRequest request)
	{
		this.request = request;
	}

	public void destroy()
	{
		request = null;
		listener = null;
	}
}
