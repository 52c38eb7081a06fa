package com.mobclix.android.sdk;

/** Stand-in for Mobclix's banner listener. */
public interface MobclixAdViewListener
{
	void onSuccessfulLoad(MobclixAdView view);

	void onFailedLoad(MobclixAdView view, int errorCode);
}
