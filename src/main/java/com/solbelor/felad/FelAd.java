/*
 * Manages one banner ad area inside a RelativeLayout, switching between Admob, Mobclix, Smartmad
 * and MobiSage banners according to FelAdManager's static flags and weights. A constructor finds
 * the wrapper and adds a hidden default Admob banner, initConfigredAdviews then adds the other
 * hidden banners, and showAd picks one network and makes its view visible while hiding the other
 * tracked views. Besides direct calls, a Handler can switch networks, as when the Smartmad
 * listener posts SHOW_ADMOB on an invalid ad. The view fields and _isAdLoaded are shared across
 * these steps, and callOnDestroy releases the Admob view and clears that flag.
 */
package com.solbelor.felad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;
import com.mobisage.android.MobiSageAdBanner;

public class FelAd
{
    /**
     * When true, initConfigredAdviews only sets up the configured Admob banner and showAd always
     * takes the default Admob path, even when FelAdManager.isEnableAd is false.
     */
    private boolean _isForceShowDefault = false;

    /**
     * Message codes for sendMessage; each one selects a case in the handler's switch.
     */
    private static final int SHOW_SMARTMAD = 0;
    private static final int SHOW_MOBSAGE = 1;
    private static final int SHOW_ADMOB = 2;
    private static final int SHOW_MOBCLIX = 3;

    /**
     * Parent of every banner; it stays null if ads are disabled in the build or the id lookup
     * fails, in which case no banner is created and show or hide on it does nothing.
     */
    private RelativeLayout _wrapper;

    private AdView _admobView;

    private com.madhouse.android.ads.AdView _smartView;

    private MobclixMMABannerXLAdView _mobclixView;

    /**
     * Looks up the wrapper by id in the activity's layout and, only if it exists, adds the hidden
     * default Admob banner.
     */
    public FelAd(Activity ctx, int wrapperId)
    {
        // Returning here leaves every view field null, so later calls find nothing to show.
        if( FelAdManager.isDisabledInBuild ) return;

        _wrapper = (RelativeLayout) ctx.findViewById(wrapperId);

        if (_wrapper == null)
        {
            FelDebug.e("AD wrapper doesn't exist!");
        }
        else
        {
            initDefaultAdview(ctx);
        }
    }

    /**
     * Same as the first constructor, but stores the force-default flag, which later decides the
     * paths in initConfigredAdviews and showAd.
     */
    public FelAd(Activity ctx, int wrapperId,boolean isForceShowDefault)
    {
        if( FelAdManager.isDisabledInBuild ) return;

        _wrapper = (RelativeLayout) ctx.findViewById(wrapperId);

        _isForceShowDefault = isForceShowDefault;

        if (_wrapper == null)
        {
            FelDebug.e("AD wrapper doesn't exist!");
        }
        else
        {
            initDefaultAdview(ctx);
        }
    }

    /**
     * Takes the wrapper directly instead of looking it up by id.
     */
    public FelAd(Activity ctx, RelativeLayout wrapper)
    {
        if( FelAdManager.isDisabledInBuild ) return;

        _wrapper = wrapper;

        if (_wrapper == null)
        {
            FelDebug.e("AD wrapper doesn't exist!");
        }
        else
        {
            initDefaultAdview(ctx);
        }
    }

