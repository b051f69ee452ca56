/*
 * Checks that each game event reaches Firebase once and in call order, with levels written as
 * stage_N. Only the clear event also reaches Facebook, as fb_mobile_level_achieved.
 */
package jp.talrolor.dababy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class AnalyticsTest extends DaBabyCase {
    @Test
    public void gameEventsReachFirebaseAndTheClearEventFacebook() {
        start();
        AnalyticsActivity.sendInitialLaunchTracking();
        AnalyticsActivity.sendStartTracking(3);
        AnalyticsActivity.sendClearTracking(3);
        AnalyticsActivity.sendFailTracking(3);
        AnalyticsActivity.sendCustomEventTracking("tutorial_done");
        // The idle lets any sends posted to the main looper run before the logs are read.
        idle();

        assertEquals(Arrays.asList("initial_launch Bundle[{}]", "game_start Bundle[{level=stage_3}]",
                "game_clear Bundle[{level=stage_3}]", "game_fail Bundle[{level=stage_3}]", "tutorial_done Bundle[{}]"),
                log("FirebaseAnalytics"));
        assertEquals(Arrays.asList("fb_mobile_level_achieved Bundle[{level=stage_3}]"), log("AppEventsLogger"));
    }
}
