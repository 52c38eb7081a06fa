package com.mobisage.android;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for Mobsage's banner view, an ad service that is not rebuilt: a plain view that keeps
 * its publisher id.
 */
public class MobiSageAdBanner extends RelativeLayout
{
	public final String publisherId;

	public MobiSageAdBanner(Activity activity, String publisherId)
	{
		super(activity);
		this.publisherId = publisherId;
	}
}
