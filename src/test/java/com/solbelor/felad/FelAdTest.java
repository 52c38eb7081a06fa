/*
 * Drives FelAd and FelAdManager inside a started activity: the start-up banner, configured banner
 * networks picked by weight and locale, the forced default view, the choice of full-screen ad and
 * the analytics sessions. Weights are static fields set to exactly 0 or 1, so every show is
 * certain and never depends on chance. The default locale and the two ad switches are global, so
 * tearDown puts them back for later tests.
 */
package com.solbelor.felad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobisage.android.MobiSageAdBanner;
import com.solbelor.unityandroid.Host;
import com.solbelor.unityandroid.UnityAndroidActivity;
import com.tapjoy.TapjoyConnect;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FelAdTest
{
	/**
	 * Captured when the test instance is built, before any test changes the default.
	 */
	private final Locale locale = Locale.getDefault();
	private UnityAndroidActivity activity;

	@Before
	public void setUp() throws Exception
	{
		Host.reset();
		activity = Host.start().get();
	}

	@After
	public void tearDown()
	{
		Locale.setDefault(locale);
		FelAdManager.isShowDefaultAd = true;
		FelAdManager.isEnableAd = true;
	}

	private static void idle()
	{
		// Runs the tasks posted to the main thread, such as those from the activity's show and
		// hide calls.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent nextStarted()
	{
		// Takes the next activity start recorded for the app, or null when none is left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The one child of the wrapper that is of the type, or null. */
	private static <T extends View> T child(ViewGroup wrapper, Class<T> type)
	{
		// Matches the exact class and not subclasses, so the test asks for the concrete banner
		// type it expects.
		for (int i = 0; i < wrapper.getChildCount(); i++)
			if (wrapper.getChildAt(i).getClass() == type)
				return type.cast(wrapper.getChildAt(i));
		return null;
	}

	/** A FelAd as a library caller makes it, with the configured networks set up. */
	private FelAd configuredAd(RelativeLayout wrapper)
	{
		// Set before the FelAd is built; tearDown turns it back on.
		FelAdManager.isShowDefaultAd = false;
		FelAd ad = new FelAd(activity, wrapper);
		ad.initConfigredAdviews(activity);
		return ad;
	}

	@Test
	public void unityShowsHidesAndMovesTheBanner()
	{
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The activity's first content child is the banner holder that start-up builds.
		RelativeLayout banner = (RelativeLayout) content.getChildAt(0);
		AdView admob = (AdView) banner.getChildAt(0);
		assertEquals("your-admob-id", admob.adUnitId);
		// The width is 320 dip in pixels; the delta of 1 allows for rounding to whole pixels.
		assertEquals(activity.getResources().getDisplayMetrics().density * 320,
				banner.getLayoutParams().width, 1);

		activity.showAdmob();
		// showAdmob posts its work, so the looper must run before the checks.
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(View.VISIBLE, admob.getVisibility());
		// A non-null request shows that an ad was requested when the banner showed.
		assertNotNull(admob.request);

		// The margins apply at once, without running the looper.
		activity.setAdmobPos(10, 20);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) admob.getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);

		activity.hideAdmob();
		idle();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void globalNetworksAreChosenByTheAdmobWeight()
	{
		RelativeLayout wrapper = new RelativeLayout(activity);
		FelAd ad = configuredAd(wrapper);
		// Index 0 is there before the configured views, so the configured AdMob view is at index
		// 1.
		AdView configured = (AdView) wrapper.getChildAt(1);
		MobclixAdView mobclix = child(wrapper, com.mobclix.android.sdk.MobclixMMABannerXLAdView.class);
		assertEquals("ADMOB_PUBLISHER_ID", configured.adUnitId);

		// A weight of 1 puts AdMob up and Mobclix down; 0 does the opposite and makes one Mobclix
		// request.
		FelAdManager.admobWeight = 1;
		ad.show();
		assertEquals(View.VISIBLE, configured.getVisibility());
		assertEquals(View.GONE, mobclix.getVisibility());

		FelAdManager.admobWeight = 0;
		ad.show();
		assertEquals(View.GONE, configured.getVisibility());
		assertEquals(View.VISIBLE, mobclix.getVisibility());
		assertEquals(1, mobclix.adRequests);

		ad.dismiss();
		// dismiss hides the whole wrapper, not only the network that is showing.
		assertEquals(View.GONE, wrapper.getVisibility());
		ad.callOnDestroy();
		// Destroying the FelAd drops the AdMob request.
		assertNull(configured.request);
	}

	@Test
	public void chineseDevicesGetMobsageOrSmartmadWhichFallsBackToAdmob()
	{
		// Set before the views are made, so the Chinese networks are added as well.
		Locale.setDefault(Locale.CHINA);
		RelativeLayout wrapper = new RelativeLayout(activity);
		FelAd ad = configuredAd(wrapper);
		MobiSageAdBanner mobsage = child(wrapper, MobiSageAdBanner.class);
		com.madhouse.android.ads.AdView smartmad = child(wrapper, com.madhouse.android.ads.AdView.class);
		// With the Chinese networks added, the configured AdMob view sits at index 3.
		AdView configured = (AdView) wrapper.getChildAt(3);
		assertEquals("MOBSAGE_APP_ID", mobsage.publisherId);

		FelAdManager.mobsageWeight = 1;
		ad.show();
		assertEquals(View.VISIBLE, mobsage.getVisibility());
		assertEquals(View.GONE, smartmad.getVisibility());
		assertEquals(View.GONE, configured.getVisibility());

		FelAdManager.mobsageWeight = 0;
		ad.show();
		assertEquals(View.VISIBLE, smartmad.getVisibility());

		// After Smartmad reports event 3 and the looper runs, Smartmad hides and the configured
		// AdMob view takes its place.
		smartmad.onServiceEvent(3);
		idle();
		assertEquals(View.GONE, smartmad.getVisibility());
		assertEquals(View.VISIBLE, configured.getVisibility());
	}

	@Test
	public void onlyTheForcedDefaultShowsWithAdsSwitchedOff()
	{
		RelativeLayout wrapper = new RelativeLayout(activity);
		// The wrapper gets an id and is added to the activity, and the forced FelAd is built from
		// that id rather than from the view.
		wrapper.setId(0x0b0b);
		activity.addContentView(wrapper, new RelativeLayout.LayoutParams(1, 1));
		FelAd forced = new FelAd(activity, 0x0b0b, true);
		RelativeLayout other = new RelativeLayout(activity);
		FelAd plain = new FelAd(activity, other);
		// Ads are switched off globally; tearDown switches them back on.
		FelAdManager.isEnableAd = false;

		forced.show();
		plain.show();
		// The forced FelAd still shows its default child, while the plain one keeps it gone.
		assertEquals(View.VISIBLE, wrapper.getChildAt(0).getVisibility());
		assertEquals(View.GONE, other.getChildAt(0).getVisibility());
	}

	@Test
	public void fullScreenAdsAreChosenByWeightElseTheGameShows()
	{
		// The activity's own calls use the keys it was started with.
		activity.showChartBoost();
		idle();
		Intent chartboost = nextStarted();
		assertEquals("com.chartboost.INTERSTITIAL", chartboost.getAction());
		assertEquals("your-chartboost-app-id", chartboost.getStringExtra("appId"));
		assertEquals("your-chartboost-signature", chartboost.getStringExtra("appSignature"));

		activity.showApplovin();
		idle();
		assertEquals("com.applovin.INTERSTITIAL", nextStarted().getAction());

		AtomicInteger gameShows = new AtomicInteger();
		// Weights of 1 and 0 make each choice certain.
		FelAdManager.applovinWeight = 1;
		FelAdManager.chartboostWeight = 0;
		FelAdManager.showFullScreenAd(activity, "id", "sig", gameShows::incrementAndGet);
		assertEquals("com.applovin.INTERSTITIAL", nextStarted().getAction());

		FelAdManager.applovinWeight = 0;
		FelAdManager.chartboostWeight = 1;
		FelAdManager.showFullScreenAd(activity, "id", "sig", gameShows::incrementAndGet);
		assertEquals("id", nextStarted().getStringExtra("appId"));

		FelAdManager.chartboostWeight = 0;
		FelAdManager.showFullScreenAd(activity, "id", "sig", gameShows::incrementAndGet);
		// With both weights at 0 no activity starts, and the game's dialog callback runs exactly
		// once instead.
		assertNull(nextStarted());
		assertEquals(1, gameShows.get());
	}

	@Test
	public void trackingStartsAndEndsSessionsForTheKeysGiven()
	{
		// The arguments are the Google Analytics key, the Tapjoy id and key, and the Flurry key.
		FelAdManager.trackInit(activity, "ga-key", "tj-id", "tj-key", "flurry-key");
		assertEquals("tj-id", TapjoyConnect.getTapjoyConnectInstance().appId);
		GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
		// Drops earlier dispatches, so only the page views from this test are counted.
		tracker.dispatched.clear();

		FelAdManager.trackStart(activity);
		assertEquals("flurry-key", FlurryAgent.sessionKey);
		// trackStart opens a Flurry session with its key and dispatches one page view for the game
		// screen.
		assertEquals("[/gameScreen]", tracker.dispatched.toString());
		FelAdManager.trackEnd(activity);
		assertNull(FlurryAgent.sessionKey);

		// With empty analytics and Flurry keys, the next start opens no Flurry session and adds no
		// page view.
		FelAdManager.trackInit(activity, "", "tj-id", "tj-key", "");
		FelAdManager.trackStart(activity);
		assertNull(FlurryAgent.sessionKey);
		assertEquals(1, tracker.dispatched.size());
	}
}
