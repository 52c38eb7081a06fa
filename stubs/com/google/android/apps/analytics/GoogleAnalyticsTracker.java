package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Analytics' tracker: keeps the session's account, the page views waiting to
 * be sent and those dispatched.
 */
public class GoogleAnalyticsTracker
{
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	public String accountId;
	public final List<String> pending = new ArrayList<String>();
	public final List<String> dispatched = new ArrayList<String>();

	public static GoogleAnalyticsTracker getInstance()
	{
		return instance;
	}

	public void startNewSession(String accountId, Context context)
	{
		this.accountId = accountId;
	}

	public void trackPageView(String page)
	{
		if (accountId != null)
			pending.add(page);
	}

	/**
	 * Only moves the pending views to dispatched, whereas the Google Analytics tracker sends them
	 * over the network.
	 */
	public boolean dispatch()
	{
		dispatched.addAll(pending);
		pending.clear();
		return true;
	}

	public void stopSession()
	{
		accountId = null;
	}
}
