package com.mobclix.android.sdk;

import android.content.Context;

/** Stand-in for Mobclix's 320x50 banner view. */
public class MobclixMMABannerXLAdView extends MobclixAdView
{
	public MobclixMMABannerXLAdView(Context context)
	{
		super(context);
	}
}
