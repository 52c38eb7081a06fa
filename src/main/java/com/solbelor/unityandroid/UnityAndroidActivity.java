/*
 * Hosts the Unity player and bridges the game to payments, banner and interstitial ads, offer
 * walls and analytics. onCreate stores the activity in the static currentActivity, which DataCache
 * reads. It then starts each SDK with keys read from manifest meta-data, adds a 320x50 dp banner
 * container and collects pending points. onResume collects points again, and onDestroy clears the
 * static references. The public methods Unity calls only post messages to _offerWallHandler, so
 * the work runs on the thread that created the activity. Points reported by Tapjoy, SponsorPay and
 * Youmi are credited through addVirtualCoins, while Aarki balances go to DataCache.addAarkiCash;
 * either way Unity is told through MsgUtils.SendMessage.
 */
package com.solbelor.unityandroid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.aarki.AarkiContact;
import com.aarki.AarkiOfferActivity;
import com.aarki.AarkiUserBalance;
import com.apsalar.sdk.Apsalar;
import com.solbelor.felad.FelAd;
import com.solbelor.felad.FelAdManager;
import com.solbelor.felad.FelDebug;
import com.solbelor.pay.PayItem;
import com.solbelor.pay.PayUtil;
import com.solbelor.unityandroid.debug.Debug;
import com.solbelor.unityandroid.net.NetUtils;
import com.solbelor.unityandroid.pay.CheckoutManager;
import com.solbelor.util.BuildUtil;
import com.solbelor.util.StringUtil;
import com.solbelor.util.SuperUtil;
import com.solbelor.util.ToastUtil;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyDisplayAdSize;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.unity3d.player.UnityPlayerActivity;

import net.youmi.android.appoffers.YoumiOffersManager;
import net.youmi.android.appoffers.YoumiPointsManager;

