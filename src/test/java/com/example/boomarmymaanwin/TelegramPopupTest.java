/*
 * Checks the join-channel popup that appears when a tap ends the splash, and checks
 * TelegramPopup.attachJoinButton on hand-built view trees. Each test starts with both config URLs
 * closed, and the one test that wants a config starts a ConfigServer and points the Telegram URL
 * at it. Popup views are found by exact text through a depth-first search of the dialog's decor
 * view. Each opened link is read off the activity's shadow and checked for its action, URL and the
 * new-task flag.
 */
package com.example.boomarmymaanwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TelegramPopupTest {

    /**
     * The link the join buttons open when no config answers; both fallback checks expect it.
     */
    private static final String FALLBACK = "https://t.me/+ExampleInvite0";

    /**
     * Runs before every test rather than once for the class, because the config test replaces the
     * Telegram URL and later tests need it closed again.
     */
    @Before
    public void noRemoteConfig() {
        System.setProperty("app.config.url", ConfigServer.CLOSED);
        System.setProperty("telegram.config.url", ConfigServer.CLOSED);
    }

    /** Starts the splash and ends it with a tap, which shows the popup. */
    private MainActivity splashEnded() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.splashRoot).performClick();
        return activity;
    }

    /**
     * Returns the first match in depth-first order, or null when no view in the tree has exactly
     * that text.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView inPopup(String text) {
        return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps the view until the link it opens is the expected one, as the config fetch runs apart. */
    private static Intent tapUntilItOpens(Activity activity, View view, String url)
            throws InterruptedException {
        Intent opened = null;
        // Up to 150 taps 20 ms apart, about three seconds in all. If the link never matches, the
        // last intent is returned, and the caller's assertion reports the wrong link.
        for (int i = 0; i < 150; i++) {
            view.performClick();
            opened = shadowOf(activity).getNextStartedActivity();
            if (url.equals(opened.getDataString())) break;
            Thread.sleep(20);
        }
        return opened;
    }

    private static void assertOpensLink(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
        // The new-task bit must be set, whatever other flags the intent carries.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void thePopupShowsWhenTheSplashEndsAndBackDoesNotDismissIt() {
        splashEnded();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // A text view holding only the heavy check mark must be in the popup.
        assertTrue(findText(popup.getWindow().getDecorView(), "\u2714") != null);

        popup.onBackPressed();
        assertTrue(popup.isShowing());
    }

    @Test
    public void joinOpensTheLinkThatTheConfigGives() throws Exception {
        String link = "https://t.me/+FromTheConfig";
        // Serves a JSON body whose telegram_url is the expected link; try-with-resources closes
        // the server even when an assertion fails.
        try (ConfigServer server = new ConfigServer()
                .serve("/6eclub/config", "{\"telegram_url\":\"" + link + "\"}")) {
            System.setProperty("telegram.config.url", server.url("/6eclub/config"));
            MainActivity activity = splashEnded();
            // The fetch runs apart from the UI, so the first taps may still open the fallback
            // link.
            assertOpensLink(tapUntilItOpens(activity, inPopup("JOIN TELEGRAM CHANNEL"), link), link);
        }
    }

    @Test
    public void joinOpensTheFallbackLinkWhenNoConfigAnswers() {
        MainActivity activity = splashEnded();
        // One tap is enough here: with the URL closed, the first link opened is already the
        // fallback.
        inPopup("JOIN TELEGRAM CHANNEL").performClick();
        assertOpensLink(shadowOf(activity).getNextStartedActivity(), FALLBACK);
    }

    @Test
    public void continueDismissesThePopupAndOpensTheWebScreen() {
        MainActivity activity = splashEnded();
        Dialog popup = ShadowDialog.getLatestDialog();
        inPopup("Continue to App  \u2192").performClick();

        // Continue must dismiss the popup, finish the splash and start the web screen. That same
        // intent then builds the web screen, so its loaded URL can be checked against APP_URL.
        assertFalse(popup.isShowing());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals(WebViewActivity.APP_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void attachJoinButtonAddsOneRowRightAfterTheFirstButton() {
        // A bare Activity hosts the trees, so only attachJoinButton adds views to them.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout column = new LinearLayout(activity);
        column.addView(new TextView(activity));
        column.addView(new Button(activity));
        column.addView(new Button(activity));
        FrameLayout root = new FrameLayout(activity);
        root.addView(column);

        TelegramPopup.attachJoinButton(activity, root);
        // Called twice on purpose: the second call must add nothing, which leaves four children.
        TelegramPopup.attachJoinButton(activity, root);

        assertEquals(4, column.getChildCount());
        // Index 2 is right after the first Button at index 1, so the row goes there and the second
        // Button moves to index 3.
        View row = column.getChildAt(2);
        assertTrue(findText(row, "JOIN TELEGRAM") != null);
        row.performClick();
        assertOpensLink(shadowOf(activity).getNextStartedActivity(), FALLBACK);
    }

    @Test
    public void attachJoinButtonLeavesOtherTreesAsTheyAre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout noButton = new LinearLayout(activity);
        noButton.addView(new TextView(activity));
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(new Button(activity));

        // None of these four calls may change a tree or throw: a column without a button, a button
        // held directly by a FrameLayout, a null root and a null activity.
        TelegramPopup.attachJoinButton(activity, noButton);
        TelegramPopup.attachJoinButton(activity, frame);
        TelegramPopup.attachJoinButton(activity, null);
        TelegramPopup.attachJoinButton(null, frame);

        assertEquals(1, noButton.getChildCount());
        assertEquals(1, frame.getChildCount());
    }
}
