/*
 * Tests RepActivity's static launchers and device helpers: sharing text and images, the store page
 * and the rating dialog, opening a URL, vibration lengths, and the language code chosen from the
 * default locale. Each launcher is checked through the next intent Robolectric recorded as
 * started, not through any app receiving it.
 */
package jp.talrolor.dababy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

public class RepActivityTest extends DaBabyCase {
    @Test
    public void launchTwitterSharesText() {
        DaBaby activity = start();
        // No idle follows, so the text share is started within the call itself.
        RepActivity.launchTwitter("cleared stage 3");

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("cleared stage 3", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void launchTwitterWithImageSharesACopyOrNothing() throws Exception {
        // the public folders lie in external storage, as on a device
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        DaBaby activity = start();
        File shot = new File(activity.getCacheDir(), "shot.jpeg");
        byte[] image = { 1, 2, 3, 4 };
        // Four bytes are enough, since the test compares bytes and never decodes an image.
        Files.write(shot.toPath(), image);

        RepActivity.launchTwitterWithImage("best shot", shot.getPath());
        // The idle lets any posted copy and share run before the results are checked.
        idle();

        // The copy is placed under Pictures and named from the text with its space removed: "best
        // shot" becomes bestshot.jpeg.
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "bestshot.jpeg");
        assertArrayEquals(image, Files.readAllBytes(copy.toPath()));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals("best shot", share.getStringExtra(Intent.EXTRA_TEXT));
        // a content URI the receiving app may read, not a bare file URI
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The read grant lets the app that receives the share open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver gives back the copied bytes, so the URI leads to
        // the copy.
        assertArrayEquals(image, activity.getContentResolver().openInputStream(stream).readAllBytes());

        // A source file that does not exist must lead to no share at all.
        RepActivity.launchTwitterWithImage("best shot", new File(activity.getCacheDir(), "missing.jpeg").getPath());
        idle();
        // The first share was already taken from the shadow above, so null here shows the second
        // call started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void launchReviewOpensTheAppsStorePage() {
        DaBaby activity = start();
        RepActivity.launchReview();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The page is that of the app's own package. The trailing & shows that more query
        // parameters follow.
        assertTrue(view.getDataString(), view.getDataString().startsWith("https://play.google.com/store/apps/details?id=jp.talrolor.dababy&"));
    }

    @Test
    public void launchReviewPopupShowsTheRateDialogAndReportsAPress() {
        start();
        RepActivity.launchReviewPopup();
        idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive press is logged under RepActivity's full class name as the button constant,
        // which is -1.
        assertEquals(Arrays.asList(Integer.toString(DialogInterface.BUTTON_POSITIVE)), log(RepActivity.class.getName()));
    }

    @Test
    public void launchUrlOpensTheUrl() {
        DaBaby activity = start();
        RepActivity.launchUrl("https://example.com/news");

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());
    }

    @Test
    public void vibrateAndHapticFeedbackRunTheVibrator() {
        DaBaby activity = start();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        RepActivity.vibrate();
        // The shadow keeps only the latest length: vibrate runs for 150 ms, and hapticFeedback
        // then for 30 ms.
        assertEquals(150, shadowOf(vibrator).getMilliseconds());
        RepActivity.hapticFeedback();
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void languageCodeFollowsTheDefaultLocale() {
        Locale saved = Locale.getDefault();
        // Taiwan and Hong Kong both map to tw and mainland China to zh; the US gets en.
        Object[][] cases = { { Locale.JAPAN, "ja" }, { Locale.KOREA, "ko" }, { Locale.TAIWAN, "tw" },
                { new Locale("zh", "HK"), "tw" }, { Locale.CHINA, "zh" }, { Locale.US, "en" } };
        try {
            for (Object[] c : cases) {
                // The locale is set before each start, since the code is read when the activity
                // starts.
                Locale.setDefault((Locale) c[0]);
                start();
                assertEquals(c[0].toString(), c[1], RepActivity.getLanguageCodeStr());
                // Every locale here needs the splash layer, so for these cases the flag does not
                // depend on the language.
                assertTrue(RepActivity.getNeedSplashLayer());
            }
        } finally {
            // Restores the JVM default so later tests keep their own locale.
            Locale.setDefault(saved);
        }
    }
}
