package com.madhouse.android.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for Smartmad's banner view, an ad service that is not rebuilt: a plain view that keeps
 * its ad space id and passes the service's events to its listener.
 */
public class AdView extends RelativeLayout
{
	public final String adSpaceId;
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs, int defStyle, String adSpaceId,
			int refreshInterval, int animation, int bannerType, boolean isTest)
	{
		super(context, attrs, defStyle);
		this.adSpaceId = adSpaceId;
	}

	public void setListener(AdListener listener)
	{
		this.listener = listener;
	}

	/** An event from the ad service, such as 3 for an invalid ad. */
	public void onServiceEvent(int eventCode)
	{
		if (listener != null)
			listener.onAdEvent(this, eventCode);
	}
}
