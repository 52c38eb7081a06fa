package com.madhouse.android.ads;

/** Stand-in for Smartmad's banner listener. */
public interface AdListener
{
	void onAdFullScreenStatus(boolean isFullScreen);

	void onAdEvent(AdView view, int eventCode);
}
