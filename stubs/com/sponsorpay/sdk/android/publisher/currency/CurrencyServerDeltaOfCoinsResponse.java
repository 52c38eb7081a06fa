package com.sponsorpay.sdk.android.publisher.currency;

/** Stand-in for SponsorPay's answer with the coins earned since the last request. */
public class CurrencyServerDeltaOfCoinsResponse extends CurrencyServerAbstractResponse
{
	private final double deltaOfCoins;

	public CurrencyServerDeltaOfCoinsResponse(double deltaOfCoins)
	{
		super(null);
		this.deltaOfCoins = deltaOfCoins;
	}

	public double getDeltaOfCoins()
	{
		return deltaOfCoins;
	}
}
