// Stand-in for the AppLovin SDK (an ad service, not rebuilt here): initialization completes at once
// and each initializeSdk call is answered once, on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    private static AppLovinSdk instance = null;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        Log.d("AppLovinSdk", "mediation provider: " + mediationProvider);
    }

    public static void initializeSdk(Context context, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds with an empty configuration and contacts no server, unlike the
                // real SDK.
                listener.onSdkInitialized(new AppLovinSdkConfiguration());
            }
        });
    }
}
