/*
 * Walks the app from splash to web screen under Robolectric and prints what it shows at each
 * change. Each pass sleeps 30 ms of real time, then advances the main looper 100 ms, and prints
 * the line built by splashScreen() only when it differs from the last one. Once the popup appears,
 * its text views are gathered from its window and the join and continue buttons are clicked by
 * their exact labels. The intents they start are read off the activity's shadow, and the last one
 * is used to build a WebViewActivity.
 */
package com.example.boomarmymaanwin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Starts the app under Robolectric, its host here, as a user would: the splash runs on the app's
 * clock, the join-channel popup shows, and "Continue to App" opens the web screen. It prints what
 * the screen shows as it goes. Run it with the README's start command; it is no test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    /**
     * Filled by the media player create listener, so the status line can report the first player's
     * state; before any player exists it reports none.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Test
    public void start() throws Exception {
        // The host's part: Robolectric plays a media source only once it knows it.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "audio_splash.mp3");
        // Registers the clip's path with a 500 ms duration and no preparation delay, so a player
        // given that path as its data source can be prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        long started = SystemClock.uptimeMillis();
        // Only create() runs here, so the first printed line shows the splash before start and
        // resume.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).create();
        MainActivity splash = controller.get();
        String shown = splashScreen(splash);
        System.out.printf(Locale.US, "[%5d ms] %s%n", SystemClock.uptimeMillis() - started, shown);
        // Runs the lifecycle steps that setup() would have run after create().
        controller.start().postCreate(null).resume().visible();
        // The loop ends once any dialog has been shown.
        while (ShadowDialog.getLatestDialog() == null) {
            // The app's clock runs on, while the audio thread gets real time to fetch its clip.
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            String now = splashScreen(splash);
            if (!now.equals(shown)) {
                System.out.printf(Locale.US, "[%5d ms] %s%n", SystemClock.uptimeMillis() - started, now);
                shown = now;
            }
        }

        Dialog popup = ShadowDialog.getLatestDialog();
        List<TextView> texts = new ArrayList<>();
        // Gathers every text view in the popup, buttons included since Button extends TextView.
        collectTexts(popup.getWindow().getDecorView(), texts);
        System.out.println("Popup (showing: " + popup.isShowing() + "):");
        for (TextView text : texts) System.out.println("  " + text.getText());

        Thread.sleep(500); // the popup's config fetch runs apart from the UI
        find(texts, "JOIN TELEGRAM CHANNEL").performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so the later read sees
        // only the start made by the continue button.
        Intent join = shadowOf(splash).getNextStartedActivity();
        System.out.println("JOIN opens: " + join.getAction() + " " + join.getDataString());

        // The label must match exactly, with two spaces before the arrow.
        find(texts, "Continue to App  \u2192").performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Continue: popup showing " + popup.isShowing()
                + ", splash finishing " + splash.isFinishing()
                + ", starts " + next.getComponent().getShortClassName());

        // The host's part: Robolectric records a started activity; starting it is the host's.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        // The shadow records the last URL the web view was asked to load.
        System.out.println("Web screen loads: " + shadowOf(webView).getLastLoadedUrl());
    }

    private String splashScreen(MainActivity splash) {
        // One line per screen state: the count, then " | " and the four statuses split by single
        // spaces, then " | bars" and the four progress values at two decimals, then the other
        // readouts.
        StringBuilder line = new StringBuilder(text(splash, R.id.txtManifestCount));
        for (int id : new int[]{R.id.txtStatus1, R.id.txtStatus2, R.id.txtStatus3, R.id.txtStatus4}) {
            line.append(id == R.id.txtStatus1 ? " | " : " ").append(text(splash, id));
        }
        line.append(" | bars");
        for (int id : new int[]{R.id.progress1, R.id.progress2, R.id.progress3, R.id.progress4}) {
            line.append(String.format(Locale.US, " %.2f",
                    ((AmberProgressBar) splash.findViewById(id)).getProgress()));
        }
        // The dot reads amber when its background is a BitmapDrawable and dim otherwise, with
        // "(dimmed)" added while its alpha is below 1.
        View dot = splash.findViewById(R.id.dotLinking);
        line.append(" | ").append(text(splash, R.id.txtLinking))
                .append(" | ").append(text(splash, R.id.txtUplinkStatus))
                .append(" | ").append(text(splash, R.id.txtDiagnosticsAvg))
                .append(" | ").append(text(splash, R.id.txtCoordinates))
                .append(" | dot ").append(dot.getBackground() instanceof BitmapDrawable ? "amber" : "dim")
                .append(dot.getAlpha() < 1f ? " (dimmed)" : "")
                .append(" | audio ").append(players.isEmpty() ? "none"
                        : shadowOf(players.get(0)).getState());
        return line.toString();
    }

    private static String text(MainActivity splash, int id) {
        return ((TextView) splash.findViewById(id)).getText().toString();
    }

    private static void collectTexts(View view, List<TextView> out) {
        // Visits a view before its children, so the list follows the tree's order from the root
        // down.
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static TextView find(List<TextView> texts, String text) {
        for (TextView view : texts) if (view.getText().toString().equals(text)) return view;
        // Fails with the missing label rather than returning null.
        throw new AssertionError("not on screen: " + text);
    }
}
