/*
 * Drives MainActivity's splash under Robolectric's paused main looper and checks each timed step
 * by moving the looper's clock to set points after launch. launch() records the uptime at which an
 * activity is built and set up. at() then idles the main looper up to a given offset from that
 * record, so the checks read view text at 900, 3750 and 4400 ms. Dialog, vibrator and
 * shared-preference state give the checks for the popup, the haptics and the open count.
 */
package com.example.boomarmymaanwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @BeforeClass
    public static void noRemoteConfig() {
        // Sets both config URLs to ConfigServer.CLOSED before any activity is built; as system
        // properties they stay set for every test in the class.
        System.setProperty("app.config.url", ConfigServer.CLOSED);
        System.setProperty("telegram.config.url", ConfigServer.CLOSED);
    }

    /** The splash's clock starts when its activity is created. */
    private long createdAt;

    private MainActivity launch() {
        // Read before building, so the offsets given to at() count from creation and include the
        // time setup() itself takes.
        createdAt = SystemClock.uptimeMillis();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the given time after launch (setup() itself runs some way). */
    private void at(long ms) {
        // Idles only the gap still left: if setup() moved the clock to createdAt + 300, at(900)
        // idles 600 ms. Each call should therefore name a later time than the clock has already
        // reached.
        shadowOf(Looper.getMainLooper())
                .idleFor(Duration.ofMillis(createdAt + ms - SystemClock.uptimeMillis()));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bootSequenceRunsFourStepsThenShowsThePopup() {
        // Built with create() only, so the views are checked in their first state before start and
        // resume; the launched activity below is a separate one.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals("0 / 4", text(activity, R.id.txtManifestCount));
        assertEquals("PENDING", text(activity, R.id.txtStatus1));

        activity = launch();
        at(900);
        assertEquals("OK", text(activity, R.id.txtStatus1));
        assertEquals("PENDING", text(activity, R.id.txtStatus2));
        assertEquals("1 / 4", text(activity, R.id.txtManifestCount));

        at(3750);
        for (int id : new int[]{R.id.txtStatus1, R.id.txtStatus2, R.id.txtStatus3, R.id.txtStatus4}) {
            assertEquals("OK", text(activity, id));
        }
        assertEquals("4 / 4", text(activity, R.id.txtManifestCount));
        assertEquals("CONNECTED", text(activity, R.id.txtLinking));
        assertEquals("SYSTEM READY • ACCESS GRANTED", text(activity, R.id.txtUplinkStatus));
        assertEquals("98% avg", text(activity, R.id.txtDiagnosticsAvg));
        assertEquals(1f, ((AmberProgressBar) activity.findViewById(R.id.progress4)).getProgress(), 0.001f);
        // At 3750 ms every step is done but no dialog has shown yet; the popup first appears by
        // 4400 ms.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        at(4400);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
    }

    @Test
    public void aTapEndsTheSplashAndNothingPendingRunsAfterIt() {
        MainActivity activity = launch();
        // setup() has run the splash through step 1, up to its last animation frame.
        activity.findViewById(R.id.splashRoot).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Running on to 6000 ms shows the tap cancelled the queued steps: step 2 stays pending and
        // no second dialog appears.
        at(6000);
        assertEquals("PENDING", text(activity, R.id.txtStatus2));
        assertEquals("1 / 4", text(activity, R.id.txtManifestCount));
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void eachStepReachesTheVibrator() {
        MainActivity activity = launch();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        at(900);
        // The shadow keeps the length of the last vibration: 30 ms after the first step and 90 ms
        // once all four steps are done.
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
        at(3750);
        assertEquals(90, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void trackerCountsEachOpen() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        // The first activity is torn down before the second is set up. The preferences live on in
        // the same test application, so each setup() counts one open.
        first.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class).setup();
        int opens = RuntimeEnvironment.getApplication()
                .getSharedPreferences(Tracker.PREFS, Context.MODE_PRIVATE)
                .getInt(Tracker.KEY_OPENS, 0);
        assertEquals(2, opens);
    }
}
