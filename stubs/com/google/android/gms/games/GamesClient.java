// Stand-in for the Google Play Games service's client (a sign-in service, not rebuilt here).
// Connecting succeeds and is reported on the main looper; the leaderboard screens are Intents for
// the caller to start; submitted scores and unlocked achievements are written to the log.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

public class GamesClient {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    private static final String TAG = "GamesClient";

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionFailed(ConnectionResult result);
    }

    private final ConnectionCallbacks callbacks;
    private boolean connecting = false;
    private boolean connected = false;

    public GamesClient(Context context, ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void connect() {
        if (connected || connecting) return;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // a disconnect before this point cancels the connection
                if (!connecting) return;
                connecting = false;
                connected = true;
                // Always connects and never calls onConnectionFailed, unlike the real client,
                // which can fail, for example when the player is not signed in.
                callbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public Intent getAllLeaderboardsIntent() {
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }

    public Intent getLeaderboardIntent(String leaderboardId) {
        return new Intent(ACTION_SHOW_LEADERBOARDS).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
    }

    public void submitScore(String leaderboardId, long score) {
        // The score reaches no leaderboard, unlike the real client, which sends it.
        Log.i(TAG, "submitScore " + leaderboardId + " " + score);
    }

    public void unlockAchievement(String achievementId) {
        // Nothing is unlocked, unlike the real client.
        Log.i(TAG, "unlockAchievement " + achievementId);
    }
}
