// Stand-in for Facebook Audience Network (an ad service, not rebuilt here): writes to the log.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
        // Nothing is set up, unlike Audience Network.
        Log.d("AudienceNetworkAds", "initialize " + context.getPackageName());
    }
}
