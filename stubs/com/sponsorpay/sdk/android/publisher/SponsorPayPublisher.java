package com.sponsorpay.sdk.android.publisher;

import android.content.Context;
import android.content.Intent;

import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;

/**
 * Stand-in for the SponsorPay SDK, an offer-wall service: holds the coins earned since the last
 * request and gives the offer wall's Intent.
 */
public class SponsorPayPublisher
{
	public static final String OFFER_WALL_ACTION = "com.sponsorpay.OFFER_WALL";

	/** Coins the user earned at SponsorPay since the last request. */
	public static double coinsSinceLastRequest = 0;

	public static Intent getIntentForOfferWallActivity(Context context, String userId,
			boolean shouldStayOpen, String appId)
	{
		return new Intent(OFFER_WALL_ACTION).putExtra("userId", userId)
				.putExtra("shouldStayOpen", shouldStayOpen).putExtra("appId", appId);
	}

	/**
	 * Answers at once from the local count, whereas SponsorPay's SDK asks its currency server and
	 * answers later.
	 */
	public static void requestNewCoins(Context context, String userId,
			SPCurrencyServerListener listener, String transactionId, String securityToken,
			String appId)
	{
		if (securityToken == null || securityToken.length() == 0)
		{
			listener.onSPCurrencyServerError(new CurrencyServerAbstractResponse("INVALID_TOKEN"));
			return;
		}
		double delta = coinsSinceLastRequest;
		coinsSinceLastRequest = 0;
		listener.onSPCurrencyDeltaReceived(new CurrencyServerDeltaOfCoinsResponse(delta));
	}
}
