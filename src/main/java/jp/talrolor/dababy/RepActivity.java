/*
 * Hosts the Cocos2d-x game and offers static helpers for sharing, store reviews, links, vibration
 * and locale. onCreate stores the instance in the static field me, records orientation, hides
 * system bars, configures the rating prompt and vibrator, derives the language code, then starts
 * AdMob, Audience Network and AppLovin. When AppLovin finishes, AppLovinInitListener calls
 * didAppLovinSDKInitialized, which subclasses extend. The sharing, review, link and vibration
 * helpers reach the activity through me or the static vibrator, so they depend on onCreate having
 * run. Intents are started through safedkStartActivity, which logs and ignores a null intent.
 */
package jp.talrolor.dababy;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.internal.partials.Cocos2DFilesBridge;
import com.safedk.android.utils.Logger;

import hotchemi.android.rate.AppRate;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

public class RepActivity extends Cocos2dxActivity {
    private static final String TAG = "RepActivity";
    /**
     * Static handle to the running activity, set in onCreate; static helpers use it to start
     * intents and post work onto the UI thread.
     */
    protected static Cocos2dxActivity me = null;
    /**
     * Set once in onCreate from the display rotation: true for 0 and 180 degrees, false for 90 and
     * 270.
     */
    protected static Boolean isPortrait = true;
    /**
     * Code chosen by initLanguageCodeStr; it reads "en" until onCreate runs.
     */
    protected static String languageCodeStr = "en";
	/**
	 * Assigned in onCreate and dereferenced without a check by vibrateWithMilliseconds.
	 */
	protected static Vibrator vibrator = null;
    /**
     * Returned by getNeedSplashLayer; initLanguageCodeStr sets it true for Japanese.
     */
    protected static boolean needSplashLayer = true;
    // AppRate holds its listener only weakly, so the activity keeps it.
    private final RateButtonListener rateButtonListener = new RateButtonListener( this );
    /**
     * Ad unit IDs and key are available to subclasses; SplashAdActivity passes
     * APPLOVIN_AD_INTERSTITIAL_UNIT_ID to MaxInterstitialAd.
     */
    protected final String GOOGLE_AD_APPLICATION_ID         = "YOUR_ADMOB_APPLICATION_ID";
    protected final String GOOGLE_AD_BANNER_UNIT_ID         = "YOUR_ADMOB_BANNER_UNIT_ID";
    protected final String GOOGLE_AD_RECTANGLE_UNIT_ID      = "YOUR_ADMOB_RECTANGLE_UNIT_ID";
    protected final String GOOGLE_AD_RECTANGLE_SPLASH_UNIT_ID = "YOUR_ADMOB_RECTANGLE_SPLASH_UNIT_ID";
    protected final String GOOGLE_AD_RECTANGLE_PAUSE_UNIT_ID = "YOUR_ADMOB_RECTANGLE_PAUSE_UNIT_ID";
    protected final String APPLOVIN_AD_BANNER_UNIT_ID       = "YOUR_APPLOVIN_BANNER_UNIT_ID";
    protected final String APPLOVIN_AD_INTERSTITIAL_UNIT_ID = "YOUR_APPLOVIN_INTERSTITIAL_UNIT_ID";
    protected final String APPLOVIN_AD_VIDEO_UNIT_ID        = "YOUR_APPLOVIN_VIDEO_UNIT_ID";
    protected final String TENJIN_API_KEY                   = "YOUR_TENJIN_API_KEY";
    protected static FrameLayout bannerAdLayout;
    protected static FrameLayout rectAdLayout;
    protected static FrameLayout splashRectAdLayout;
    protected static FrameLayout pauseRectAdLayout;

    static
    {
        bannerAdLayout = null;
        rectAdLayout = null;
        splashRectAdLayout = null;
        pauseRectAdLayout = null;
    }
    
	// activity methods --------------------------------------------------------------------------------------
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        // Writes a trace line to the SafeDK logger before the Cocos2d-x setup in super.onCreate.
        Logger.d("Cocos2D|SafeDK: Execution> Ljp/talrolor/dababy/RepActivity;->onCreate(Landroid/os/Bundle;)V");
		super.onCreate(savedInstanceState);

    	// set app instance
    	me = this;

        // check device rotation
        Display display = getWindowManager().getDefaultDisplay();

        // Rotation is measured from the device's natural orientation, so a phone held upright
        // reports ROTATION_0 and counts as portrait, while a quarter turn either way counts as
        // landscape.
        Log.d( TAG, "Rotation:" + display.getRotation() );
        if( display.getRotation() == Surface.ROTATION_0 ) {
            Log.d( TAG, "Rotation constant: 0 degree rotation (natural orientation)" );
            isPortrait = true;
        } else if( display.getRotation() == Surface.ROTATION_90 ) {
            Log.d( TAG, "Rotation constant: 90 degree rotation" );
            isPortrait = false;
        } else if( display.getRotation() == Surface.ROTATION_180 ) {
            Log.d( TAG, "Rotation constant: 180 degree rotation" );
            isPortrait = true;
        } else if( display.getRotation() == Surface.ROTATION_270 ) {
            Log.d( TAG, "Rotation constant: 270 degree rotation" );
            isPortrait = false;
        }

