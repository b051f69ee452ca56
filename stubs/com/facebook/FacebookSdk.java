// Stand-in for the Facebook SDK (an analytics service that can't be had here): writes to the log.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        // Nothing is set up, unlike the real SDK.
        Log.d("FacebookSdk", "sdkInitialize " + context.getPackageName());
    }
}
