/*
 * Covers the offer walls: which wall opens for a given locale, IMEI, config flag and Tapjoy
 * weight, and how points waiting at each network become cash in DataCache when the activity
 * resumes. The SDK test classes keep static point balances that the tests set directly, and
 * Host.reset sets them back to zero. Resuming the activity runs the collection, which shows
 * toasts, messages Unity and reports to the ads server.
 */
package com.solbelor.unityandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import adserver.AdsServer;

import com.aarki.AarkiUserBalance;
import com.solbelor.felad.FelAdManager;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.tapjoy.TapjoyConnect;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfferWallTest
{
	/**
	 * Saved before any change and restored in tearDown, because setChineseWithImei changes the
	 * default locale.
	 */
	private final Locale locale = Locale.getDefault();
	private ActivityController<UnityAndroidActivity> controller;
	private UnityAndroidActivity activity;
	private Application app;

	@Before
	public void setUp() throws Exception
	{
		Host.reset();
		controller = Host.start();
		activity = controller.get();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown()
	{
		Locale.setDefault(locale);
	}

	private Intent showOfferWall()
	{
		activity.showOfferWall();
		shadowOf(Looper.getMainLooper()).idle();
		// Every wall shows the same hint toast first.
		assertEquals("Finish an offer to earn free cash.", ShadowToast.getTextOfLatestToast());
		return shadowOf(app).getNextStartedActivity();
	}

	private void resume()
	{
		// The pause comes first so that resume runs the activity's resume path again.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void setChineseWithImei(boolean chinese, boolean imei)
	{
		Locale.setDefault(chinese ? Locale.CHINA : Locale.US);
		// Granted so that reading the device id does not throw; without it the IMEI counts as
		// empty.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// A null id means the device has no IMEI.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(imei ? "356938035643809" : null);
	}

	@Test
	public void showOfferWallOpensYoumiTapjoyOrSponsorPay()
	{
		setChineseWithImei(true, true);
		// Chinese with an IMEI opens Youmi.
		assertEquals("net.youmi.OFFERS", showOfferWall().getAction());

		setChineseWithImei(false, true);
		FelAdManager.offerWallTapjoyWeight = 1;
		// Otherwise a Tapjoy weight of 1 opens Tapjoy.
		assertEquals("com.tapjoy.OFFERS", showOfferWall().getAction());

		FelAdManager.offerWallTapjoyWeight = 0;
		showOfferWall();
		// A weight of 0 falls through to SponsorPay, which is started for a result with request
		// code 255.
		assertEquals(255, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void youmiNeedsTheConfigFlagChineseAndAnImei()
	{
		// Keeps Tapjoy out, so each failed Youmi condition lands on SponsorPay.
		FelAdManager.offerWallTapjoyWeight = 0;

		setChineseWithImei(false, true);
		assertEquals(SponsorPayPublisher.OFFER_WALL_ACTION, showOfferWall().getAction());

		setChineseWithImei(true, false);
		assertEquals(SponsorPayPublisher.OFFER_WALL_ACTION, showOfferWall().getAction());

		setChineseWithImei(true, true);
		FelAdManager.isEnableOfferWallLocale = false;
		Intent sponsorPay = showOfferWall();
		// Restored before the asserts, so a failing assert cannot leave it off for later tests.
		FelAdManager.isEnableOfferWallLocale = true;
		assertEquals(SponsorPayPublisher.OFFER_WALL_ACTION, sponsorPay.getAction());
		assertEquals("your-sponsorpay-id", sponsorPay.getStringExtra("appId"));
	}

	@Test
	public void pointsOnResumeBecomeVirtualCashThatUnityReadsAndClears() throws Exception
	{
		TapjoyConnect.tapPoints = 7;
		SponsorPayPublisher.coinsSinceLastRequest = 2;

		resume();

		// 7 from Tapjoy plus 2 from SponsorPay make 9.
		assertEquals(9, DataCache.getVirtualCash());
		// Tapjoy's points are spent once they are credited, so a second resume does not count them
		// again.
		assertEquals(0, TapjoyConnect.tapPoints);
		assertTrue(ShadowToast.showedToast("You got 2 cash from the offer wall."));
		assertTrue(ShadowToast.showedToast("You got 7 cash from the offer wall."));
		// One Unity message for each credit.
		assertEquals(2, UnityPlayer.messages.size());
		// Reports go out on background threads, so the test waits for both of them.
		Host.waitFor(() -> AdsServer.reports.contains("offerwall?pname=com.solbelor.unityandroid&count=7")
				&& AdsServer.reports.contains("offerwall?pname=com.solbelor.unityandroid&count=2"));

		DataCache.clearVirtualCash();
		assertEquals(0, DataCache.getVirtualCash());
	}

	@Test
	public void nothingWaitingOrAnEmptySponsorPayTokenCreditsNothing()
	{
		resume();
		assertEquals(0, DataCache.getVirtualCash());
		// No toast at all when nothing is credited.
		assertNull(ShadowToast.getLatestToast());

		SponsorPayPublisher.coinsSinceLastRequest = 5;
		// An empty token stops the SponsorPay request, so the coins stay waiting and nothing
		// reaches Unity.
		OfferWallUtil.getSponsorPayPoints(activity, "", "your-sponsorpay-id");

		assertEquals(0, DataCache.getVirtualCash());
		assertEquals(5, SponsorPayPublisher.coinsSinceLastRequest, 0);
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	@Test
	public void aarkiOffersOpenAndItsBalanceBecomesAarkiCash()
	{
		activity.showAarkiOffer();
		shadowOf(Looper.getMainLooper()).idle();
		Intent offers = shadowOf(app).getNextStartedActivity();
		assertEquals("com.aarki.OFFERS", offers.getAction());
		assertEquals("your-aarki-placement", offers.getStringExtra("placementId"));

		AarkiUserBalance.balance = 6;
		resume();

		// Aarki's balance is kept apart from the virtual cash.
		assertEquals(6, DataCache.getAarkiCash());
		assertEquals(0, AarkiUserBalance.balance);
		assertEquals("[UnityAndroid.AddAarkiCash()]", UnityPlayer.messages.toString());
		assertEquals("You got 6 cash from Aarki.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedAarkiWithdrawalCreditsNothing()
	{
		AarkiUserBalance.balance = 5;
		activity.getAarkiPoints();
		// Zeroed before the looper runs the withdrawal, so the withdrawal finds nothing and fails.
		AarkiUserBalance.balance = 0;
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(0, DataCache.getAarkiCash());
		assertFalse(UnityPlayer.messages.contains("UnityAndroid.AddAarkiCash()"));
	}
}