		// Makes the hardware volume keys adjust the music stream, which carries game audio.
		setVolumeControlStream( AudioManager.STREAM_MUSIC );

        // hide navigation bar
        hideNavigationBar();

        // init Rate popup.
        AppRate.with(me)
                .setInstallDays( 0 )
                .setLaunchTimes( 0 )
                .setRemindInterval( 1 )
                .setShowLaterButton( false )
                .setDebug( false )
                .setOnClickButtonListener( rateButtonListener )
                .monitor();

		// Looked up once here. The static vibrate helpers rely on this value.
		vibrator = (Vibrator)getSystemService( Context.VIBRATOR_SERVICE );
        
        // get language code string
        initLanguageCodeStr();

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize( this, new AdMobInitListener( this ) );

        // Initialize Facebook Audience Network.
        AudienceNetworkAds.initialize( me );

        // Initialize AppLovin SDK
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // The mediation provider was set to "max" just above. When the SDK finishes, the listener
        // calls didAppLovinSDKInitialized on this instance, so a subclass override is the one that
        // runs.
        AppLovinSdk.initializeSdk( this, new AppLovinInitListener( this ) );
	}

    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void onRestart() {
        super.onRestart();
    }
    
    protected void onStop() {
        super.onStop();
    }
    
    protected void onDestroy() {
        super.onDestroy();
    }
    
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reached from AppLovinInitListener after SDK initialization. Here it only logs, and
     * SplashAdActivity extends it to start loading its interstitial.
     */
    protected void didAppLovinSDKInitialized() {
        Log.d( TAG, "didAppLovinSDKInitialized" );
    }

	// twitter methods --------------------------------------------------------------------------------------
	public static void launchTwitter(String message)
	{
		// No target package is set, so the system offers every app that handles a plain-text
		// ACTION_SEND. Any exception from starting it is logged and dropped.
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setAction(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_TEXT, message);
			safedkStartActivity(me, i);
		} catch(Exception e) {
			Log.d("fail to launch Twitter", "Error");
		}
	}

	public static void launchTwitterWithImage(final String tweetMessage, final String path)
	{
        Log.d( "debug", "launchTwitterWithImage" );

        // The file copy and the share both run on the UI thread. A failed read or write logs and
        // returns before anything is shared.
        me.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                byte[]	imageBytes;

                try {
                    // Loads the whole source image into memory before the copy is written.
                    imageBytes = readFileToByte( path );
                } catch (Exception e) {
                    Log.e("Debug", e.getMessage());
                    return;
                }

                // The copy always gets the same name in the public Pictures directory, so each
                // share overwrites the previous image.
                File mediaStorageDir = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES );
                File saveFile = new File( mediaStorageDir, "bestshot.jpeg" );

                if ( !saveFile.exists() )
                    mediaStorageDir.mkdir();

                // try-with-resources closes the stream even when write throws.
                try ( FileOutputStream os = new FileOutputStream( saveFile ) ) {
                    os.write( imageBytes );
                } catch (Exception e) {
                    Log.e("Debug", e.getMessage());
                    return;
                }

                // The share points at the written copy, not at the source path, through the app's
                // FileProvider.
                Uri fileUri = FileProvider.getUriForFile( me, me.getPackageName() + ".fileprovider", saveFile );

                try {
                    Intent i = new Intent( Intent.ACTION_SEND );
                    i.putExtra( Intent.EXTRA_TEXT, tweetMessage );
                    i.putExtra( Intent.EXTRA_STREAM, fileUri );
                    i.setType("image/jpeg");
                    // Lets the receiving app read the content URI without needing its own storage
                    // permission.
                    i.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
                    safedkStartActivity(me, i);
                } catch(Exception e) {
                    Log.d("fail to launch Twitter", "Error");
                }
            }

            // starts the activity through SafeDK logging, without ad click detection
            private void safedkStartActivity(Cocos2dxActivity activity, Intent intent) {
                // A null intent returns without starting anything.
                Logger.d("SafeDK-Special|SafeDK: Call> Lorg/cocos2dx/lib/Cocos2dxActivity;->startActivity(Landroid/content/Intent;)V");
                if (intent == null) {
                    return;
                }
                activity.startActivity(intent);
            }
        });
	}

	/**
	 * Reads one byte per call into a growing buffer. With a one-byte buffer, read returns 1 or -1,
	 * so the loop ends at end of file and an empty file gives an empty array. Open or read errors
	 * propagate to the caller.
	 */
	private static byte[] readFileToByte(String fileName) throws Exception
	{
		byte[] buf = new byte[1];

        FileInputStream	fileinputstream = Cocos2DFilesBridge.fileInputStreamCtor( fileName );
		ByteArrayOutputStream	outputstream = new ByteArrayOutputStream();

		while (fileinputstream.read(buf) > 0) {
			outputstream.write(buf);
		}

		outputstream.close();
		fileinputstream.close();

		return outputstream.toByteArray();
	}

	public static void launchReview() {
		// Builds a Play Store details URL for this package. For example, com.example.game gives
		// ...details?id=com.example.game&hl=ja, and hl fixes the page language to Japanese.
		String packageName = getContext().getPackageName();
		Uri uri = Uri.parse( String.format("https://play.google.com/store/apps/details?id=%s&hl=ja", packageName ) );
        Intent intent = new Intent( Intent.ACTION_VIEW, uri );
        safedkStartActivity(me, intent);
	}

    public static void launchReviewPopup() {
        Log.d( TAG, "launchReviewPopup." );
        // The dialog is created on the UI thread. onCreate set zero install days and zero
        // launches, so conditions can be met from the first launch; there is no later button, and
        // the remind interval is one day.
        me.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                try {
                    AppRate.showRateDialogIfMeetsConditions(me);
                } catch (Exception ex) {
                    // Failures are logged at verbose level only, and the game continues.
                    Log.v(TAG, ex.getMessage());
                }
            }
        });
    }

	public static void launchUrl(String url)
	{
		// If no installed app handles the URI, startActivity throws ActivityNotFoundException to
		// the caller.
		Intent intent = new Intent( Intent.ACTION_VIEW, Uri.parse( url ) );
		safedkStartActivity(me, intent);
	}

    public static void vibrate() {
        // A 150 ms pulse for ordinary vibration, against 30 ms for haptic feedback below.
        vibrateWithMilliseconds( 150 );
    }

    public static void hapticFeedback() {
        vibrateWithMilliseconds( 30 );
    }

    private static void vibrateWithMilliseconds( long milliSeconds ) {
        // VibrationEffect needs API 26. Older versions use the duration-only overload, and both
        // paths vibrate once for the given milliseconds.
        if (Build.VERSION.SDK_INT >= 26) {
            VibrationEffect vibrationEffect = VibrationEffect.createOneShot(milliSeconds, VibrationEffect.DEFAULT_AMPLITUDE);
            vibrator.vibrate(vibrationEffect);
        } else {
            vibrator.vibrate(milliSeconds);
        }
    }

	/**
	 * Maps the default locale to one of five codes by language. For example, ja gives "ja", ko
	 * gives "ko", and fr gives "en".
	 */
	private static void initLanguageCodeStr() {
        Locale currentLocale = Locale.getDefault();
        String localeString = currentLocale.getLanguage();

        if( "ja".equals( localeString ) ) {
            languageCodeStr = "ja";
            needSplashLayer = true;
        }
        else if( "ko".equals( localeString ) ) {
            languageCodeStr = "ko";
        }
        else if( "zh".equals( localeString ) ) {
            // Traditional Chinese regions both map to "tw". For example, zh-HK gives "tw", while
            // zh-CN or zh with no country gives "zh".
            String countryString = currentLocale.getCountry();
            if( "TW".equals( countryString ) )	{
                languageCodeStr = "tw";
            } else if( "HK".equals( countryString ) ) {
                languageCodeStr = "tw";
            } else {
                languageCodeStr = "zh";
            }
        }
        else {
            languageCodeStr = "en";
        }
        Log.d( TAG, "language code string : " + languageCodeStr );
    }


    // Retrieve language code string
    public static String getLanguageCodeStr() {
        Log.d( TAG, "getLanguageCodeStr : " + languageCodeStr );
        return languageCodeStr;
    }

    // Should I display Splash Ad?
    public static boolean getNeedSplashLayer() {
        Log.d( TAG, "getNeedSplashLayer : " + needSplashLayer );
        return needSplashLayer;
    }

	//  display methods --------------------------------------------------------------------------------------
	protected int getDpi(){
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.densityDpi;
	}

	// locale methods --------------------------------------------------------------------------------------
	protected static boolean isLocaleJPN() {
		// True only for language ja with country JP. Plain ja with no country gives false, unlike
		// initLanguageCodeStr, which checks the language alone.
		return Locale.getDefault().equals(Locale.JAPAN);
	}

    // starts the activity through SafeDK logging and ad click detection
    public static void safedkStartActivity(Cocos2dxActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lorg/cocos2dx/lib/Cocos2dxActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivity(intent);
    }

    public static void showAd() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Reports every touch to DetectTouchUtils, then returns super's result, so the reporting
        // never consumes an event.
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }

    // hide navigation bar
    protected void hideNavigationBar() {
        // API 19 and above adds IMMERSIVE_STICKY, so bars shown by a swipe hide again. API 16 to
        // 18 hides the status bar as well, and older versions can hide only the navigation bar.
        int decorViewSetting;
        if (Build.VERSION.SDK_INT >= 19)
            decorViewSetting = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        else if (Build.VERSION.SDK_INT >= 16)
            decorViewSetting = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        else
            decorViewSetting = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        // Called from onCreate; applies the chosen flags to the current window's decor view.
        getWindow().getDecorView().setSystemUiVisibility(decorViewSetting);
    }
}
