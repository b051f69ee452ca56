/*
 * Adds an AppLovin MAX interstitial, shown as a splash ad, on top of the banner activity. Once the
 * AppLovin SDK reports it is ready, didAppLovinSDKInitialized creates and loads the ad. The ad's
 * listener reloads after each close or display failure and retries failed loads with growing
 * delays. Static getCanAdSplashShow and showAdSplash check and show that shared ad, and a closed
 * ad is reported to native code on the GL thread through reportInterAdClosed.
 */
package jp.talrolor.dababy;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.concurrent.TimeUnit;

public class SplashAdActivity extends BannerAdActivity {

    private static final String TAG = "SplashAdActivity";

    /**
     * Static, so it stays true for the whole process: the first onCreate sets it and later ones
     * return early.
     */
    private static boolean                      mInitializeInterstitialAds = false;
    /**
     * Static, so the static show and query methods can reach it. It stays null until AppLovin
     * initialization completes.
     */
    private static MaxInterstitialAd            mAppLovinInterstitialAd;

    // number of consecutive load failures, used for an exponentially growing retry delay
    private int mRetryAttempts = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        Logger.d("Cocos2D|SafeDK: Execution> Ljp/talrolor/dababy/SplashAdActivity;->onCreate(Landroid/os/Bundle;)V");
		super.onCreate(savedInstanceState);

        if( mInitializeInterstitialAds )
            return;

        mInitializeInterstitialAds = true;
	}

    protected void onResume() {
        super.onResume();
    }
    
    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        // Releases the shared ad's resources when this activity goes away.
        if ( mAppLovinInterstitialAd != null )
            mAppLovinInterstitialAd.destroy();

        super.onDestroy();
    }

    /**
     * Returns true when a show was posted, not when the ad actually appeared.
     */
    public static boolean showAdSplash() {
        if( showAppLovinInterstitialAd() ) {
            return true;
        }
        return false;
    }

    /**
     * True only once an interstitial has finished loading.
     */
    public static boolean getCanAdSplashShow() {
        if( getIsAppLovinInterstitialAdReady() ) {
            return true;
        }
        return false;
    }

    public static void callReportInterAdClosedInGLThread() {
        // Posts the native report onto the Cocos2d-x GL thread instead of calling it from the
        // listener's thread.
        me.runOnGLThread( new Runnable() {
            @Override
            public void run() {
                reportInterAdClosed();
            }
        });
    }

    protected void didAppLovinSDKInitialized() {
        super.didAppLovinSDKInitialized();
        initAppLovinInterstitialAd();
    }

    private void initAppLovinInterstitialAd() {
        // The ad is tied to this activity, and the static field is replaced each time this runs.
        mAppLovinInterstitialAd = new MaxInterstitialAd( APPLOVIN_AD_INTERSTITIAL_UNIT_ID, this );
        mAppLovinInterstitialAd.loadAd();

        // attach a listener to the ad
        mAppLovinInterstitialAd.setListener( new MaxAdListener() {

            // ad loaded
            @Override
            public void onAdLoaded(final MaxAd ad) {
                Log.d( TAG, "onAdLoaded: " + ad.getAdUnitId() + "." );
                // reset the retry attempts counter
                mRetryAttempts = 0;
            }

            // ad failed to load; retry after 2^n seconds, at most 64 seconds
            @Override
            public void onAdLoadFailed(final String adUnitId, final int errorCode) {
                Log.d( TAG, "onAdLoadFailed: " + adUnitId + ", error: " + errorCode + "." );

                mRetryAttempts++;
                // The exponent is capped at 6. For example, attempt 1 waits 2 s, attempt 3 waits 8
                // s, and attempt 6 or later waits 64 s; a successful load resets the count to
                // zero.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, mRetryAttempts ) ) );

                // A Handler built without arguments uses the current thread's looper, so the retry
                // runs on the thread that received the failure.
                new Handler().postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        mAppLovinInterstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            // ad displayed
            @Override
            public void onAdDisplayed(final MaxAd ad) {
                // Records an impression through AnalyticsActivity, using resource IDs that name
                // the interstitial type and AppLovin.
                Log.d( TAG, "onAdDisplayed: " + ad.getAdUnitId() + "." );

                // send tracking.
                AnalyticsActivity.sendAdShownTracking( R.string.tracking_event_param_value_adtype_interstitial, R.string.tracking_event_param_value_company_applovin );
            }

            // ad failed to display; load the next ad
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {
                Log.d( TAG, "onAdDisplayFailed: " + ad.getAdUnitId() + ", error: " + errorCode + "." );
                // Loads a fresh ad so a later splash has one ready.
                mAppLovinInterstitialAd.loadAd( );
            }

            // ad clicked
            @Override
            public void onAdClicked(final MaxAd ad) {
                // Clicks are tracked with the same type and network IDs as impressions.
                Log.d(TAG, "onAdClicked: " + ad.getAdUnitId() + ".");
                AnalyticsActivity.sendAdTracking( R.string.tracking_event_param_value_adtype_interstitial, R.string.tracking_event_param_value_company_applovin );
            }

            // ad dismissed
            @Override
            public void onAdHidden(final MaxAd ad) {
                Log.d( TAG, "onAdHidden: " + ad.getAdUnitId() + "." );
                // Reports the close to native code first, then loads the next ad so isReady turns
                // true again for the next splash.
                callReportInterAdClosedInGLThread();
                mAppLovinInterstitialAd.loadAd( );
            }
        });

    }

    // Show AppLovin Interstitial Ad
    public static boolean showAppLovinInterstitialAd() {
        Log.d( TAG, "showAppLovinInterstitialAd" );

        // nothing to show unless an ad is loaded
        if( mAppLovinInterstitialAd == null || mAppLovinInterstitialAd.isReady() == false )
            return false;

        // showAd runs on the UI thread. True is returned before the show happens, and a throwing
        // show is only logged.
        me.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                try {
                    mAppLovinInterstitialAd.showAd();
                } catch (Exception ex) {
                    Log.v( TAG, ex.getMessage() );
                }
            }
        });

        return true;
    }

    public static boolean getIsAppLovinInterstitialAdReady() {
        Log.d( TAG, "getIsAppLovinInterstitialAdReady" );
        // Same readiness test that showAppLovinInterstitialAd uses. It gives false while
        // initialization is still pending.
        return mAppLovinInterstitialAd != null && mAppLovinInterstitialAd.isReady();
    }

    /**
     * Implemented in native code and invoked only through callReportInterAdClosedInGLThread in
     * this class.
     */
    public static native void reportInterAdClosed();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reports each touch with the same tag as RepActivity, then continues normal dispatch.
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }
}
