// Stand-in for AppLovin MAX's full-screen ads (an ad service, not rebuilt here), the part the
// interstitial and the rewarded ad share. There is no ad server: loadAd makes the ad ready and
// reports onAdLoaded; showAd on a ready ad uses it up and reports the show. Callbacks arrive on the
// main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

abstract class MaxFullscreenAd<T extends MaxAdListener> implements MaxAd {
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    T listener;
    boolean ready = false;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // reports a show's callbacks, in the SDK's order
    abstract void reportShow(T listener);

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(T listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This stub never calls onAdLoadFailed, unlike AppLovin MAX's full-screen ads, whose loads can
     * fail and are then reported through that callback.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) listener.onAdLoaded(MaxFullscreenAd.this);
            }
        });
    }

    public void showAd() {
        if (!ready) {
            Log.d("MaxFullscreenAd", "showAd: no ad ready for " + adUnitId);
            return;
        }
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) reportShow(listener);
            }
        });
    }
}
