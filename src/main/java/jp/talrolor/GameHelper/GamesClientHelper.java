/*
 * Declares what the game's ranking code needs from Play Games: connection control and status,
 * leaderboard screens, and score and achievement calls. A listener receives the connection hint,
 * or a failed result that could not be resolved.
 */
package jp.talrolor.GameHelper;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Sign-in, leaderboards and achievements of Google Play Games. The open and submit methods throw
 * GamesClientNotConnectedException when not connected.
 */
public interface GamesClientHelper {
    interface GamesClientHelperListener {
        void onConnected(Bundle connectionHint);

        void onError(ConnectionResult result);
    }

    void connect();

    void disconnect();

    boolean isConnected();

    boolean isConnecting();

    void openAllLeaderboardsUI();

    void openLeaderboardUI(String leaderboardId);

    void submitScore(String leaderboardId, long score);

    void unlockAchievement(String achievementId);
}
