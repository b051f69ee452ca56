/*
 * Tests the Play Games side of the game through RankingActivity's static methods and the helper it
 * keeps in a private static field, read here by reflection. Signed in, the leaderboard screens
 * open with the helper's request codes, and scores and achievements reach the GamesClient log.
 * Signed out, nothing is sent and a sign-in dialog is offered instead. Connection failures and
 * activity results are driven by hand to check the resolution, the reconnect and the failure
 * toast.
 */
package jp.talrolor.dababy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;

import jp.talrolor.GameHelper.GamesClientHelper;
import jp.talrolor.GameHelper.GamesClientHelperImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

public class PlayGamesTest extends DaBabyCase {
    private static GamesClientHelper helper() throws Exception {
        Field f = RankingActivity.class.getDeclaredField("helper");
        f.setAccessible(true);
        return (GamesClientHelper) f.get(null);
    }

    @Test
    public void signedInOpensLeaderboardsAndSendsScoresAndAchievements() {
        DaBaby activity = start();
        RankingActivity.showAllLeaderBoard();
        idle();
        // 10003 is RC_ALL_LEADERBOARDS, so the screen was started through the helper.
        assertEquals(10003, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        RankingActivity.showLeaderBoard(1);
        idle();
        ShadowActivity.IntentForResult one = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10004, one.requestCode);
        // Leaderboard 1 maps to the stage 1 ID, carried in the started intent's leaderboardId
        // extra.
        assertEquals("YOUR_LEADERBOARD_STAGE_1_ID", one.intent.getStringExtra("leaderboardId"));

        RankingActivity.reportScore(1234, 2);
        RankingActivity.reportAchievement(2);
        RankingActivity.reportAchievement(1);
        // reportScore(1234, 2) goes to the stage 1 board, reportAchievement(2) unlocks the stage 2
        // achievement, and reportAchievement(1) sends nothing. That is why the log holds exactly
        // these two lines.
        assertEquals(Arrays.asList("submitScore YOUR_LEADERBOARD_STAGE_1_ID 1234", "unlockAchievement YOUR_ACHIEVEMENT_STAGE_2_ID"),
                log("GamesClient"));
    }

    @Test
    public void notSignedInOffersSignInAndYesConnects() throws Exception {
        DaBaby activity = start();
        // Disconnecting the helper directly puts the app in the signed-out state without any
        // connection failure.
        helper().disconnect();

        RankingActivity.showAllLeaderBoard();
        RankingActivity.reportScore(1234, 2);
        idle();
        // Signed out, the leaderboard call starts nothing and the score is not sent.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
        assertTrue(log("GamesClient").isEmpty());

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Google にログインします", shadowOf(dialog).getTitle());
        // Pressing the dialog's positive button makes the app connect the helper.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(helper().isConnected());
    }

    @Test
    public void failedConnectionStartsItsResolutionOrReportsTheError() throws Exception {
        DaBaby activity = start();
        GamesClientHelperImpl impl = (GamesClientHelperImpl) helper();
        // An empty intent wrapped as the failure's resolution.
        PendingIntent signIn = PendingIntent.getActivity(activity, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);

        impl.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, signIn));
        // With a resolution, onConnectionFailed starts it for result with RC_RESOLVE, which is
        // 10001.
        assertEquals(10001, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        // NETWORK_ERROR carries no resolution, so it goes to the listener, and the app shows the
        // failure toast.
        impl.onConnectionFailed(new ConnectionResult(ConnectionResult.NETWORK_ERROR));
        idle();
        assertEquals("Google ログイン失敗", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activityResultsDisconnectReconnectOrToast() throws Exception {
        DaBaby activity = start();
        for (int request : new int[] { 10003, 10004 }) {
            // the leaderboard screen reports that a reconnect is required
            activity.onActivityResult(request, 10001, null);
            // From either leaderboard screen, result 10001 is Play Games' reconnect-required code,
            // which has the same value as RC_RESOLVE; the app answers it by disconnecting.
            assertFalse(helper().isConnected());
            // the sign-in resolution succeeded
            activity.onActivityResult(10001, Activity.RESULT_OK, null);
            idle();
            assertTrue(helper().isConnected());
        }

        // Result 10002 from a leaderboard screen is Play Games' sign-in-failed code; the app
        // answers it only with the toast.
        activity.onActivityResult(10003, 10002, null);
        idle();
        assertEquals("Google ログイン失敗", ShadowToast.getTextOfLatestToast());
    }
}