    /**
     * Posting through the handler runs the show method on the handler's thread rather than on the
     * thread of the calling listener.
     */
    private void sendMessage(int what)
    {
        if (handler != null)
        {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds this
     * FelAd, which must have one.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SHOW_SMARTMAD:
                    showSmartmad();
                    break;
                case SHOW_MOBSAGE:
                    showMobsage();
                    break;
                case SHOW_ADMOB:
                    showAdmob();
                    break;
                case SHOW_MOBCLIX:
                    showMobclix();
                    break;
            }
        }
    };

    /**
     * Makes loadAd run once per Admob view; callOnDestroy sets it back to false.
     */
    private boolean _isAdLoaded = false;

    /**
     * Catches any exception so a failed banner creation only prints a trace and the constructor
     * still completes.
     */
    private void initDefaultAdview(Activity ctx)
    {
        try
        {
            _admobView = new AdView(ctx, AdSize.BANNER, FelAdManager.defaultAdmobId);
            _wrapper.addView(_admobView);
            _admobView.setVisibility(View.GONE);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * The listener only logs load results; keywords and query return null and the other callbacks
     * do nothing.
     */
    private void initMobclixAdview(Activity ctx)
    {
        try
        {
            _mobclixView = new MobclixMMABannerXLAdView(ctx);
            _wrapper.addView(_mobclixView);
            _mobclixView.setVisibility(View.GONE);

            _mobclixView.addMobclixAdViewListener(new MobclixAdViewListener()
            {
                public void onSuccessfulLoad(MobclixAdView view)
                {
                    FelDebug.e("Mobclix onSuccessfulLoad!");
                }

                public void onFailedLoad(MobclixAdView view, int errorCode)
                {
                    FelDebug.e("Mobclix onFailedLoad：" + errorCode);
                }

                public String keywords()
                {
                    return null;
                }

                public String query()
                {
                    return null;
                }

                public boolean onOpenAllocationLoad(MobclixAdView adview, int allocationId)
                {
                    return false;
                }

                public void onCustomAdTouchThrough(MobclixAdView adview, String string)
                {
                }

                public void onAdClick(MobclixAdView adview)
                {
                }
            });
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Must be called after construction. With the force flag, only a configured Admob banner whose
     * id differs from the default is added; otherwise, unless the default ad is forced globally,
     * CML locales get MobiSage and Smartmad, and every locale gets Admob and Mobclix.
     */
    public void initConfigredAdviews(Activity ctx)
    {
        try
        {
            if( FelAdManager.isDisabledInBuild ) return;


            if (_isForceShowDefault)
            {
                if (!(FelAdManager.defaultAdmobId.equals(FelAdManager.admobId)))
                {
                    initAdmobAdView(ctx);
                }
            }
            else
            {
                if (!FelAdManager.isShowDefaultAd && _wrapper != null)
                {
                    try
                    {
                        if (FelAdManager.isEnableLocale)
                        {
                            if (FelAdManager.isCML())
                            {
                                // A null context is only logged; the two calls below still run
                                // with it.
                                if (ctx == null)
                                {
                                    FelDebug.e("ctx is null!");
                                }
                                initMobiSageView(ctx);
                                initSmartAdView(ctx);
                            }
                        }

                        initAdmobAdView(ctx);
                        initMobclixAdview(ctx);
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    catch (OutOfMemoryError oe)
                    {
                        oe.printStackTrace();
                    }
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * When the configured id equals the default one, nothing is added and _admobView stays the
     * banner from the constructor; otherwise the field points to the new banner and the default
     * one stays in the wrapper, hidden.
     */
    private void initAdmobAdView(Activity ctx)
    {
        if (!(FelAdManager.defaultAdmobId.equals(FelAdManager.admobId)))
        {
            _admobView = new AdView(ctx, AdSize.BANNER, FelAdManager.admobId);

            _admobView.setAdListener(new AdListener()
            {

                public void onReceiveAd(Ad ad)
                {
                    FelDebug.e("Admob onReceiveAd!");
                }

                public void onPresentScreen(Ad ad)
                {
                }

                public void onLeaveApplication(Ad ad)
                {
                }

                public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
                {
                    FelDebug.e("Admob onFailedToReceiveAd：" + errorCode);
                }

                public void onDismissScreen(Ad ad)
                {
                }
            });

            _wrapper.addView(_admobView);
            _admobView.setVisibility(View.GONE);
        }
    }

    private void initSmartAdView(Activity ctx)
    {
        _smartView = new com.madhouse.android.ads.AdView(ctx, null, 0, FelAdManager.smartmadId, 60, 0, 3, false);
        _wrapper.addView(_smartView);
        _smartView.setVisibility(View.GONE);

        _smartView.setListener(new com.madhouse.android.ads.AdListener()
        {
            @Override
            public void onAdFullScreenStatus(boolean isFullScreen)
            {

            }

            @Override
            public void onAdEvent(com.madhouse.android.ads.AdView view, int eventCode)
            {
                FelDebug.e("SMART onAdEvent：" + eventCode);

                // 3 is the invalid-ad event; fall back to Admob
                if (eventCode == 3)
                {
                    FelDebug.e("SMART EVENT_INVALIDAD");
                    // Switching goes through the handler instead of calling showAdmob directly
                    // from inside the callback.
                    sendMessage(SHOW_ADMOB);
                }
            }
        });
    }

    private void initMobiSageView(Activity ctx)
    {
        // This banner is not stored in a field, so no show or hide call reaches it; it is seen
        // whenever the wrapper is visible.
        _wrapper.addView(new MobiSageAdBanner(ctx, FelAdManager.mobsageId));
    }

    /**
     * Rounds to the nearest pixel: 50 dip at density 1.5 gives 75.0 + 0.5 = 75.5, which the cast
     * truncates to 75.
     */
    private static int dip2px(Context context, float dipValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Only makes the wrapper visible and hides the other tracked banners, leaving the untracked
     * MobiSage banner on view.
     */
    private void showMobsage()
    {
        FelDebug.i("show mobsage ad");

        show(_wrapper);

        hide(_mobclixView);
        hide(_smartView);
        hide(_admobView);
    }

    private void showSmartmad()
    {
        FelDebug.i("show smartmad ad");
        show(_wrapper);
        show(_smartView);

        hide(_mobclixView);
        hide(_admobView);
    }

    private void showMobclix()
    {
        FelDebug.i("show mobclix ad");

        show(_wrapper);
        show(_mobclixView);

        // Asks Mobclix for a fresh ad each time this network is shown.
        if (_mobclixView != null)
        {
            try
            {
                _mobclixView.getAd();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }

        hide(_smartView);
        hide(_admobView);
    }

    private void showAdmob()
    {
        FelDebug.i("show admob ad");

        show(_wrapper);

        if (_admobView != null)
        {
            _admobView.setVisibility(View.VISIBLE);

            // Loads only on the first show, so later shows of the same view reuse the ad it
            // already holds.
            if (!_isAdLoaded)
            {
                FelDebug.e("Load Admob Ad");
                _admobView.loadAd(new AdRequest());
                _isAdLoaded = true;
            }
        }

        hide(_mobclixView);
        hide(_smartView);
    }

    private void hide(View view)
    {
        if (view != null)
        {
            view.setVisibility(View.GONE);
        }
    }

    private void show(View view)
    {
        if (view != null)
        {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * prob is in [0, 1). With mobsageWeight 0.3 and smartmadWeight 0.5, 0.2 picks MobiSage, while
     * 0.6 and 0.9 both pick Smartmad, since every value at or above mobsageWeight ends in
     * showSmartmad.
     */
    private void showCMLAd(float prob)
    {
         if (prob < FelAdManager.mobsageWeight)
         {
             showMobsage();
         }
         else if( prob >= FelAdManager.mobsageWeight && prob < FelAdManager.mobsageWeight+FelAdManager.smartmadWeight)
         {
             showSmartmad();
         }
         else
         {
             showSmartmad();
         }
    }

    /**
     * With admobWeight 0.7, a prob of 0.5 shows Admob and 0.8 shows Mobclix; values of 1.0 or more
     * also reach Mobclix.
     */
    private void showGlobalAd(float prob)
    {
        if (prob < FelAdManager.admobWeight)
        {
            showAdmob();
        }
        else if(prob >= FelAdManager.admobWeight && prob < 1.0f)
        {
            showMobclix();
        }
        else
        {
            showMobclix();
        }
    }

    private void showDefaultAd()
    {
        FelDebug.i("Show default ads");

        showAdmob();
    }

    public void show()
    {
        showAd();
    }

    /**
     * Checks run in this order: build disabled, forced default (which ignores isEnableAd), ads
     * enabled, global default, then a random pick that goes to the CML weights for CML locales and
     * to the global weights for all other cases.
     */
    public void showAd()
    {
        try
        {
            if( FelAdManager.isDisabledInBuild ) return;

            if( _isForceShowDefault)
            {
                showDefaultAd();
                return;
            }

            if (!FelAdManager.isEnableAd) return;

            if (FelAdManager.isShowDefaultAd)
            {
                showDefaultAd();
                return;
            }

            // A new seed is drawn on each call, so repeated calls can switch networks.
            float seed = (float) Math.random();

            if (FelAdManager.isEnableLocale)
            {
                FelDebug.e("isEnableLocale");
                if (FelAdManager.isCML())
                {
                    showCMLAd(seed);
                    return;
                }
            }

            showGlobalAd(seed);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Hides only the wrapper; the banners keep their visibility, and the next showAd makes the
     * wrapper visible again.
     */
    public void dismiss()
    {
        if( FelAdManager.isDisabledInBuild ) return;

        if (!FelAdManager.isEnableAd) return;

        hide(_wrapper);
    }

    /**
     * Destroys the current Admob banner and clears _isAdLoaded, so another showAdmob call would
     * issue loadAd again.
     */
    public void callOnDestroy()
    {
        if( FelAdManager.isDisabledInBuild ) return;

        if (!FelAdManager.isEnableAd) return;

        if (_admobView != null)
        {
            _admobView.destroy();
            _isAdLoaded = false;
        }
    }
}
