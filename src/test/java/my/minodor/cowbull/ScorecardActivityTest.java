/*
 * Tests ScorecardActivity reached through the menu, with Robolectric's native graphics so the
 * scorecard can be drawn into a real bitmap and decoded again. One test seeds "ScorePrefs" and
 * reads the arcade and endless tables for each type; the others follow sharing from the storage
 * permission through the share dialog to the Facebook or WhatsApp intent, and through a refused
 * permission or no network. until waits on the main looper while the share's internet check runs
 * elsewhere, and WatchedScorecard records which thread that check used.
 */
package my.minodor.cowbull;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScorecardActivityTest {
    Application app;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        app = RuntimeEnvironment.getApplication();
    }

    ScorecardActivity open() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        menu.findViewById(R.id.scorecard).performClick();
        ScorecardActivity scorecard = Robolectric.buildActivity(ScorecardActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // Runs work the scorecard posted while opening, so the tables are filled before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return scorecard;
    }

    static String[] row(ScorecardActivity scorecard, int table, int index) {
        // index counts the table layout's rows from 0.
        TableRow row = (TableRow) ((TableLayout) scorecard.findViewById(table)).getChildAt(index);
        String[] cells = new String[row.getChildCount()];
        for (int i = 0; i < cells.length; i++)
            cells[i] = ((TextView) row.getChildAt(i)).getText().toString();
        return cells;
    }

    /** Idles the main thread until done, while the share's internet check runs on its own. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // Tries at most 500 times, 10 ms apart, about five seconds, and then returns without
        // failing, leaving the next assertion to report.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Notes whether the internet check, with its ping, ran on the main thread. */
    public static class WatchedScorecard extends ScorecardActivity {
        /**
         * volatile because the check writes it on its own thread and the test reads it on another.
         */
        volatile boolean checkedOnMainThread;

        @Override
        public boolean isNetworkAvailable() {
            checkedOnMainThread = Looper.myLooper() == Looper.getMainLooper();
            return super.isNetworkAvailable();
        }
    }

    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastTxt)).getText().toString();
    }

    @Test
    public void tablesShowTheScoresOfEachType() {
        // Number keys carry no prefix and word keys carry "word", matching GameActivity's prefix.
        app.getSharedPreferences("ScorePrefs", Context.MODE_PRIVATE).edit().putLong("Score", 123).putInt("arcade4played", 3).putInt("arcade4win", 2)
                .putInt("arcade4best", 5).putInt("endless6bestTime", 42).putInt("wordarcade5played", 7).putInt("wordendless6best", 9).commit();
        ScorecardActivity scorecard = open();
        assertEquals("Score : 123", ((TextView) scorecard.findViewById(R.id.totalScore)).getText().toString());
        // Row 1 of the arcade table holds length 4: played 3, won 2, best 5.
        assertArrayEquals(new String[]{"Easy", "3", "2", "5"}, row(scorecard, R.id.tableArcadeScore, 1));
        // Only bestTime was seeded for endless length 6, so the counts read 0 and the missing best
        // shows "N/A".
        assertArrayEquals(new String[]{"Difficult", "0", "0", "N/A", "42"}, row(scorecard, R.id.tableEndlessScore, 3));

        ((Spinner) scorecard.findViewById(R.id.typeSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((TableLayout) scorecard.findViewById(R.id.tableArcadeScore)).getChildCount());
        assertEquals(4, ((TableLayout) scorecard.findViewById(R.id.tableEndlessScore)).getChildCount());
        assertArrayEquals(new String[]{"Medium", "7", "0", "N/A"}, row(scorecard, R.id.tableArcadeScore, 2));
        assertArrayEquals(new String[]{"Difficult", "0", "0", "9", "N/A"}, row(scorecard, R.id.tableEndlessScore, 3));
    }

    @Test
    public void shareAsksForStorageThenSendsThePictureToFacebook() throws InterruptedException {
        // With the rationale on, the share first shows an explanation dialog, and its positive
        // button leads to the permission request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        ScorecardActivity scorecard = open();
        scorecard.findViewById(R.id.share).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ScorecardActivity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, shadowOf(scorecard).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric does not answer the request by itself, so the test delivers the grant.
        scorecard.onRequestPermissionsResult(ScorecardActivity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        until(() -> Dialogs.shown(scorecard, "Share") != null);

        View dialog = Dialogs.shown(scorecard, "Share");
        // WhatsApp is not installed here, so its button is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.whatsapp_share).getVisibility());
        Dialogs.click(scorecard, "Share", R.id.fb_share_button);
        Intent sent = shadowOf(scorecard).getNextStartedActivity();
        assertEquals("com.facebook.katana", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=my.minodor.cowbull"));
        Bitmap photo = sent.getParcelableExtra("photo");
        View card = scorecard.findViewById(R.id.scoreCardImg);
        // The photo is as large as the scoreCardImg view it was drawn from.
        assertEquals(card.getWidth(), photo.getWidth());
        assertEquals(card.getHeight(), photo.getHeight());
    }

    @Test
    public void whatsAppGetsAPngOfTheScorecard() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Installing the package is what makes the WhatsApp button appear.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        ScorecardActivity scorecard = open();
        scorecard.findViewById(R.id.share).performClick();
        until(() -> Dialogs.shown(scorecard, "Share") != null);
        assertEquals(View.VISIBLE, Dialogs.shown(scorecard, "Share").findViewById(R.id.whatsapp_share).getVisibility());
        Dialogs.click(scorecard, "Share", R.id.whatsapp_share);

        Intent sent = shadowOf(scorecard).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        // The stream Uri's path points to a file that decodes as an image as wide as the card.
        Bitmap png = BitmapFactory.decodeFile(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(scorecard.findViewById(R.id.scoreCardImg).getWidth(), png.getWidth());
    }

    @Test
    public void refusedPermissionOrNoNetworkShareNothing() throws InterruptedException {
        ScorecardActivity scorecard = open();
        scorecard.findViewById(R.id.share).performClick();
        scorecard.onRequestPermissionsResult(ScorecardActivity.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(toast().startsWith("Storage Permission is required"));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no active network the internet check fails, so no share dialog opens.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        scorecard.findViewById(R.id.share).performClick();
        // The first toast came from the refused permission; the second is the network message.
        until(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(toast().startsWith("You are not connected to Internet."));
        assertNull(Dialogs.shown(scorecard, "Share"));
    }

    @Test
    public void theInternetCheckLeavesTheScreenFree() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WatchedScorecard scorecard = Robolectric.setupActivity(WatchedScorecard.class);
        scorecard.findViewById(R.id.share).performClick();
        until(() -> Dialogs.shown(scorecard, "Share") != null);
        // The check ran on another thread, so the screen was not held up waiting for it.
        assertFalse(scorecard.checkedOnMainThread);
    }
}
