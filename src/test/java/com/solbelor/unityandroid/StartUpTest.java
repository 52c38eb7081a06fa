/*
 * Checks one full start-up. Points waiting at Youmi, Tapjoy and SponsorPay are credited, the
 * config is loaded, the SDKs are set up and a game-start report is sent. Running the activity to
 * its end then clears the current activity and the Apsalar session.
 */
package com.solbelor.unityandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adserver.AdsServer;

import com.apsalar.sdk.Apsalar;
import com.solbelor.felad.FelAdManager;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.tapjoy.TapjoyConnect;
import com.unity3d.player.UnityPlayer;

import net.youmi.android.appoffers.YoumiPointsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest
{
	@Before
	public void setUp()
	{
		Host.reset();
	}

	@Test
	public void startUpCreditsWaitingPointsLoadsConfigAndReportsGameStart() throws Exception
	{
		YoumiPointsManager.points = 3;
		TapjoyConnect.tapPoints = 4;
		SponsorPayPublisher.coinsSinceLastRequest = 5;

		ActivityController<UnityAndroidActivity> controller = Host.start();

		assertEquals("ADMOB_PUBLISHER_ID", FelAdManager.admobId);
		// 3 + 4 + 5 = 12 from the three networks.
		assertEquals(12, DataCache.getVirtualCash());
		assertEquals(0, YoumiPointsManager.points);
		assertTrue(UnityPlayer.messages.contains("UnityAndroid.AddVirtualCash()"));
		// The Tapjoy toast is the last one shown.
		assertEquals("You got 4 cash from the offer wall.", ShadowToast.getTextOfLatestToast());
		assertEquals("320x50", TapjoyConnect.getTapjoyConnectInstance().bannerAdSize);
		assertEquals("your-apsalar-key", Apsalar.sessionKey);
		// The report is sent on a background thread, so the test waits for it.
		Host.waitFor(() -> AdsServer.reports.contains("gamestart?pname=com.solbelor.unityandroid"));

		// Running the lifecycle to its end clears the static current activity, which
		// SubmitGameStart needs.
		controller.pause().stop().destroy();
		assertEquals(null, UnityAndroidActivity.currentActivity);
		assertEquals(null, Apsalar.sessionKey);
	}
}
