// Stand-in for the Cocos2d-x engine's activity. The engine (its GL view, GL thread and the game's
// native library) is not rebuilt here: this keeps the running activity for getContext() and keeps
// what is handed to the GL thread queued there, in order. It loads no native code.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity sContext = null;
    // the GL thread's queue of events; the game's native side would run them
    private static final Queue<Runnable> sGLThreadQueue = new ConcurrentLinkedQueue<Runnable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }

    public void runOnGLThread(final Runnable runnable) {
        // Nothing here takes runnables off this queue, unlike Cocos2d-x, which runs them on its GL
        // thread.
        sGLThreadQueue.add(runnable);
    }
}
