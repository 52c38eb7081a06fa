package com.tapjoy;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Tapjoy SDK, an offer-wall service: holds the user's points balance and opens
 * the offers as an activity.
 */
public class TapjoyConnect
{
	public static final String CURRENCY = "points";

	/** The user's balance at Tapjoy. */
	public static int tapPoints = 0;

	private static TapjoyConnect instance;

	private final Context context;
	public final String appId;
	public String bannerAdSize;

	private TapjoyConnect(Context context, String appId)
	{
		this.context = context;
		this.appId = appId;
	}

	public static void requestTapjoyConnect(Context context, String appId, String secretKey)
	{
		instance = new TapjoyConnect(context, appId);
	}

	/** Null until requestTapjoyConnect has run. */
	public static TapjoyConnect getTapjoyConnectInstance()
	{
		return instance;
	}

	public void setBannerAdSize(String size)
	{
		bannerAdSize = size;
	}

	/**
	 * Answers at once from tapPoints, whereas Tapjoy's SDK asks its server and calls the notifier
	 * later.
	 */
	public void getTapPoints(TapjoyNotifier notifier)
	{
		notifier.getUpdatePoints(CURRENCY, tapPoints);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier)
	{
		if (amount > tapPoints)
		{
			notifier.getSpendPointsResponseFailed("Balance too low");
			return;
		}
		tapPoints -= amount;
		notifier.getSpendPointsResponse(CURRENCY, tapPoints);
	}

	public void showOffers()
	{
		context.startActivity(new Intent("com.tapjoy.OFFERS").putExtra("appId", appId)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