public class UnityAndroidActivity extends UnityPlayerActivity implements
		TapjoyNotifier, TapjoySpendPointsNotifier, SPCurrencyServerListener
{

	/**
	 * Set in onCreate and cleared in onDestroy; DataCache, addVitualCash and the Aarki toast all
	 * reach the activity through this field.
	 */
	public static UnityAndroidActivity currentActivity = null;

	/**
	 * Filled on the first successful getMetaString call and reused after that; a failed lookup
	 * leaves it null, so the next call tries again.
	 */
	private ApplicationInfo appInfo;

	/**
	 * Returns "" both when the package lookup fails and when the key is absent, so callers cannot
	 * tell a missing key from an empty one.
	 */
	private String getMetaString(String key)
	{
		if (appInfo == null)
		{
			try
			{
				appInfo = getPackageManager().getApplicationInfo(
						getPackageName(), PackageManager.GET_META_DATA);
			}
			catch (NameNotFoundException e)
			{
				e.printStackTrace();
				return "";
			}
		}
		Object ret = appInfo.metaData.get(key);
		if (ret == null)
		{
			return "";
		}
		else
		{
			return ret.toString();
		}
	}

	/**
	 * Static form for code without an activity; unlike the instance method it reads the package
	 * info again on every call.
	 */
	public static String getMetaString(Context ctx,String key)
	{
		ApplicationInfo ai = null;
		try
		{
			ai = ctx.getPackageManager().getApplicationInfo(
					ctx.getPackageName(), PackageManager.GET_META_DATA);
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
			return "";
		}
		Object ret = ai.metaData.get(key);
		return (ret == null) ? "" : ret.toString();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Must come before getAndSpendYoumiPoints, whose credit path passes currentActivity to
		// DataCache.addVirtualCash as the Context.
		currentActivity = this;
		FelDebug.DEBUG = false;

		// init pay
		_checkout = new CheckoutManager();
		// The checkout manager must exist before any MSG_PAY message is handled.
		_checkout.initCheckout(this);

		// init offer wall
		YoumiOffersManager.init(this, getMetaString("YOUMI_APP_ID"),
				getMetaString("YOUMI_PASSWORD"));

		// Runs after YoumiOffersManager.init so that the query uses the Youmi credentials.
		getAndSpendYoumiPoints();

		FelAdManager.init(this, getMetaString("ADMOB_ID"), this.getPackageName());

		_admobLayout = new RelativeLayout(this);

		// 320x50 dp converted to pixels for this screen, the same size later set for Tapjoy
		// banners.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				SuperUtil.dip2px(this, 320), SuperUtil.dip2px(this, 50));

		param.leftMargin = 0;
		param.topMargin = 0;
		param.alignWithParent = true;

		_admobLayout.setPadding(0, 0, 0, 0);

		// Added over the Unity content view, so the banner is drawn above the game.
		addContentView(_admobLayout, param);

		// Holds the container's params until setAdmobPos replaces them with those of the
		// container's first child.
		_adParams = param;

		_felAd = new FelAd(this, _admobLayout);

		FelAdManager.add(_felAd);

		FelAdManager.loadConfig();

		FelAdManager.trackInit(getApplicationContext(),getMetaString("IGA_KEY") ,
				getMetaString("TAPJOY_ID"), getMetaString("TAPJOY_KEY"),
				getMetaString("FLURRY_KEY"));

		TapjoyConnect.getTapjoyConnectInstance().setBannerAdSize(
				TapjoyDisplayAdSize.TJC_AD_BANNERSIZE_320X50);

		getOfferWallPoints();

		AarkiContact.registerApp(this,getMetaString("AARKI_KEY"), null);

		// Ads are still set up first and only then disabled when BuildUtil reports they should not
		// be visible.
		if (BuildUtil.canAdsVisiable() == false)
			FelAdManager.disable();

		Apsalar.startSession(this,getMetaString("APSALAR_KEY"),
				getMetaString("APSALAR_SECRET"));

		NetUtils.SubmitGameStart();
		// Set only after all setup above has finished.
		isRunning = true;
	}

	public void getOfferWallPoints()
	{
		OfferWallUtil
				.getOfferWallPoints(this,
						getMetaString("SPONSORPAY_SECURITY_TOKEN"),
						getMetaString("SPONSORPAY_ID"));
	}

	@Override
	public void onDestroy()
	{
		currentActivity = null;
		OfferWallUtil._act = null;

		Apsalar.endSession();

		super.onDestroy();
	}

	private void getAndSpendYoumiPoints()
	{
		int count = YoumiPointsManager.queryPoints(this);

		// Zero or negative query results credit nothing and spend nothing.
		if (count > 0)
		{
			// Credited locally before the same amount is spent on the Youmi side.
			addVirtualCoins(count);

			YoumiPointsManager.spendPoints(this, count);
		}
	}

	/**
	 * Created while the activity is constructed, so its messages are handled on that thread's
	 * looper, the main thread for an activity.
	 */
	protected Handler _offerWallHandler = new Handler()
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
			case MSG_SHOW_OFFERWALL:
				OfferWallUtil.showOfferWall(UnityAndroidActivity.this,
						getMetaString("SPONSORPAY_ID"));
				break;

			// Shows the message of the credit that posted it.
			case MSG_SUCCESS:
				// msg.obj is the string captured when notifyGetSuccess built the message, not the
				// current _successMessage.
				ToastUtil.alertLong(UnityAndroidActivity.this, (String) msg.obj);
				break;

			case MSG_SHOW_ADMOB:
				_felAd.show();
				break;

			case MSG_HIDE_ADMOB:
				_felAd.dismiss();
				break;
			case MSG_PAY:
				// msg.obj is the PayItem that pay() attached.
				_checkout.sendPurchaseIntent((PayItem)msg.obj);
				break;            
			case MSG_CHARTBOOST:
				FelAdManager.showChartBoost(getMetaString("CB_APPID"),
						getMetaString("CB_SIGNATURE"));
				break;
			case MSG_APPLOVIN:
				FelAdManager.showAppLovin();
				break;
			case MSG_SHOW_AARKI:
				AarkiOfferActivity.launch(UnityAndroidActivity.this,
						getMetaString("AARKI_PLACEMENT_ID"));
				break;
			}
		}
	};

	private String _successMessage = "";

	/**
	 * Copies the shared _successMessage into the message at send time, so a later overwrite does
	 * not change a toast already queued.
	 */
	private void notifyGetSuccess()
	{
		if (_offerWallHandler != null)
			_offerWallHandler.obtainMessage(MSG_SUCCESS, _successMessage).sendToTarget();
	}

	/****************************************************************************************
	 * * Tapjoy
	 ****************************************************************************************/
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal)
	{
		// Stores the total and asks Tapjoy to spend all of it. getSpendPointsResponse then credits
		// the stored count: a total of 30 is stored, 30 is spent, and on success 30 coins are
		// added and the count resets to 0.
		if (pointTotal > 0)
		{
			synchronized (lock)
			{
				_tapjoyTempCount = pointTotal;
			}
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, this);
		}
	}

	@Override
	public void getUpdatePointsFailed(String error)
	{
		Log.e("OFFERWALL", "getUpdatePointsFailed");
	}

	/**
	 * Carries the amount between getUpdatePoints and getSpendPointsResponse; it is guarded by
	 * lock.
	 */
	private static int _tapjoyTempCount = 0;

	// Static like the counter it guards, so the callbacks of every instance share it.
	private static final Object lock = new Object();

	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal)
	{
		synchronized (lock)
		{
			// Credits the stored count rather than the pointTotal argument of this callback.
			addVirtualCoins(_tapjoyTempCount);
			_successMessage = getSuccessMesage(_tapjoyTempCount);

			_tapjoyTempCount = 0;

			Log.e("OFFERWALL", "getSpendPointsResponse");

			notifyGetSuccess();
		}

	}

	@Override
	public void getSpendPointsResponseFailed(String error)
	{
		Debug.print(error);
	}

	/****************************************************************************************
	 * * SponsorPay
	 ****************************************************************************************/
	@Override
	public void onSPCurrencyServerError(CurrencyServerAbstractResponse response)
	{
		Log.e("OFFERWALL", "onSPCurrencyServerError:" + response.getErrorCode());

	}

	@Override
	public void onSPCurrencyDeltaReceived(CurrencyServerDeltaOfCoinsResponse response)
	{
		synchronized (lock)
		{
			// The delta reported since the last request is credited as is, including zero or
			// negative values other than 0.
			int newPoints = (int) response.getDeltaOfCoins();

			addVirtualCoins(newPoints);

			Log.e("OFFERWALL", "onSPCurrencyDeltaReceived");

			// The message is updated even for a zero delta, but the toast is only sent when the
			// delta is positive.
			_successMessage = getSuccessMesage(newPoints);

			if (newPoints > 0)
				notifyGetSuccess();
		}

	}

	public void addVirtualCoins(int coins)
	{
		// Zero is skipped; negative amounts still reach PayUtil and the local cash counter.
		if (coins != 0)
		{
            PayUtil.submitPaymentOfferWall(this, coins, null);
			addVitualCash(coins);
		}
	}

	/****************************************************************************************
	 * * aarki
	 ****************************************************************************************/
	public void getAarkiPoints()
	{
        // Checks the Aarki balance and, if it is OK and positive, adds the negative of that
        // balance on the server to empty it. When that succeeds, it credits the checked amount
        // locally: a balance of 40 leads to add(-40), then DataCache gains 40 Aarki cash.
        AarkiUserBalance.check(getMetaString("AARKI_PLACEMENT_ID"), new AarkiUserBalance.Listener() {
                                   @Override
                                   public void onFinished(AarkiUserBalance.Status status, final Integer balance) {
                                       if(status == AarkiUserBalance.Status.OK && balance > 0) {
                                           // withdraw the whole balance, then credit it locally
                                           AarkiUserBalance.add(getMetaString("AARKI_PLACEMENT_ID"), -balance, new AarkiUserBalance.Listener() {
                                               @Override
                                               public void onFinished(AarkiUserBalance.Status addStatus, Integer newbalance) {
                                                   if(addStatus == AarkiUserBalance.Status.OK) {
                                                       Debug.print("get balance:"+newbalance);

                                                       // Credits the balance from the first check, not
                                                       // newbalance.
                                                       DataCache.addAarkiCash(UnityAndroidActivity.this, balance);
                                                       MsgUtils.SendMessage("AddAarkiCash");
                                                       ToastUtil.alertLong(UnityAndroidActivity.currentActivity, StringUtil.format(getString(R.string.OFFERWALL_GET_points_aarki), balance));
                                                   }
                                               }
                                           });
                                       }
                                   }

                               }
        );

	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Points earned while the user was in an offer wall or elsewhere are collected each time
		// the game returns to the foreground.
		getOfferWallPoints();
		getAarkiPoints();
	}

	/****************************************************************************************
	 * * interface to Unity
	 ****************************************************************************************/
	public void showOfferWall()
	{
		// Unity calls these off the UI thread, so each one only posts a message to the handler.
		_offerWallHandler.sendEmptyMessage(MSG_SHOW_OFFERWALL);
	}

	public void showAarkiOffer()
	{
		_offerWallHandler.sendEmptyMessage(MSG_SHOW_AARKI);
		Debug.print("show aarki offfer");
	}

	public void showAdmob()
	{
		_offerWallHandler.sendEmptyMessage(MSG_SHOW_ADMOB);
	}

	public void hideAdmob()
	{
		_offerWallHandler.sendEmptyMessage(MSG_HIDE_ADMOB);
	}

	/**
	 * Relies on the ad view being the container's first child. Its margins change, and the params
	 * are set again on the main thread so that the banner is laid out anew.
	 */
	public void setAdmobPos(int left, int top)
	{
		_adParams = (RelativeLayout.LayoutParams) _admobLayout.getChildAt(0)
				.getLayoutParams();

		_adParams.leftMargin = left;
		_adParams.topMargin = top;

		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				_admobLayout.getChildAt(0).setLayoutParams(_adParams);
			}
		});
	}

	public void showChartBoost()
	{
		_offerWallHandler.sendEmptyMessage(MSG_CHARTBOOST);
	}

	public void showApplovin()
	{
		_offerWallHandler.sendEmptyMessage(MSG_APPLOVIN);
	}

	private void addVitualCash(int count)
	{
		// Uses currentActivity as the Context, so crediting depends on onCreate having set it.
		DataCache.addVirtualCash(currentActivity, count);
		MsgUtils.SendMessage("AddVirtualCash");
	}

	public String getSuccessMesage(float coins)
	{
		// The int coin counts passed by the callers are widened to float before formatting.
		return StringUtil.format(getString(R.string.OFFERWALL_GET_points),
				coins);
	}

	private RelativeLayout _admobLayout;
	private RelativeLayout.LayoutParams _adParams;

	private FelAd _felAd;

	public static boolean isRunning = false;

	/**
	 * Distinct what codes that _offerWallHandler switches on; a code with no case is ignored.
	 */
	private final static int MSG_SUCCESS = 0;
	private final static int MSG_SHOW_OFFERWALL = 1;
	private final static int MSG_SHOW_ADMOB = 2;
	private final static int MSG_HIDE_ADMOB = 3;
	private final static int MSG_PAY = 4;
	private final static int MSG_CHARTBOOST = 5;
	private final static int MSG_APPLOVIN = 6;
	private final static int MSG_SHOW_AARKI = 7;

	// Pay
	private CheckoutManager _checkout;
    /**
     * Posts the item to the handler so that the checkout intent is sent from the handler's thread;
     * the debug line prints after the post.
     */
    public void pay(PayItem payItem)
    {
		Message msg = new Message();
		msg.obj = payItem;
		msg.what = MSG_PAY;
		_offerWallHandler.sendMessage(msg);
        Debug.print("pay===>price:"+payItem.price+",count:"+payItem.count+","+payItem.pid);
    }
}
