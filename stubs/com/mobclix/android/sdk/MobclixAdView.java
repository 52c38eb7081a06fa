package com.mobclix.android.sdk;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for Mobclix's banner view, an ad service that is not rebuilt: a plain view that counts
 * the ads asked of it.
 */
public class MobclixAdView extends RelativeLayout
{
	public int adRequests = 0;
	private MobclixAdViewListener listener;

	public MobclixAdView(Context context)
	{
		super(context);
	}

	public void addMobclixAdViewListener(MobclixAdViewListener listener)
	{
		this.listener = listener;
	}

	public void getAd()
	{
		adRequests++;
	}
}
