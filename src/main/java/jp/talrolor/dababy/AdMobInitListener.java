/*
 * Logs a debug line once the Google Mobile Ads SDK reports that its initialization is done;
 * RepActivity.onCreate hands an instance to MobileAds.initialize.
 */
package jp.talrolor.dababy;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class AdMobInitListener implements OnInitializationCompleteListener {
    /**
     * Uses the activity's tag, so this message shows up alongside RepActivity's own logs.
     */
    private static final String TAG = "RepActivity";

    final RepActivity activity;

    AdMobInitListener(final RepActivity act) {
        this.activity = act;
    }

    @Override
    public void onInitializationComplete(final InitializationStatus initializationStatus) {
        Log.d( TAG, "AdMob SDK is initialized." );
    }

}
