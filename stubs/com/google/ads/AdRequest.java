package com.google.ads;

/** Stand-in for Admob's ad request. */
public class AdRequest
{
	public enum ErrorCode { NO_FILL, NETWORK_ERROR }
}
