/*
 * Checks how a config load fills FelAdManager's static settings and adds ad views to a registered
 * FelAd. Each test starts the activity through Host, whose start-up already runs one load. The
 * test then registers a fresh wrapper and runs a second load for a package name that the ads
 * server serves. Statics set before that load show which values the served config replaced and
 * which it left alone.
 */
package com.solbelor.felad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.ads.AdView;
import com.solbelor.unityandroid.Host;
import com.solbelor.unityandroid.UnityAndroidActivity;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest
{
	private UnityAndroidActivity activity;
	private RelativeLayout wrapper;
	/**
	 * Counters for the two hooks; each load must raise both exactly once.
	 */
	private final AtomicInteger afterInit = new AtomicInteger();
	private final AtomicInteger shortcuts = new AtomicInteger();

	@Before
	public void setUp() throws Exception
	{
		Host.reset();
		activity = Host.start().get();
		wrapper = new RelativeLayout(activity);
		FelAdManager.add(new FelAd(activity, wrapper));
		// It is static and shared by later tests, so tearDown turns it back on.
		FelAdManager.isShowDefaultAd = false;
		FelAdManager.setShortCutListener(shortcuts::incrementAndGet);
	}

	@After
	public void tearDown()
	{
		FelAdManager.isShowDefaultAd = true;
		FelAdManager.setShortCutListener(null);
	}

	private void load(String pname) throws Exception
	{
		FelAdManager.init(activity, "default-id", pname, afterInit::incrementAndGet);
		FelAdManager.loadConfig();
		// Loading finishes asynchronously, so waitFor runs the looper until the InitAction has
		// run.
		Host.waitFor(() -> afterInit.get() == 1);
		assertEquals(1, shortcuts.get());
	}

	@Test
	public void theServedConfigIsParsedAndTheConfiguredViewsAreMade() throws Exception
	{
		// Cleared first, so the values asserted below can only have come from this load.
		FelAdManager.admobId = null;
		FelAdManager.offerWallTapjoyWeight = 0;

		load("com.solbelor.unityandroid");

		assertEquals("SMARTMAD_APP_ID", FelAdManager.smartmadId);
		assertEquals(0.5f, FelAdManager.offerWallTapjoyWeight, 0);
		assertEquals("2012-10-1;3", FelAdManager.cutOffString);
		assertEquals(1, FelAdManager.applovinWeight, 0);
		// Child 0 is there before the load, and the configured AdMob view comes next.
		assertEquals("ADMOB_PUBLISHER_ID", ((AdView) wrapper.getChildAt(1)).adUnitId);
	}

	@Test
	public void aMalformedOrMissingLineKeepsEarlierValuesAndStillSucceeds() throws Exception
	{
		// Set to values the malformed config does not change, so the asserts show that earlier
		// values survive.
		FelAdManager.selfAdsWeight = 1;
		FelAdManager.chartboostWeight = 0;
		FelAdManager.applovinWeight = 0;

		load("five.lines.malformed");

		assertEquals("SMARTMAD5", FelAdManager.smartmadId);
		assertFalse(FelAdManager.isEnableLocale);
		assertEquals("ADMOB_PUBLISHER_ID", FelAdManager.admobId);
		assertEquals(1, FelAdManager.admobWeight, 0);
		assertEquals(1, FelAdManager.selfAdsWeight, 0);
		assertEquals(0, FelAdManager.applovinWeight, 0);
		assertEquals("2013-1-1;5", FelAdManager.cutOffString);
		assertEquals(3, wrapper.getChildCount());
	}

	@Test
	public void aMissingConfigRunsTheActionsWithNoAdViews() throws Exception
	{
		load("no.such.package");

		// Only the child present before the load remains, so no ad views were added, yet both
		// hooks ran.
		assertEquals(1, wrapper.getChildCount());
		// Still the value from the load done at start-up.
		assertEquals("ADMOB_PUBLISHER_ID", FelAdManager.admobId);
	}

	@Test
	public void disableStopsLoading() throws Exception
	{
		FelAdManager.disable();
		FelAdManager.init(activity, "default-id", "com.solbelor.unityandroid", afterInit::incrementAndGet);
		FelAdManager.loadConfig();

		// Gives a background load time to finish and post its result, so a count of zero means
		// nothing ran.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, afterInit.get());
	}
}
