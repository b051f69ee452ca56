// Stand-in for SafeDK's ad click detection (an SDK that can't be had here): writes to the log.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;
import android.util.Log;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String sdkPackageName) {
        Log.d("SafeDK", "detectAdClick " + sdkPackageName + " " + intent);
    }
}
