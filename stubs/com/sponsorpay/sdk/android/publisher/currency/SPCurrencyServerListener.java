package com.sponsorpay.sdk.android.publisher.currency;

/** Stand-in for SponsorPay's currency-server callback. */
public interface SPCurrencyServerListener
{
	void onSPCurrencyServerError(CurrencyServerAbstractResponse response);

	void onSPCurrencyDeltaReceived(CurrencyServerDeltaOfCoinsResponse response);
}
