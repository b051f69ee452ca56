// Stand-in for Google Mobile Ads' ad view (an ad service, not rebuilt here). There is no ad server:
// loadAd reports onAdLoaded on the main looper, and a tap on the view reports onAdClicked, until
// destroy.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private ResponseInfo responseInfo;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }
        });
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void destroy() {
        // Only drops the listener, unlike Google's destroy, which frees the ad.
        adListener = null;
    }

    public void loadAd(AdRequest adRequest) {
        Log.d("Ads", "loadAd " + adUnitId + " " + adSize);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Holds AdView's own class name, where Google gives the adapter that served the
                // ad.
                responseInfo = new ResponseInfo(AdView.class.getName());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
