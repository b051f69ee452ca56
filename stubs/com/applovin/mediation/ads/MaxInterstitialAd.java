// Stand-in for AppLovin MAX's interstitial (an ad service, not rebuilt here): a show reports the ad
// displayed, then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

/**
 * The activity is ignored, unlike MAX, which shows the ad in it.
 */
public class MaxInterstitialAd extends MaxFullscreenAd<MaxAdListener> {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }

    @Override
    void reportShow(MaxAdListener listener) {
        // Hidden follows displayed at once, while MAX shows an ad between them.
        listener.onAdDisplayed(this);
        listener.onAdHidden(this);
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
