/*
 * Checks what starting DaBaby sets up: volume keys on the music stream, immersive full-screen
 * flags, the vibrator, the language code, SDK start-up logs, the sign-in toast and the ad frames.
 * It also checks that a touch is both reported to the SafeDK log and passed on to the views.
 */
package jp.talrolor.dababy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LaunchTest extends DaBabyCase {
    @Test
    public void onCreateChainSetsUpTheGame() {
        DaBaby activity = start();

        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // Masking to the three flags keeps other system UI bits on the decor view from failing the
        // check.
        assertEquals(flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags);
        assertNotNull(RepActivity.vibrator);
        assertEquals("en", RepActivity.getLanguageCodeStr());
        assertTrue(log("RepActivity").contains("AdMob SDK is initialized."));
        // Each of these SDKs logs exactly once, so initialising one twice during start would fail
        // here.
        assertTrue(log("AudienceNetworkAds").size() == 1 && log("FacebookSdk").size() == 1);
        assertEquals("connect YOUR_TENJIN_API_KEY", log("TenjinSDK").get(0));
        // This toast is shown once Play Games has signed in during start.
        assertEquals("Google にログインしました", ShadowToast.getTextOfLatestToast());

        for (FrameLayout frame : new FrameLayout[] { RepActivity.rectAdLayout, RepActivity.splashRectAdLayout, RepActivity.pauseRectAdLayout }) {
            // The rect frames start hidden with their AdView already added; showIconAd makes one
            // of them visible later.
            assertEquals(View.GONE, frame.getVisibility());
            assertTrue(frame.getChildAt(0) instanceof AdView);
        }
        View banner = RepActivity.bannerAdLayout.getChildAt(0);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(Color.WHITE, ((ColorDrawable) banner.getBackground()).getColor());
        // The banner is 50 dp high, rounded to pixels, which is 100 at density 2.
        assertEquals(Math.round(50 * activity.getResources().getDisplayMetrics().density), banner.getLayoutParams().height);
    }

    @Test
    public void touchIsReportedThenDispatched() {
        DaBaby activity = start();
        final MotionEvent[] seen = new MotionEvent[1];
        activity.findViewById(android.R.id.content).setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                seen[0] = event;
                return true;
            }
        });
        // A down event at (10, 10) with no meta state.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);

        assertTrue(activity.dispatchTouchEvent(touch));
        // The touch report must be the newest SafeDK line, so it was written during this dispatch.
        assertTrue(log("SafeDK").get(log("SafeDK").size() - 1).startsWith("activityOnTouch org.coco2dx"));
        // The content view's listener still saw the down event, so reporting the touch does not
        // consume it.
        assertEquals(MotionEvent.ACTION_DOWN, seen[0].getAction());
    }
}
