// Stand-in for the Tenjin SDK (an attribution service that can't be had here): writes to the log.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class TenjinSDK {
    private final String apiKey;

    private TenjinSDK(String apiKey) {
        this.apiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        return new TenjinSDK(apiKey);
    }

    public void connect() {
        Log.i("TenjinSDK", "connect " + apiKey);
    }
}
