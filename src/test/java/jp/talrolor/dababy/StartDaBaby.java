/*
 * Runs the app once under Robolectric with no assertions, printing every log line to standard
 * output so the start-up sequence can be watched.
 */
package jp.talrolor.dababy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its host would: DaBaby through create, start and resume, then the main looper
 * runs so the SDKs' callbacks arrive. The app's log goes to the console. Surefire's default includes
 * leave this class out of the test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartDaBaby {
    @Test
    public void start() {
        // Set before setup, so every line from create onward is printed.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(DaBaby.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
