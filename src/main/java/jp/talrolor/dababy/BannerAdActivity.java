/*
 * Adds a bottom-centered container to the activity and fills it with an AppLovin MAX banner when
 * didAppLovinSDKInitialized runs. Each banner request is guarded by a static flag. The AppLovin
 * view is held statically so onDestroy can release it and clear the flags. Ad listeners only log,
 * except on clicks, which send a banner-click event with the network's company string through
 * AnalyticsActivity.sendAdTracking. A Google Mobile Ads path builds its banner the same way into
 * the same container.
 */
package jp.talrolor.dababy;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

/////////////////////////////////////////////////////////////////
// BannerAd
/////////////////////////////////////////////////////////////////
public class BannerAdActivity extends VideoAdActivity
{
    private final static String TAG = "BannerAdActivity";

    protected void onCreate(final Bundle savedInstanceState)
    {
        Logger.d("Cocos2D|SafeDK: Execution> Ljp/talrolor/dababy/BannerAdActivity;->onCreate(Landroid/os/Bundle;)V");
        super.onCreate(savedInstanceState);

        // The container wraps its content and sits at the bottom center; addContentView lays it
        // over the existing content instead of replacing it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;

        // showBannerAdAppLovin and showBannerAdGoogle add their views to this container, so it
        // must exist before either runs.
        bannerAdLayout = new FrameLayout(me);
        me.addContentView(bannerAdLayout, params);
    }

    // Called when the max sdk initialized.
    protected void didAppLovinSDKInitialized() {
        // The parent's handling runs first, then the AppLovin banner is requested; repeat calls
        // are absorbed by the flag in showAppLovinBanner.
        super.didAppLovinSDKInitialized();
        showAppLovinBanner();
    }

    /**
     * These flags are static, so each banner is requested at most once per activity. onDestroy
     * clears them, so a recreated activity requests it again.
     */
    private static boolean mShowBannerAdGoogle = false;
    private static boolean mShowBannerAdAppLovin = false;

    // Banner code.
    private static MaxAdView mAppLovinBannerAd  = null;

    private void showGoogleBanner() {
        if (mShowBannerAdGoogle) return;
        // The flag is set before the request, so a banner that fails to load is not requested
        // again until onDestroy clears it.
        mShowBannerAdGoogle = true;

        showBannerAdGoogle("YOUR_ADMOB_BANNER_AD_UNIT_ID", bannerAdLayout);
    }

    private void showBannerAdGoogle(final String pUnitId, final FrameLayout adView_holder)
    {
        // A fresh AdView is made on each call and given its unit id before it is added and loaded.
        final AdView adView = new AdView(this);

        // Request a banner ad with the size set to BANNER.
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(pUnitId);
        adView_holder.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "Google onAdLoaded : " + pUnitId + ". Adapter class name: " + adView.getResponseInfo().getMediationAdapterClassName());
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(TAG, "Google onAdFailedToLoad : " + pUnitId + ", ErrorCode: " + adError);
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "Google onAdOpened : " + pUnitId);
            }

            // Only clicks reach analytics: the banner ad-type and Google company string ids go to
            // sendAdTracking, which resolves them and logs to both services.
            @Override
            public void onAdClicked() {
                Log.d(TAG, "Google onAdClicked : " + pUnitId);

                // BannerAd is clicked.
                AnalyticsActivity.sendAdTracking(R.string.tracking_event_param_value_adtype_banner, R.string.tracking_event_param_value_company_google);
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "Google onAdClosed : " + pUnitId);
            }
        });
    }

    private void showAppLovinBanner() {
        if (mShowBannerAdAppLovin) return;
        mShowBannerAdAppLovin = true;

        showBannerAdAppLovin("YOUR_APPLOVIN_BANNER_AD_UNIT_ID", bannerAdLayout);
    }

    private void showBannerAdAppLovin(final String pUnitId, final FrameLayout adView_holder) {
        // Kept in a static field so onDestroy can destroy it later.
        mAppLovinBannerAd = new MaxAdView(pUnitId, this);

        // 90dp high on tablets, 50dp on phones
        // For example, a phone at density 2.0 gets 50dp = 100px, and a tablet at the same density
        // gets 180px.
        int heightPx = AppLovinSdkUtils.dpToPx(this, AppLovinSdkUtils.isTablet(this) ? 90 : 50);

        // Full container width and the device-dependent height from above, anchored at the bottom
        // center like the container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        mAppLovinBannerAd.setLayoutParams(params);

        // White banner background
        mAppLovinBannerAd.setBackgroundColor(Color.WHITE);

        // The view is attached before loadAd, so it is already in the hierarchy when loading
        // starts.
        adView_holder.addView(mAppLovinBannerAd);

        mAppLovinBannerAd.loadAd();

        mAppLovinBannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                Log.d(TAG, "onAdExpanded: " + ad.getAdUnitId() + ".");
            }


            @Override
            public void onAdCollapsed(MaxAd ad) {
                Log.d(TAG, "onAdCollapsed: " + ad.getAdUnitId() + ".");
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.d(TAG, "onAdLoaded: " + ad.getAdUnitId() + ".");
            }

            // Display and hide events are ignored.
            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                Log.d(TAG, "onAdLoadFailed: " + adUnitId + ", error: " + errorCode + ".");
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                Log.d(TAG, "onAdDisplayFailed: " + ad.getAdUnitId() + ", error: " + errorCode + ".");
            }

            // Same click tracking as the Google path, but with the AppLovin company string.
            @Override
            public void onAdClicked(MaxAd ad) {
                Log.d(TAG, "onAdClicked: " + ad.getAdUnitId() + ".");

                // BannerAd is clicked.
                AnalyticsActivity.sendAdTracking(R.string.tracking_event_param_value_adtype_banner, R.string.tracking_event_param_value_company_applovin);
            }
        });
    }

    /**
     * Plain pass-through to the parent lifecycle; onStop and onPause likewise add nothing.
     */
    protected void onStart()
    {
        super.onStart();
    }

    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The AppLovin view is destroyed and dropped before the parent's onDestroy runs.
        if (mAppLovinBannerAd != null) {
            mAppLovinBannerAd.destroy();
            mAppLovinBannerAd = null;
        }
        mShowBannerAdGoogle = false;
        mShowBannerAdAppLovin = false;

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Touch events are reported to SafeDK before normal dispatch, as in AnalyticsActivity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }
}
