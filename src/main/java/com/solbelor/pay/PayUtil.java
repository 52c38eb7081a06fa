/*
 * Builds the query for an offer-wall credit report and hands it to NetUtils, which sends it in the
 * background.
 */
package com.solbelor.pay;

import android.content.Context;

import com.solbelor.unityandroid.net.NetUtils;

public class PayUtil
{
	/**
	 * Reports cash credited from an offer wall to the ads server. orderId is null for offer walls.
	 */
	public static void submitPaymentOfferWall(Context ctx, int count, String orderId)
	{
		// Package com.x, count 7 and a null orderId give offerwall?pname=com.x&count=7; a non-null
		// orderId adds &orderid= and its value.
		NetUtils.submit("offerwall?pname=" + ctx.getPackageName() + "&count=" + count
				+ (orderId == null ? "" : "&orderid=" + orderId));
	}
}
