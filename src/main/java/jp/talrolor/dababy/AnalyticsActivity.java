/*
 * Tracks game and ad events to Firebase Analytics and Facebook app events, and connects Tenjin at
 * startup. onCreate fills two static clients, mFirebaseAnalytics and mLogger, only while they are
 * still null. The static send methods read those clients from any caller, so onCreate must run
 * before any send. Most senders resolve their strings through me on the calling thread and post
 * the logging to the UI thread inside a try that only logs failures. The two ad senders log
 * directly on the calling thread, so their exceptions reach the caller.
 */
package jp.talrolor.dababy;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;
import com.tenjin.android.TenjinSDK;

public class AnalyticsActivity extends RankingActivity
{
    protected void onCreate(final Bundle savedInstanceState)
    {
        Logger.d("Cocos2D|SafeDK: Execution> Ljp/talrolor/dababy/AnalyticsActivity;->onCreate(Landroid/os/Bundle;)V");
        super.onCreate(savedInstanceState);

        // Both clients are created after super.onCreate and before Tenjin connects, and the send
        // methods rely on them being non-null.
        initGoogleFirebase();
        initFacebookAnalytics();

        // Tenjin SDK
        TenjinSDK.getInstance(this, TENJIN_API_KEY).connect();
    }

    /**
     * Reports every touch to SafeDK's touch detection, then passes the event on unchanged so the
     * normal dispatch and its result are kept.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }

    /////////////////////////////////////////////////////////////////
    // Analytics
    /////////////////////////////////////////////////////////////////

    private final static String TAG = "AnalyticsActivity";

    // Google Analytics
    private static FirebaseAnalytics   mFirebaseAnalytics = null;
    private void initGoogleFirebase()
    {
        // The field is static, so a recreated activity keeps the first client instead of making a
        // new one.
        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
    }

    // Facebook Analytics
    private static AppEventsLogger mLogger = null;
    private void initFacebookAnalytics()
    {
        if (mLogger == null) {
            // The SDK is initialized before the logger is made from it, and on later creations
            // both steps are skipped.
            FacebookSdk.sdkInitialize(this);
            mLogger = AppEventsLogger.newLogger(this);
       }
    }

    public static void sendInitialLaunchTracking()
    {
        // The event name is resolved now, on the calling thread; only the logging itself is posted
        // to the UI thread.
        final String pEventName = me.getString(R.string.tracking_event_name_initial_launch);

        me.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try {
                    Bundle params = new Bundle();

                    // The event is logged with an empty parameter bundle; a null client or any
                    // other failure ends in the catch and is only written to the verbose log.
                    mFirebaseAnalytics.logEvent(pEventName, params);
                } catch (Exception e) {
                    Log.v(TAG, e.getMessage());
                }
            }
        });
    }

    public static void sendStartTracking(int pStageNo)
    {
        final String pEventName = me.getString(R.string.tracking_event_name_game_start);
        // For example, stage 7 gives the level value stage_7.
        final String pStageId = "stage_" + pStageNo;

        me.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try {
                    Bundle params = new Bundle();
                    // The key is the literal level, not a resource string.
                    params.putString("level", pStageId);

                    mFirebaseAnalytics.logEvent(pEventName, params);
                } catch (Exception e) {
                    Log.v(TAG, e.getMessage());
                }
            }
        });
    }

    public static void sendClearTracking(int pStageNo)
    {
        final String pEventName = me.getString(R.string.tracking_event_name_game_clear);
        final String pStageId   = "stage_" + pStageNo;
        // Facebook's parameter name comes from a resource, while the Firebase event below keeps
        // the literal level key.
        final String pParamName = me.getString(R.string.tracking_event_param_name_level);

        me.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try {
                    Bundle params = new Bundle();
                    params.putString("level", pStageId);
                    // Both logs share one try, so if the Firebase call throws, the Facebook event
                    // is not sent.
                    mFirebaseAnalytics.logEvent(pEventName, params);

                    Bundle params2 = new Bundle();
                    params2.putString(pParamName, pStageId);
                    mLogger.logEvent("fb_mobile_level_achieved", params2);
                } catch (Exception e) {
                    Log.v(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Logs an event named by the caller, with no parameters; the name is passed through unchanged.
     */
    public static void sendCustomEventTracking(final String pEventName)
    {
        me.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try {
                    Bundle params = new Bundle();
                    mFirebaseAnalytics.logEvent(pEventName, params);
                } catch (Exception e) {
                    Log.v(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Same shape as the start event: the event name comes from resources and the stage_N id goes
     * under the level key.
     */
    public static void sendFailTracking(int pStageNo)
    {
        final String pEventName = me.getString(R.string.tracking_event_name_game_fail);
        final String pStageId   = "stage_" + pStageNo;

        me.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try {
                    Bundle params = new Bundle();
                    params.putString("level", pStageId);
                    mFirebaseAnalytics.logEvent(pEventName, params);
                } catch (Exception e) {
                    Log.v(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Records an ad click in both Firebase and Facebook with the same name and parameters. Both
     * arguments are string resource ids resolved through me. It runs on the calling thread with no
     * try, so a missing resource or a null client throws to the caller.
     */
    public static void sendAdTracking(int adTypeId, int companyId)
    {
        {
            Bundle params = new Bundle();
            params.putString(me.getString(R.string.tracking_event_param_name_adtype), me.getString(adTypeId));
            params.putString(me.getString(R.string.tracking_event_param_name_company), me.getString(companyId));
            mFirebaseAnalytics.logEvent(me.getString(R.string.tracking_event_name_ad_touched), params);
        }

        {
            Bundle params = new Bundle();
            params.putString(me.getString(R.string.tracking_event_param_name_adtype), me.getString(adTypeId));
            params.putString(me.getString(R.string.tracking_event_param_name_company), me.getString(companyId));
            mLogger.logEvent(me.getString(R.string.tracking_event_name_ad_touched), params);
        }
    }

    /**
     * Same as sendAdTracking, but under the ad-shown event name, for both services.
     */
    public static void sendAdShownTracking(int adTypeId, int companyId)
    {
        {
            Bundle params = new Bundle();
            params.putString(me.getString(R.string.tracking_event_param_name_adtype), me.getString(adTypeId));
            params.putString(me.getString(R.string.tracking_event_param_name_company), me.getString(companyId));
            mFirebaseAnalytics.logEvent(me.getString(R.string.tracking_event_name_ad_shown), params);
        }

        {
            Bundle params = new Bundle();
            params.putString(me.getString(R.string.tracking_event_param_name_adtype), me.getString(adTypeId));
            params.putString(me.getString(R.string.tracking_event_param_name_company), me.getString(companyId));
            mLogger.logEvent(me.getString(R.string.tracking_event_name_ad_shown), params);
        }
    }
}
