package com.sponsorpay.sdk.android.publisher.currency;

/** Stand-in for SponsorPay's currency-server answer; the error code is null on success. */
public class CurrencyServerAbstractResponse
{
	private final String errorCode;

	public CurrencyServerAbstractResponse(String errorCode)
	{
		this.errorCode = errorCode;
	}

	public String getErrorCode()
	{
		return errorCode;
	}
}
