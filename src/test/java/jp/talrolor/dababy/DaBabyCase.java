/*
 * Gives the app's Robolectric tests a fresh start. Before each test it clears the static state of
 * the app's ad, analytics and ranking classes and empties the Cocos2d-x GL queue. It also offers
 * helpers to start the activity, run the main looper, read log lines by tag and drain the GL
 * queue. Tests read results mostly through these logs and queued native calls rather than through
 * the app's objects.
 */
package jp.talrolor.dababy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/** Each test starts the app as a new process does. */
@RunWith(RobolectricTestRunner.class)
public abstract class DaBabyCase {
    @Before
    public void newProcess() throws Exception {
        // Robolectric keeps the app's static fields between tests: set the guards and the ads they
        // hold back to their initial state.
        for (Class<?> c : new Class<?>[] { RectAdActivity.class, SplashAdActivity.class, BannerAdActivity.class,
                VideoAdActivity.class, AnalyticsActivity.class, RankingActivity.class }) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                // Final fields cannot be set and Maps are kept, so only other mutable statics are
                // cleared. A boolean goes to false and any other type to null. The reset relies on
                // these classes having no static of another primitive type, since setting null on
                // one throws IllegalArgumentException.
                if (!Modifier.isStatic(m) || Modifier.isFinal(m) || Map.class.isAssignableFrom(f.getType())) continue;
                f.setAccessible(true);
                f.set(null, f.getType() == boolean.class ? false : null);
            }
        }
        // Clearing the queue keeps native calls left by an earlier test out of this test's
        // runGLThread results.
        glThread().clear();
    }

    /** DaBaby through create, start and resume, with the SDKs' callbacks delivered. */
    static DaBaby start() {
        DaBaby activity = Robolectric.buildActivity(DaBaby.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        // Runs only what is due now. Posts with a delay need idleFor, as the retry test uses.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Log messages of one tag. */
    static List<String> log(String tag) {
        List<String> messages = new ArrayList<String>();
        // Messages come back oldest first, covering everything the tag logged during this test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) messages.add(item.msg);
        return messages;
    }

    /**
     * Runs what waits on the GL thread. The game's native side is absent, so each call ends in an
     * UnsatisfiedLinkError naming its method: those messages are returned in order.
     */
    static List<String> runGLThread() throws Exception {
        List<String> calls = new ArrayList<String>();
        Runnable r;
        // Polls until the queue is empty, so runnables queued while earlier ones ran are drained
        // too.
        while ((r = glThread().poll()) != null) {
            try {
                r.run();
                // A runnable that returns normally fails the test, so every queued item must end
                // in a native method.
                fail("a native call was expected");
            } catch (UnsatisfiedLinkError e) {
                calls.add(e.getMessage());
            }
        }
        return calls;
    }

    @SuppressWarnings("unchecked")
    private static Queue<Runnable> glThread() throws Exception {
        // Reads the private static queue in which Cocos2dxActivity holds work bound for the GL
        // thread.
        Field f = Cocos2dxActivity.class.getDeclaredField("sGLThreadQueue");
        f.setAccessible(true);
        return (Queue<Runnable>) f.get(null);
    }
}
