/*
 * Robolectric tests of the game's ads. Each test starts DaBaby, drives ad loads, shows and taps,
 * and then checks three outputs: the analytics lines logged under FirebaseAnalytics and
 * AppEventsLogger, the native calls queued for the GL thread, and the static ad frames on
 * RepActivity. Load failures are fed in by reaching the ad listener through reflection. Delayed
 * retries are stepped with the main looper's clock. DaBabyCase resets the static state these tests
 * read before each one.
 */
package jp.talrolor.dababy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

public class AdsTest extends DaBabyCase {
    /**
     * Returns the newest message of a tag. If the tag logged nothing, get(-1) throws
     * IndexOutOfBoundsException and the test fails.
     */
    private static String last(String tag) {
        List<String> messages = log(tag);
        return messages.get(messages.size() - 1);
    }

    /**
     * The latest line of both analytics logs must be the named event with adtype and company
     * written as key=value text. Only the last line is read, so a later event would hide this one.
     */
    private static void assertTracked(String event, String adType, String company) {
        for (String tag : new String[] { "FirebaseAnalytics", "AppEventsLogger" }) {
            String message = last(tag);
            assertTrue(message, message.startsWith(event + " ") && message.contains("adtype=" + adType)
                    && message.contains("company=" + company));
        }
    }

    @Test
    public void interstitialShowsIsTrackedAndReportsItsCloseOnTheGLThread() throws Exception {
        start();
        // Drains the calls that start queued on the GL thread, so the count after the show holds
        // only the calls the show caused.
        runGLThread();
        assertTrue(SplashAdActivity.getCanAdSplashShow());

        assertTrue(SplashAdActivity.showAdSplash());
        // The show's callbacks are posted to the main looper, so nothing is tracked or queued
        // until it idles.
        idle();

        assertTracked("ad_shown", "interstitial", "applovin");
        List<String> calls = runGLThread();
        // A show is followed by exactly one native call, the close report.
        assertEquals(1, calls.size());
        assertTrue(calls.get(0), calls.get(0).contains("SplashAdActivity.reportInterAdClosed"));
        // the next ad is loaded
        assertTrue(SplashAdActivity.getIsAppLovinInterstitialAdReady());
    }

    @Test
    public void showAdSplashBeforeAnyAdIsLoadedShowsNothing() {
        // created, but AppLovin has not reported ready yet
        Robolectric.buildActivity(DaBaby.class).create();
        // No idle follows create, so the posted onAdLoaded has not run and no interstitial is
        // ready yet.
        assertFalse(SplashAdActivity.getCanAdSplashShow());
        assertFalse(SplashAdActivity.showAdSplash());
    }

    @Test
    public void failedInterstitialLoadsRetryAfterGrowingDelays() throws Exception {
        start();
        // Gets the listener the app gave the interstitial, so load failures can be fed to it as
        // the ad network would feed them.
        MaxAdListener network = network(SplashAdActivity.class, "mAppLovinInterstitialAd");
        // Takes a baseline count, because start has already logged loads of its own.
        int loads = loads();

        // two failures in a row: the retries come 2 s and 4 s later
        network.onAdLoadFailed("YOUR_APPLOVIN_INTERSTITIAL_UNIT_ID", 204);
        // Both failures arrive before either retry runs, so the second retry's delay grows without
        // a load in between.
        network.onAdLoadFailed("YOUR_APPLOVIN_INTERSTITIAL_UNIT_ID", 204);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At 1999 ms nothing has reloaded, and one more millisecond brings the first retry. The
        // same split at 3999 and 4000 ms brings the second, so each delay is pinned to the
        // millisecond.
        looper.idleFor(Duration.ofMillis(1999));
        assertEquals(loads, loads());
        looper.idleFor(Duration.ofMillis(1));
        // The retry's load completes within the same idleFor, because loadAd posts onAdLoaded with
        // no delay and idleFor runs it.
        assertEquals(loads + 1, loads());
        looper.idleFor(Duration.ofMillis(1999));
        assertEquals(loads + 1, loads());
        looper.idleFor(Duration.ofMillis(1));
        assertEquals(loads + 2, loads());
    }

