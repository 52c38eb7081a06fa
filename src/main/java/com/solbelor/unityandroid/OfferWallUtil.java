/*
 * Opens an offer wall from one of three providers and asks the providers for points the user has
 * earned. showOfferWall uses Youmi when FelAdManager enables locale offer walls, the device
 * language is Chinese and an IMEI is present. Otherwise MathUtil.probabilityEvent, weighted by
 * FelAdManager.offerWallTapjoyWeight, picks Tapjoy or SponsorPay, and a toast follows in every
 * case. The activity passed in is cast to TapjoyNotifier and SPCurrencyServerListener, so it must
 * implement both; UnityAndroidActivity does, and the point results reach it through those
 * callbacks.
 */
package com.solbelor.unityandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solbelor.ad.MathUtil;
import com.solbelor.ad.ProbabilityEvent;
import com.solbelor.felad.FelAdManager;
import com.solbelor.util.AndroidUtil;
import com.solbelor.util.SuperUtil;
import com.solbelor.util.ToastUtil;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

import net.youmi.android.appoffers.YoumiOffersManager;

public class OfferWallUtil
{
	public final static String PREF_IS_FIRST_OPEN = "IS_FIRST_OPEN";

	/**
	 * Holds the activity last passed to showOfferWall; UnityAndroidActivity.onDestroy sets it back
	 * to null.
	 */
	public static Activity _act;

	public static void showOfferWall(final Activity activity,
			final String appId)
	{
		_act = activity;

		if (FelAdManager.isEnableOfferWallLocale
				&& SuperUtil.isUsingChinese()
				&& AndroidUtil.isEmptyIMEI(activity) == false)
			YoumiOffersManager.showOffers(activity, 0);
		else
		{
			// The in() branch opens Tapjoy and the out() branch opens SponsorPay.
			MathUtil.probabilityEvent(FelAdManager.offerWallTapjoyWeight,
					new ProbabilityEvent()
					{
						@Override
						public void in()
						{
							// The cast throws ClassCastException if the activity does not
							// implement TapjoyNotifier.
							showTapjoy((TapjoyNotifier) activity);
						}

						@Override
						public void out()
						{
							showSponsorPay(activity, appId);
						}
					});
		}

		showAlert(activity);

	}

	private static void showAlert(Context ctx)
	{
		// The message string is looked up by name at runtime rather than through a generated R
		// constant.
		ToastUtil.alertLong(ctx, ctx.getResources().getIdentifier(
				"offer_wall_alert_message", "string", ctx.getPackageName()));
	}

	public static void showSponsorPay(Activity activity, String appId)
	{
		try
		{
			// The user id comes from AndroidUtil.getAndroidUniqueID, the same id
			// getSponsorPayPoints sends when it asks for coins.
			Intent i = SponsorPayPublisher.getIntentForOfferWallActivity(
					activity, AndroidUtil.getAndroidUniqueID(activity), true,
					appId);

			activity.startActivityForResult(i, 255);
		}
		catch (RuntimeException ex)
		{
			ex.printStackTrace();
		}
	}

	public static void getOfferWallPoints(Activity activity,
			String securityToken, String sponsorpay_id)
	{
		getSponsorPayPoints(activity, securityToken, sponsorpay_id);
		// SponsorPay is asked first and Tapjoy second; each answers through its own callback on
		// the same activity.
		getTapjoyPoints((TapjoyNotifier) activity);
	}

	public static void getSponsorPayPoints(Activity activity,
			String securityToken, String sponsorpay_id)
	{
		try
		{
			SponsorPayPublisher.requestNewCoins(activity,
					AndroidUtil.getAndroidUniqueID(activity),
					(SPCurrencyServerListener) activity, null, securityToken,
					sponsorpay_id);
		}
		catch (RuntimeException ex)
		{
			ex.printStackTrace();
		}
	}

	public static void showTapjoy(TapjoyNotifier activity)
	{
		// Uses the shared TapjoyConnect instance, which FelAdManager.trackInit is given the Tapjoy
		// keys to set up.
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	public static void getTapjoyPoints(TapjoyNotifier activity)
	{
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(activity);
	}
}
