/*
 * Test harness shared by the felad and unityandroid tests. start runs the ads server, builds the
 * activity through its full start-up and blocks until the config load that start-up triggers has
 * finished. reset puts the static state of the SDK test classes, DataCache and FelAdManager back
 * to known values, and tests call it before start.
 */
package com.solbelor.unityandroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adserver.AdsServer;

import com.aarki.AarkiUserBalance;
import com.android.vending.billing.MarketBillingService;
import com.solbelor.felad.FelAdManager;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.tapjoy.TapjoyConnect;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import net.youmi.android.appoffers.YoumiPointsManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the activity as Android does, with the ads-server stand-in running, and waits until its
 * ad config has loaded or failed. reset clears what Robolectric keeps between tests.
 */
public class Host
{
	public static ActivityController<UnityAndroidActivity> start() throws Exception
	{
		AdsServer.start();
		AtomicBoolean configDone = new AtomicBoolean();
		// Start-up loads the config and then calls the shortcut listener, so the flag turns true
		// once loading is done.
		FelAdManager.setShortCutListener(() -> configDone.set(true));
		ActivityController<UnityAndroidActivity> controller = Robolectric
				.buildActivity(UnityAndroidActivity.class).setup();
		waitFor(configDone::get);
		// Cleared so that later config loads in the test do not touch this flag.
		FelAdManager.setShortCutListener(null);
		return controller;
	}

	public static void reset()
	{
		UnityPlayer.messages.clear();
		AdsServer.reports.clear();
		TapjoyConnect.tapPoints = 0;
		SponsorPayPublisher.coinsSinceLastRequest = 0;
		YoumiPointsManager.points = 0;
		AarkiUserBalance.balance = 0;
		// UNPAID is the default; a test that needs another mode sets it after reset and before
		// start.
		MarketBillingService.setForTest(MarketBillingService.Mode.UNPAID);
		DataCache.receivedPayItem = null;
		FelAdManager.admobId = null;
		FelAdManager.isDisabledInBuild = false;
	}

	/** Runs the main looper until the condition holds, for at most twenty seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		// 800 tries of 25 ms make the twenty seconds, and the looper runs on each try so that
		// posted callbacks can change the condition.
		for (int i = 0; i < 800 && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test when the time runs out and the condition still does not hold.
		assertTrue(condition.getAsBoolean());
	}
}