    @Test
    public void aRewardedRetryDueAfterTheGameIsClosedIsDropped() throws Exception {
        // setup runs create, start and resume. The controller is kept so the activity can be
        // destroyed later.
        ActivityController<DaBaby> controller = Robolectric.buildActivity(DaBaby.class).setup();
        idle();
        // A failed rewarded load makes the app schedule a retry on the main looper.
        network(VideoAdActivity.class, "mAppLovinRewardedAd").onAdLoadFailed("73ecb92edc226b33", 204);

        // the user leaves the game before the retry is due
        controller.pause().stop().destroy();
        // The clock runs past the due retry. The test has no assertion, so it passes as long as
        // the dropped retry throws nothing after destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The listener of the full-screen ad in a static field, which the ad network calls. */
    private static MaxAdListener network(Class<?> owner, String adField) throws Exception {
        Field ad = owner.getDeclaredField(adField);
        // The listener field lives in the shared full-screen base class, so the superclass of
        // MaxInterstitialAd also serves for the rewarded ad.
        Field listener = MaxInterstitialAd.class.getSuperclass().getDeclaredField("listener");
        ad.setAccessible(true);
        listener.setAccessible(true);
        // The ad field is static, so it is read with null. The listener field belongs to each
        // instance, so a null ad here would make get throw NullPointerException.
        return (MaxAdListener) listener.get(ad.get(null));
    }

    /**
     * Counts only onAdLoaded lines under the SplashAdActivity tag; each load the app completes
     * adds one.
     */
    private static int loads() {
        int loads = 0;
        for (String message : log("SplashAdActivity")) {
            if (message.startsWith("onAdLoaded")) loads++;
        }
        return loads;
    }

    @Test
    public void rewardedVideoRewardsThenReportsItsCloseOnTheGLThread() throws Exception {
        start();
        // The rewarded ad loaded while start idled, so its availability report is the first native
        // call queued.
        List<String> calls = runGLThread();
        assertTrue(calls.get(0), calls.get(0).contains("reportVideoAdAvailable"));
        assertTrue(VideoAdActivity.getIsVideoAvailable());

        assertTrue(VideoAdActivity.showAdVideo());
        idle();

        assertTracked("ad_shown", "reward", "applovin");
        calls = runGLThread();
        // The three calls come in this order: the reward result, the close report, and the
        // availability report for the next loaded video.
        assertEquals(3, calls.size());
        assertTrue(calls.get(0), calls.get(0).contains("didVideoAdShowFinish(boolean)"));
        assertTrue(calls.get(1), calls.get(1).contains("reportVideoAdClosed"));
        assertTrue(calls.get(2), calls.get(2).contains("reportVideoAdAvailable"));
    }

    @Test
    public void bannerTapIsTracked() {
        start();
        // A click on the MAX banner view reaches the app's listener as onAdClicked.
        RepActivity.bannerAdLayout.getChildAt(0).performClick();
        assertTracked("ad_touched", "banner", "applovin");
    }

    @Test
    public void aRecreatedActivityGetsItsBannerRectsAndRewardedVideoAgain() {
        ActivityController<DaBaby> controller = Robolectric.buildActivity(DaBaby.class).setup();
        idle();
        // a rotation destroys the activity and creates a new one
        DaBaby activity = controller.recreate().get();
        // The idle delivers the new activity's ad loads before its frames are checked.
        idle();

        // The static frame must belong to the new activity, not the destroyed one, so its context
        // is compared.
        assertEquals(activity, RepActivity.bannerAdLayout.getContext());
        assertTrue(RepActivity.bannerAdLayout.getChildAt(0) instanceof MaxAdView);
        for (FrameLayout frame : new FrameLayout[] { RepActivity.rectAdLayout, RepActivity.splashRectAdLayout, RepActivity.pauseRectAdLayout }) {
            assertEquals(activity, frame.getContext());
            // Exactly one child per frame. If the recreate added a second ad view and kept the
            // first, this check would fail.
            assertEquals(1, frame.getChildCount());
        }
        // The rewarded video loads again for the new activity, so it is available after the idle.
        assertTrue(VideoAdActivity.getIsVideoAvailable());
    }

    @Test
    public void showIconAdShowsOneRectFrame() {
        start();
        FrameLayout[] frames = { RepActivity.rectAdLayout, RepActivity.pauseRectAdLayout, RepActivity.splashRectAdLayout };
        // showIconAd 2, 3 and 4 show the frame at index 0, 1 and 2; any other value hides all
        int[][] cases = { { 2, 0 }, { 3, 1 }, { 4, 2 }, { 1, -1 }, { 4, 2 }, { 7, -1 } };
        // Each pair holds the showIconAd argument and the index of the frame expected visible,
        // where -1 means none. The 4 comes again after the 1, to show that a frame can be shown
        // again after all were hidden.
        for (int[] c : cases) {
            DaBaby.showIconAd(c[0]);
            // The idle lets anything showIconAd posted to the main looper run before visibility is
            // read.
            idle();
            for (int i = 0; i < frames.length; i++) {
                assertEquals("showIconAd " + c[0], i == c[1] ? View.VISIBLE : View.GONE, frames[i].getVisibility());
            }
        }
    }

    @Test
    public void shiftSplashRectAdMovesTheSplashFrame() {
        DaBaby activity = start();
        float density = activity.getResources().getDisplayMetrics().density;
        // No idle follows, so the margin is set within the call itself.
        RectAdActivity.shiftSplashRectAd(20);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) RepActivity.splashRectAdLayout.getLayoutParams();
        // The shift of 20 is added to a base of 90 dp, and the sum is truncated to pixels. At
        // density 1.5, (90 + 20) × 1.5 gives 165.
        assertEquals((int) ((90 + 20) * density), params.bottomMargin);
    }

    @Test
    public void splashRectCanShowOnceLoadedAndATapIsTracked() {
        Robolectric.buildActivity(DaBaby.class).create();
        // Before the main looper runs, the rect's load has not reported, so the splash rect cannot
        // show.
        assertFalse(RectAdActivity.getCanAdRectSplashShow());
        idle();
        assertTrue(RectAdActivity.getCanAdRectSplashShow());

        RepActivity.splashRectAdLayout.getChildAt(0).performClick();
        // The rect frames hold Google AdViews, so the tap is tracked with company=google, unlike
        // the AppLovin banner.
        assertTracked("ad_touched", "rect", "google");
    }
}
