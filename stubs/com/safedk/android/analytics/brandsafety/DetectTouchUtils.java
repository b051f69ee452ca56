// Stand-in for SafeDK's touch detection (an SDK that can't be had here): writes to the log.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(String sdkPackageName, MotionEvent event) {
        Log.d("SafeDK", "activityOnTouch " + sdkPackageName + " " + event);
    }
}
