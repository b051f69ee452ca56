// Stand-in for AppLovin MAX's rewarded ad (an ad service, not rebuilt here): a show reports the ad
// displayed, the video started and completed, the user rewarded, then the ad hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd extends MaxFullscreenAd<MaxRewardedAdListener> {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // Each call gives a new ad, unlike MAX, which keeps one instance per ad unit id.
        return new MaxRewardedAd(adUnitId);
    }

    @Override
    void reportShow(MaxRewardedAdListener listener) {
        listener.onAdDisplayed(this);
        listener.onRewardedVideoStarted(this);
        listener.onRewardedVideoCompleted(this);
        listener.onUserRewarded(this, new MaxReward() { });
        listener.onAdHidden(this);
    }
}
