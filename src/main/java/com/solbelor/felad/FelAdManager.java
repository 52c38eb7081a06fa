/*
 * Loads remote ad settings and routes ad, offer-wall and analytics calls for one Android activity,
 * keeping all of its state in static fields. One of the init overloads stores the activity, the
 * default AdMob id and the callbacks, and builds the config URL. loadConfig then downloads a
 * six-line, semicolon-delimited text file on a worker thread and parses each line into weights and
 * ids. It reports success or failure through a Handler, which on success asks every FelAd
 * registered with add to build its views and then runs the init action and the shortcut listener.
 * init and add must therefore precede loadConfig, because the handler reads the activity, flags
 * and ad list they set.
 */
package com.solbelor.felad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.applovin.adview.AppLovinInterstitialAd;
import com.chartboost.sdk.ChartBoost;
import com.chartboost.sdk.ChartBoostDelegate;
import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FelAdManager {

	/**
	 * Set by init and read by initConfigredAdviews, showAppLovin and showChartBoost, so it must be
	 * set before any of them runs.
	 */
	public static Activity activity;

	public static String mobsageId;
	public static float mobsageWeight;

	public static String smartmadId;
	public static float smartmadWeight;

	public static String admobId;
	public static String defaultAdmobId;
	public static float admobWeight;
	public static String mobclixId;
	public static float mobclixWeight;

	public static float tapJoyWeight;

	/**
	 * When true, loadConfig starts no thread, so neither callback ever fires, and onDestroy skips
	 * the ads; disable() sets it.
	 */
	public static boolean isDisabledInBuild = false;
	public static boolean isEnableAd = true;
	public static boolean isEnableLocale = true;
	public static boolean isEnableOfferWallLocale = true;
	public static boolean isShowDefaultAd = true;

	/**
	 * These defaults stay in effect until loadConfig parses the matching line, or when that line
	 * is missing or malformed.
	 */
	public static float offerWallTapjoyWeight = 0;
	public static float offerWallSponspayWeight = 1;

	public static float selfAdsWeight = 1;
	public static float chartboostWeight = 0;
	/**
	 * With applovinWeight and chartboostWeight both 0, showFullScreenAd always takes the self-ads
	 * branch until line six is loaded.
	 */
	public static float applovinWeight = 0;

	private static ChartBoost _cb;

	public static String cutOffString;

	/**
	 * init appends the caller's postfix to this as the pname value, without encoding.
	 */
	public static final String CONFIG_BASE_PATH = "http://config.adserver.example:8080/ads-server/felad?pname=";
	public static final String VERSION = "";

	private static ArrayList<FelAd> _ads = new ArrayList<FelAd>();

	private static String _configFilePath = "";

	public static final String JSON_CONTENT_TYPE = "text/json";
	public static final String CHARSET_UTF8 = "UTF-8";

	private static final int LOAD_CONFIG_SUCCESS = 0;
	private static final int LOAD_CONFIG_FAILED = 1;

	// GOOGLE ANALYTICS SETTING FLURRY KEYS
	private static String gaKey;
	private static String tapjoyID;
	private static String tapjoyKey;
	private static String flurryKey;

	private static boolean isEnableTapjoy;
	private static boolean isEnableGA;
	private static boolean isEnableFlurry;
	private static GoogleAnalyticsTracker tracker;

	private static InitAction _initAction;

	private static ShortcutListener _shotCutListener;

	/**
	 * Within this class the shortcut fields below are only read by debug(); nothing here assigns
	 * them.
	 */
	public static int SHORTCUT_DEFAULT_DELAY = 600;

	public static int SHORTCUT_CREATE_SIGNUP = 1;
	public static int SHORTCUT_CREATE_DELAY = 2;
	public static int SHORTCUT_CREATE_DISABLE = 3;

	public static int shotcutCreateTypeCN = SHORTCUT_CREATE_SIGNUP;
	public static int shotcutDelayCN = SHORTCUT_DEFAULT_DELAY;

	public static int shotcutCreateType = SHORTCUT_CREATE_SIGNUP;
	public static int shotcutDelay = SHORTCUT_DEFAULT_DELAY;

	public static boolean isNeedInitViews = false;

	/**
	 * Returns an example of the six lines loadConfig expects, in the order parseLine1 to
	 * parseLine6 read them, joined with CRLF and with no trailing line break.
	 */
	public static String getSampleConfig() {

		StringBuffer sb = new StringBuffer();
		String line1 = "1;1;1";
		String line2 = "1:MOBSAGE_APP_ID;0:SMARTMAD_APP_ID;";
		String line3 = "1:ADMOB_PUBLISHER_ID;";
		String line4 = "0.5;0.5";

		String line5 = "2012-10-1;3";

		String line6 = "0;0;1";

		sb.append(line1);
		sb.append("\r\n");
		sb.append(line2);
		sb.append("\r\n");
		sb.append(line3);
		sb.append("\r\n");
		sb.append(line4);
		sb.append("\r\n");
		sb.append(line5);
		sb.append("\r\n");
		sb.append(line6);

		return sb.toString();
	}

	public static void add(FelAd ad) {
		_ads.add(ad);
	}

	/**
	 * Only stores values; no network work happens until loadConfig is called.
	 */
	private static void init(Activity act, String defaultAdId, String postfix,
			boolean isInitViews, InitAction initAction) {
		_initAction = initAction;
		isNeedInitViews = isInitViews;
		defaultAdmobId = defaultAdId;
		activity = act;

		_configFilePath = CONFIG_BASE_PATH + postfix;
	}

	/**
	 * Takes no init action, so only the shortcut listener, if set, runs after loading.
	 */
	public static void init(Activity act, String defaultAdId, String postfix,
			boolean isInitViews) {
		init(act, defaultAdId, postfix, isInitViews, null);
	}

	public static void setShortCutListener(ShortcutListener shotCutListener) {
		_shotCutListener = shotCutListener;
	}

	/**
	 * Always asks for views to be built once the config loads successfully.
	 */
	public static void init(Activity act, String defaultAdId, String postfix,
			InitAction initAction) {
		init(act, defaultAdId, postfix, true, initAction);
	}

	public static void init(Activity act, String defaultAdId, String postfix) {
		init(act, defaultAdId, postfix, true);
	}

	/**
	 * Called only from the handler's success case, after every line has been parsed, so each ad
	 * sees the loaded weights and ids.
	 */
	private static void initConfigredAdviews() {
		for (FelAd ad : _ads) {
			ad.initConfigredAdviews(activity);
		}
	}

	/**
	 * Runs on a new thread because downloadFile blocks on network I/O. The listener turns each
	 * outcome into a Message so the follow-up work runs on the handler's thread.
	 */
	public static void loadConfig() {
		if (!isDisabledInBuild) {
			Thread t = new Thread() {
				@Override
				public void run() {
					loadConfig(new ConfigListener() {

						@Override
						public void onConfigLoadSuccess() {
							Message msg = new Message();
							msg.what = LOAD_CONFIG_SUCCESS;
							_handler.sendMessage(msg);
						}

						@Override
						public void onConfigLoadFailed() {
							Message msg = new Message();
							msg.what = LOAD_CONFIG_FAILED;
							_handler.sendMessage(msg);
						}
					});
				}
			};

			t.start();
		}
	}

	public static void disable() {
		isDisabledInBuild = true;
	}

	/**
	 * readLine returns null past the end of a short file. parseLine1 to parseLine4 catch the
	 * resulting exception and keep their previous values, parseLine5 stores null, and parseLine6
	 * skips null. Because every parser catches its own errors, the failure callback fires only
	 * when the download or reading throws; a partial or garbled file still counts as success.
	 */
	static void loadConfig(ConfigListener listener) {
		try {

			StringReader sr = new StringReader(downloadFile(_configFilePath));

			BufferedReader br = new BufferedReader(sr);

			String line1 = br.readLine();
			String line2 = br.readLine();
			String line3 = br.readLine();

			String line4 = br.readLine();
			String line5 = br.readLine();
			String line6 = br.readLine();
			FelDebug.e("line6:" + line6);
			parseLine1(line1);
			parseLine2(line2);
			parseLine3(line3);
			parseLine4(line4);

			parseLine5(line5);

			parseLine6(line6);

			debug();

			if (listener != null) {
				listener.onConfigLoadSuccess();
			}
		} catch (Exception e) {
			FelDebug.e("Load Config Failed!");
			e.printStackTrace();
			FelDebug.e(e.getMessage());
			if (listener != null) {
				listener.onConfigLoadFailed();
			}
		}
	}

	private static void parseLine1(String line1) {
		try {

			// Given "1;0", isEnableAd becomes true, isEnableLocale false, and
			// isEnableOfferWallLocale keeps its value. Fields set before a parse error keep their
			// new values.
			String[] part = line1.split(";");

			int value1 = Integer.parseInt(part[0]);
			isEnableAd = (value1 == 1);

			int value2 = Integer.parseInt(part[1]);
			isEnableLocale = (value2 == 1);

			if (part != null && part.length > 2) {
				int value3 = Integer.parseInt(part[2]);
				isEnableOfferWallLocale = (value3 == 1);

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void parseLine2(String line2) {
		try {
			// Given "1:MOBSAGE_APP_ID;0:SMARTMAD_APP_ID;", split drops the trailing empty entry,
			// so mobsageWeight becomes 1 and smartmadWeight 0. If the second pair is missing, the
			// mobsage values are still updated.
			String[] part = line2.split(";");
			String[] mobsageConfig = part[0].split(":");

			mobsageWeight = Float.parseFloat(mobsageConfig[0]);
			mobsageId = mobsageConfig[1];

			String[] smartmadConfig = part[1].split(":");
			smartmadWeight = Float.parseFloat(smartmadConfig[0]);
			smartmadId = smartmadConfig[1];

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void parseLine3(String line3) {
		try {

			String[] part = line3.split(";");

			// The first entry is weight:id for AdMob; an optional second entry fills the mobclix
			// pair.
			String[] admobConfig = part[0].split(":");
			admobWeight = Float.parseFloat(admobConfig[0]);
			admobId = admobConfig[1];

			if (part.length > 1) {
				String[] mobclixConfig = part[1].split(":");

				mobclixWeight = Float.parseFloat(mobclixConfig[0]);
				mobclixId = mobclixConfig[1];

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void parseLine4(String line4) {
		try {

			// Given "0.5;0.5", both offer-wall weights become 0.5.
			String[] part = line4.split(";");

			offerWallTapjoyWeight = Float.parseFloat(part[0]);
			offerWallSponspayWeight = Float.parseFloat(part[1]);

		} catch (Exception ex) {
			ex.printStackTrace();
			FelDebug.e(ex.getMessage());
		}
	}

	private static void parseLine5(String line5) {
		// Stored raw and not parsed or validated here.
		cutOffString = line5;
	}

	private static void parseLine6(String line6) {
		if (line6 != null) {
			try {

				// Given "0;0;1", selfAdsWeight becomes 0, chartboostWeight 0 and applovinWeight 1,
				// so every full-screen ad goes to AppLovin.
				String[] part = line6.split(";");

				selfAdsWeight = Float.parseFloat(part[0]);
				chartboostWeight = Float.parseFloat(part[1]);
				applovinWeight = Float.parseFloat(part[2]);

			} catch (Exception ex) {
				ex.printStackTrace();
				FelDebug.e(ex.getMessage());
			}
		}
	}

	/**
	 * True only when the default locale's country code is exactly "CN"; an empty or any other code
	 * gives false.
	 */
	public static boolean isCML() {
		String country = Locale.getDefault().getCountry();

		if (country == null)
			return false;
		else {
			return country.equals("CN");

		}
	}

	/**
	 * Bound to the looper of the thread that first initializes this class, which is where messages
	 * from the download thread are handled.
	 */
	static Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case LOAD_CONFIG_SUCCESS: {
				FelDebug.i("Load Success!");
				// On success, the init action and shortcut listener run only when views were
				// requested. On failure, both run regardless of isNeedInitViews.
				if (isNeedInitViews) {
					FelAdManager.initConfigredAdviews();

					if (_initAction != null)
						_initAction.afterInit();

					if (_shotCutListener != null) {
						_shotCutListener.onCreatShortCut();
					}
				}
			}
				break;

			case LOAD_CONFIG_FAILED: {

				if (_initAction != null) {
					FelDebug.i("Load Failed!");
					_initAction.afterInit();
				}

				if (_shotCutListener != null) {
					_shotCutListener.onCreatShortCut();
				}

			}
				break;

			}
		}
	};

	/**
	 * Approves every interstitial and more-apps request and display; the remaining callbacks only
	 * log.
	 */
	private static ChartBoostDelegate _chartBoostDelegate = new ChartBoostDelegate() {
		@Override
		public boolean shouldRequestInterstitial() {
			FelDebug.e("SHOULD REQUEST INSTERSTITIAL?");
			return true;
		}

		@Override
		public boolean shouldDisplayInterstitial(View interstitialView) {
			FelDebug.e("SHOULD DISPLAY INTERSTITIAL?");
			return true;
		}

		@Override
		public void didFailToLoadInterstitial() {
			FelDebug.e("INTERSTITIAL REQUEST FAILED");
		}

		@Override
		public void didDismissInterstitial(View interstitialView) {
			FelDebug.e("INTERSTITIAL DISMISSED");
		}

		@Override
		public void didCloseInterstitial(View interstitialView) {
			FelDebug.e("INSTERSTITIAL CLOSED");
		}

		@Override
		public void didClickInterstitial(View interstitialView) {
			FelDebug.e("DID CLICK INTERSTITIAL");
		}

		@Override
		public boolean shouldDisplayLoadingViewForMoreApps() {
			return true;
		}

		@Override
		public boolean shouldRequestMoreApps() {
			return true;
		}

		@Override
		public boolean shouldDisplayMoreApps(View interstitialView) {
			FelDebug.e("SHOULD DISPLAY MORE APPS?");
			return true;
		}

		@Override
		public void didFailToLoadMoreApps() {
			FelDebug.e("MORE APPS REQUEST FAILED");
		}

		@Override
		public void didDismissMoreApps(View moreAppsView) {
			FelDebug.e("MORE APPS DISMISSED");
		}

		@Override
		public void didCloseMoreApps(View interstitialView) {
			FelDebug.e("MORE APPS CLOSED");
		}

		@Override
		public void didClickMoreApps(View moreAppsView) {
			FelDebug.e("MORE APPS CLICKED");
		}
	};

	/**
	 * Forwards to each registered ad unless ads were disabled.
	 */
	public static void onDestroy() {
		if (isDisabledInBuild == false) {

			if (_ads != null) {
				for (FelAd ad : _ads) {
					ad.callOnDestroy();
				}
			}
		}
	}

	// Picks AppLovin, Chartboost or the game's own dialog by the configured weights
	public static void showFullScreenAd(Activity activity, String cbAppId,
			String cbSignature, GameShowListener listener) {
		// Math.random gives [0,1), split into consecutive ranges. With applovinWeight 0.2 and
		// chartboostWeight 0.3, a seed of 0.1 shows AppLovin, 0.35 falls in [0.2,0.5) and shows
		// Chartboost, and 0.7 goes to the listener. selfAdsWeight is not read; self ads get
		// whatever remains. The activity parameter is not passed on, since both networks use the
		// static activity.
		float seed = (float) Math.random();
		FelDebug.e("seed:" + seed);

		if (seed < applovinWeight) {

			showAppLovin();
		} else if (seed >= applovinWeight
				&& seed < chartboostWeight + applovinWeight) {

			showChartBoost(cbAppId, cbSignature);
		}

		else {

			FelDebug.e("show selfAds");
			if (listener != null) {
				listener.showGameShowDialog();
			}

		}
	}

	public static void showAppLovin() {
		FelDebug.e("show applovin");
		AppLovinInterstitialAd.show(activity);
	}

	/**
	 * Configures the shared Chartboost instance on every call (delegate, id, signature, install)
	 * before showing, so the caller must supply the id and signature each time.
	 */
	public static void showChartBoost(String cbAppId, String cbSignature) {
		FelDebug.e("show chartboost");
		_cb = ChartBoost.getSharedChartBoost(activity);
		_cb.setDelegate(_chartBoostDelegate);
		_cb.setAppId(cbAppId);
		_cb.setAppSignature(cbSignature);
		_cb.install();
		_cb.showInterstitial();
	}

	/**
	 * Only fetches the shared Chartboost instance with the given activity.
	 */
	public static void callOnResume(Activity activity) {
		ChartBoost.getSharedChartBoost(activity);
	}

	/**
	 * Both Tapjoy calls rely on trackInit having requested a Tapjoy connection with a non-empty
	 * id.
	 */
	public static void getOfferWallPoints(TapjoyNotifier notifier) {
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(notifier);
	}

	public static void showOfferWall() {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	/**
	 * Each service is enabled only when its key or id is non-null and non-empty. Tapjoy connects
	 * and the GA session starts here, while Flurry only gets its flag and key, and its session
	 * starts in trackStart.
	 */
	public static void trackInit(Context ctx, String igaKey,
			String itapjoyID, String itapjoyKey, String iflurryKey) {
		gaKey = igaKey;

		tapjoyID = itapjoyID;
		tapjoyKey = itapjoyKey;

		flurryKey = iflurryKey;

		isEnableGA = true;
		isEnableTapjoy = true;
		isEnableFlurry = true;

		if (tapjoyID == null || tapjoyID.equals("")) {
			isEnableTapjoy = false;
		}

		if (flurryKey == null || flurryKey.equals("")) {
			isEnableFlurry = false;
		}

		if (gaKey == null || gaKey.equals("")) {
			isEnableGA = false;
		}

		if (isEnableTapjoy) {

			TapjoyConnect
					.requestTapjoyConnect(ctx, FelAdManager.tapjoyID, FelAdManager.tapjoyKey);
		}

		if (isEnableGA) {
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.startNewSession(gaKey, ctx);
		}
	}

	public static boolean isShowIZP() {
		return mobsageWeight > 0;
	}

	/**
	 * The GA branch records a page view, dispatches it, then stops the session that trackInit
	 * started.
	 */
	public static void trackStart(Context ctx) {
		if (isEnableFlurry) {
			FlurryAgent.onStartSession(ctx, flurryKey);
		}

		if (isEnableGA) {
			// track page view
			tracker.trackPageView("/gameScreen");

			// CALL IT AFTER SETTING THE PAGE
			tracker.dispatch();
			// CLOSE THE SESSION
			tracker.stopSession();

		}

	}

	/**
	 * Ends the Flurry session that trackStart opened, and only when a Flurry key was given.
	 */
	public static void trackEnd(Context ctx) {
		if (isEnableFlurry) {
			FlurryAgent.onEndSession(ctx);
		}

	}

	/**
	 * A new client is built for each call and its connection manager is shut down in finally on
	 * every path. Any status other than 200 aborts the request and throws an IOException carrying
	 * the status line, which loadConfig reports as failure.
	 */
	private static String downloadFile(String remotePath)
			throws URISyntaxException, IOException, Exception {
		URI uri = new URI(remotePath);
		HttpGet httpget = new HttpGet(uri);
		httpget.setHeader("Content-Type", JSON_CONTENT_TYPE);
		httpget.setHeader("Content-Encoding", CHARSET_UTF8);

		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = client.execute(httpget);

			if (response.getStatusLine().getStatusCode() != 200) {
				httpget.abort();
				throw new IOException("Network Error:" + response.getStatusLine()
						+ ",Error Code:" + response.getStatusLine().getStatusCode());
			}

			HttpEntity entity = response.getEntity();

			String content = EntityUtils.toString(entity);

			return content;
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Logs the parsed settings after a successful load; the mobclix fields and cutOffString are
	 * not included.
	 */
	private static void debug() {
		FelDebug.e("===================== DEBUG START ==================");
		FelDebug.e("isEnableLocale:" + isEnableLocale);
		FelDebug.e("isEnableAd:" + isEnableAd);
		FelDebug.e("mobsageId:" + mobsageId);
		FelDebug.e("mobsageWeight:" + mobsageWeight);
		FelDebug.e("smartmadId:" + smartmadId);
		FelDebug.e("smartmadRate:" + smartmadWeight);
		FelDebug.e("admobId:" + admobId);
		FelDebug.e("defaultAdmobId:" + defaultAdmobId);
		FelDebug.e("admobRate:" + admobWeight);
		FelDebug.e("configFilePath:" + _configFilePath);
		FelDebug.e("offerWallTapjoyWeight:" + offerWallTapjoyWeight);
		FelDebug.e("offerWallSponspayWeight:" + offerWallSponspayWeight);

		FelDebug.e("shotcutCreateTypeCN:" + shotcutCreateTypeCN);
		FelDebug.e("shotcutDelayCN:" + shotcutDelayCN);
		FelDebug.e("shotcutCreateType:" + shotcutCreateType);
		FelDebug.e("shotcutDelay:" + shotcutDelay);

		FelDebug.e("selfAdsWeight:" + selfAdsWeight);
		FelDebug.e("chartboostWeight:" + chartboostWeight);
		FelDebug.e("applovinWeight:" + applovinWeight);

		FelDebug.e("===================== DEBUG END ==================");
	}
}
