/*
 * Runs the Android start-up once and prints what reached Unity, the toasts shown and the cash
 * held, without asserting anything.
 */
package com.solbelor.unityandroid;

import adserver.AdsServer;

import com.tapjoy.TapjoyConnect;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Android's part under Robolectric. Run by the README's start command, not by the
 * plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUnityAndroid
{
	@Test
	public void start() throws Exception
	{
		// A player who earned 25 points at Tapjoy before the game starts.
		TapjoyConnect.tapPoints = 25;

		// Start-up credits the points that are waiting and loads the config.
		Host.start();

		System.out.println("Reached Unity: " + UnityPlayer.messages);
		System.out.println("Toasts shown: " + ShadowToast.shownToastCount() + ", the last: "
				+ ShadowToast.getTextOfLatestToast());
		System.out.println("DataCache virtual cash: " + DataCache.getVirtualCash()
				+ ", Aarki cash: " + DataCache.getAarkiCash());
		// Stops the ads server that Host.start started.
		AdsServer.stop();
	}
}
