/*
 * Manages one rewarded video ad and passes its lifecycle to native code. When the AppLovin SDK
 * reports it is ready, the ad is created, loaded and given a listener. The listener reloads the ad
 * after it closes or fails to display, and retries failed loads after growing delays. Reward,
 * availability and close events go to native methods, queued through runOnGLThread. The ad object
 * and the init flag are static so the static show and query methods can reach them, and onDestroy
 * resets both.
 */
package jp.talrolor.dababy;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.util.concurrent.TimeUnit;

public class VideoAdActivity extends AnalyticsActivity
{
    private final static String TAG = "VideoAdActivity";

    /**
     * Guards ad setup, and lets getIsVideoAvailable avoid touching the ad object before it exists.
     */
    static private boolean isVideoAdInited = false;
    /**
     * Shared by the static entry points; it is null before setup and after onDestroy.
     */
    static private MaxRewardedAd mAppLovinRewardedAd;
    /**
     * Counts consecutive failed loads for the retry delay; a successful load clears it.
     */
    private int mRetryAttempts = 0;

    protected void safedkSuperOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void didAppLovinSDKInitialized() {
        super.didAppLovinSDKInitialized();
        // ここでアドテクビデオをセット中

        if(!isVideoAdInited){
            // The flag is static, so the ad is set up once per activity even if the SDK init
            // callback reaches this class again. onDestroy clears it.
            isVideoAdInited = true;
            initAppLovinVideoAd();
        }
    }

    private void initAppLovinVideoAd() {
        Log.d(TAG, "initAppLovinVideoAd");

        mAppLovinRewardedAd = MaxRewardedAd.getInstance("73ecb92edc226b33", this);

        mAppLovinRewardedAd.loadAd();

        // Apart from the first load, only this listener reloads the ad: on close, on display
        // failure and, after a delay, on load failure.
        mAppLovinRewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) { }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) { }

            @Override
            public void onUserRewarded(final MaxAd maxAd, final MaxReward maxReward) {
                // Reports a granted reward to native code; nothing in this class calls
                // didVideoAdShowFinish with false.
                callDidVideoAdShowFinishInGLThread(true);
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                Log.d(TAG, "onAdLoaded: " + ad.getAdUnitId() + ".");
                // Tells native code that an ad is ready to show.
                callReportVideoAdAvailableInGLThread();
                // Reset retry attempt
                mRetryAttempts = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final int errorCode) {
                Log.d(TAG, "onAdLoadFailed: " + adUnitId + ", error: " + errorCode + ".");

                // Exponential backoff, capped at 2^6 seconds
                mRetryAttempts++;
                // For example, the first failure waits 2 s, the second 4 s and the third 8 s; from
                // the sixth failure on, the delay stays at 64 s (64000 ms).
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, mRetryAttempts)));

                // The Handler binds to the looper of the thread running this callback; the retry
                // reloads the static ad object, unless onDestroy has dropped it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAppLovinRewardedAd != null) mAppLovinRewardedAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final int errorCode) {
                Log.d(TAG, "onAdDisplayFailed: " + ad.getAdUnitId() + ", error: " + errorCode + ".");
                // Reloads at once, with no backoff and without notifying native code.
                mAppLovinRewardedAd.loadAd();
                // 失敗したらもらえない
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                Log.d(TAG, "onAdDisplayed: " + ad.getAdUnitId() + ".");

                // Records an impression tagged with the reward ad type and network resource
                // strings.
                sendAdShownTracking(R.string.tracking_event_param_value_adtype_reward, R.string.tracking_event_param_value_company_applovin);
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                Log.d(TAG, "onAdClicked: " + ad.getAdUnitId() + ".");

                // Records a click with the same ad type and network strings.
                sendAdTracking(R.string.tracking_event_param_value_adtype_reward, R.string.tracking_event_param_value_company_applovin);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.d(TAG, "onAdHidden: " + ad.getAdUnitId() + ".");
                // The close report is queued before the reload starts; native code hears of
                // availability again only when onAdLoaded fires.
                callReportVideoAdClosedInGLThread();
                // 次の再生の準備
                mAppLovinRewardedAd.loadAd();
            }
        });
    }


    @Override
    protected void onStart() { super.onStart(); }

    @Override
    protected void onResume() { super.onResume(); }

    @Override
    protected void onPause() { super.onPause(); }

    @Override
    protected void onStop() { super.onStop(); }

    @Override
    protected void onDestroy() {

        // Dropping the static reference makes a pending retry skip its reload; clearing the flag
        // makes the next SDK-ready callback build a fresh ad.
        if (mAppLovinRewardedAd != null ) {
            mAppLovinRewardedAd = null;
        }
        isVideoAdInited = false;

        super.onDestroy();
    }

    public static void callReportVideoAdAvailableInGLThread(){

        // Native callbacks run through runOnGLThread rather than on the thread that delivered the
        // ad event.
        me.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                reportVideoAdAvailable();
            }
        });
    }
    public static void callDidVideoAdShowFinishInGLThread(final boolean result){

        me.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                didVideoAdShowFinish(result);
            }
        });
    }
    public static void callReportVideoAdClosedInGLThread(){

        me.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                reportVideoAdClosed();
            }
        });
    }

    /**
     * Returns false at once when no ad is loaded. True only means showAd was posted to the UI
     * thread; an exception thrown there is logged and cannot change the result already returned.
     */
    public static boolean showAdVideo() {

        if (!mAppLovinRewardedAd.isReady()) {
            return false;
        }

        me.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    mAppLovinRewardedAd.showAd();
                } catch (Exception e) {
                    Log.v(TAG, e.getMessage());
                }
            }
        });

        return true;
    }

    static public boolean getIsVideoAvailable() {
        if(!isVideoAdInited){
            return false;
        } else {
            // True only once the SDK reports a loaded ad.
            return mAppLovinRewardedAd.isReady();
        }
    }

    /**
     * Implemented in native code; this class calls them only through the GL-thread wrappers above.
     */
    public static native void didVideoAdShowFinish(boolean value);
    public static native void reportVideoAdAvailable();
    public static native void reportVideoAdClosed();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Hands each touch to DetectTouchUtils first, then returns the normal dispatch result
        // unchanged.
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Logs entry, then safedkSuperOnCreate performs the parent onCreate.
        Logger.d("Cocos2D|SafeDK: Execution> Ljp/talrolor/dababy/VideoAdActivity;->onCreate(Landroid/os/Bundle;)V");
        safedkSuperOnCreate(bundle);
    }
}
