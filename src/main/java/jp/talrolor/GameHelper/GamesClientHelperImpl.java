/*
 * Implements GamesClientHelper over one GamesClient built for the given activity, with this object
 * as its callbacks. The connect and status methods pass straight to the client. The leaderboard,
 * score and achievement methods first guard on the live connection. Then they either start a Play
 * Games screen from the activity or call the client. Connection outcomes come back through
 * onConnected and onConnectionFailed and are handed to the listener or to a resolution screen.
 */
package jp.talrolor.GameHelper;

import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.GamesClient;

/**
 * Drives the Play Games client for an activity. A connection failure with a resolution starts it
 * for result with RC_RESOLVE; one without a resolution goes to the listener.
 */
public class GamesClientHelperImpl implements GamesClientHelper, GamesClient.ConnectionCallbacks {
    // request codes the activity's onActivityResult checks
    public static final int RC_RESOLVE = 10001;
    public static final int RC_ALL_LEADERBOARDS = 10003;
    public static final int RC_LEADERBOARD = 10004;

    private final Activity activity;
    private final GamesClientHelperListener listener;
    private final GamesClient client;

    public GamesClientHelperImpl(Activity activity, GamesClientHelperListener listener) {
        this.activity = activity;
        this.listener = listener;
        // The client is built once with this object as its callbacks, so every connect through
        // this helper reports back here for the helper's whole life.
        this.client = new GamesClient(activity, this);
    }

    @Override
    public void connect() {
        client.connect();
    }

    @Override
    public void disconnect() {
        client.disconnect();
    }

    @Override
    public boolean isConnected() {
        return client.isConnected();
    }

    @Override
    public boolean isConnecting() {
        return client.isConnecting();
    }

    @Override
    public void openAllLeaderboardsUI() {
        // The guard throws before any intent is built, so nothing is started while disconnected,
        // and the caller sees GamesClientNotConnectedException.
        checkConnected();
        activity.startActivityForResult(client.getAllLeaderboardsIntent(), RC_ALL_LEADERBOARDS);
    }

    @Override
    public void openLeaderboardUI(String leaderboardId) {
        checkConnected();
        activity.startActivityForResult(client.getLeaderboardIntent(leaderboardId), RC_LEADERBOARD);
    }

    @Override
    public void submitScore(String leaderboardId, long score) {
        checkConnected();
        client.submitScore(leaderboardId, score);
    }

    @Override
    public void unlockAchievement(String achievementId) {
        checkConnected();
        client.unlockAchievement(achievementId);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        listener.onConnected(connectionHint);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // With no resolution there is nothing to start, so the failure goes straight to the
        // listener and nothing retries.
        if (!result.hasResolution()) {
            listener.onError(result);
            return;
        }
        try {
            result.startResolutionForResult(activity, RC_RESOLVE);
        } catch (IntentSender.SendIntentException e) {
            listener.onError(result);
        }
    }

    /**
     * This guard is shared by the four open and submit methods. It reads the client's current
     * state, so a disconnect by any path makes them throw.
     */
    private void checkConnected() {
        if (!client.isConnected()) {
            throw new GamesClientNotConnectedException();
        }
    }
}
