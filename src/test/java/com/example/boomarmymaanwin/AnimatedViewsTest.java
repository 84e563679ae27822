/*
 * Checks, under Robolectric, that the app's animated views draw what they should and that their
 * motion starts, stops and stays smooth. Each test builds a view, often shows it in a plain
 * activity through shown, and records its drawing with Drawing. Motion is judged by comparing
 * recordings across main-looper time that run advances in 20 ms steps. The paused choreographer
 * from setUp ties frames to that clock, so a given run length always yields the same number of
 * frames. assertScrollsOn and assertTurnsSmoothly compare each frame with the one before it to
 * catch jumps.
 */
package com.example.boomarmymaanwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimatedViewsTest {

    /**
     * The size each view is laid out and drawn at. Drawing.of lays a view out again only when its
     * size differs, so drawing at this same pair after shown keeps the view's existing layout.
     */
    private static final int W = 400;
    private static final int H = 300;

    private Activity activity;

    @Before
    public void setUp() {
        // Animation frames then come as the clock goes, instead of each animation running to its
        // end at the first idle.
        ShadowChoreographer.setPaused(true);
        // setup() takes the activity through create, start and resume, so any view given to
        // setContentView is attached to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Shows the view in a window at W x H, as a layout would. */
    private <T extends View> T shown(T view) {
        activity.setContentView(view, new ViewGroup.LayoutParams(W, H));
        // These 100 ms of frames let layout and the first animation frames happen before a test
        // records its first drawing.
        run(100);
        return view;
    }

    /** Runs the main looper for the given time, a frame at a time. */
    private static void run(long ms) {
        // Idles 20 ms per pass, so run(400) idles 20 times. A time that is not a multiple of 20
        // rounds up: run(30) idles twice, for 40 ms in all.
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Whether what the view draws changes over 400 ms. */
    private static boolean moves(View view) {
        // The string holds every recorded op's name, colour, alpha, numbers and text, so a change
        // in any of these counts as movement. A change only in something Drawing does not record,
        // such as a stroke width or a translate, does not count.
        String before = Drawing.of(view, W, H).toString();
        run(400);
        return !before.equals(Drawing.of(view, W, H).toString());
    }

    /** Once stopped, the view draws the same over time; started again, it moves. */
    private static void assertStopsAndStarts(View view, Runnable stop, Runnable start) {
        // Stopping first and then starting proves that start brings motion back after a stop, not
        // just that the view moves when it is first shown.
        stop.run();
        assertFalse(moves(view));
        start.run();
        assertTrue(moves(view));
    }

    @Test
    public void amberTechBackgroundDrawsItsLayersAndDriftsItsParticles() {
        AmberTechBackgroundView view = shown(new AmberTechBackgroundView(activity));
        Drawing drawn = Drawing.of(view, W, H);
        // The first rect is the background fill, compared as exact ARGB.
        assertEquals(0xFF070402, (int) drawn.colors("rect").get(0));
        assertEquals(32, drawn.all("circle").size());
        // The mask keeps only RGB, so each particle may have any alpha as long as its colour is
        // 0xFFA000.
        for (int color : drawn.colors("circle")) assertEquals(0xFFA000, color & 0xFFFFFF);
        assertTrue(moves(view));
    }

    @Test
    public void cosmicOverlayDrawsTheSameDotsEveryTimeAndTakesNoTouch() {
        // This view is drawn without being shown. Two fresh instances giving the same recording
        // shows that the dot layout is the same in every instance.
        CosmicParticleOverlayView view = new CosmicParticleOverlayView(activity);
        Drawing drawn = Drawing.of(view, W, H);
        assertEquals(36, drawn.all("circle").size());
        assertEquals(drawn.toString(), Drawing.of(new CosmicParticleOverlayView(activity), W, H).toString());
        assertFalse(view.isClickable());
    }

    @Test
    public void cyberBackgroundMovesBetweenStartAndStop() {
        CyberBackgroundView view = shown(new CyberBackgroundView(activity));
        assertEquals(36, Drawing.of(view, W, H).all("text").size());
        assertStopsAndStarts(view, view::stop, view::start);
    }

    @Test
    public void decryptingCenterTurnsBetweenStartAndStop() {
        CyberDecryptingCenterView view = shown(new CyberDecryptingCenterView(activity));
        assertTrue(Drawing.of(view, W, H).texts().contains("DECRYPTING..."));
        assertStopsAndStarts(view, view::stopDecryptingAnimation, view::startDecryptingAnimation);
    }

    @Test
    public void hudCardAlertModeBrightensCornersAndBorder() {
        CyberHudCardView view = new CyberHudCardView(activity);
        view.setAlertMode(true);
        Drawing alert = Drawing.of(view, W, H);
        // Alert mode draws eight lines, all opaque white. The second roundRect keeps the same RGB
        // and goes from alpha 0x88 in normal mode to 0xEE in alert mode.
        assertEquals(8, alert.all("line").size());
        for (int color : alert.colors("line")) assertEquals(0xFFFFFFFF, color);
        assertEquals(0xEEFF00EE, (int) alert.colors("roundRect").get(1));

        view.setAlertMode(false);
        Drawing normal = Drawing.of(view, W, H);
        for (int color : normal.colors("line")) assertEquals(0xFFFF00EE, color);
        assertEquals(0x88FF00EE, (int) normal.colors("roundRect").get(1));
    }

    @Test
    public void hazardBorderAlertModeSwapsItsColoursAndTheStripesMove() {
        HazardBorderView view = shown(new HazardBorderView(activity));
        view.setAlertMode(true);
        Drawing alert = Drawing.of(view, W, H);
        // Alpha is checked through alphas as well as through colors, because Robolectric's paint
        // keeps the two apart. The stripe path's alpha is 240 in alert mode and 175 in normal
        // mode.
        assertEquals(0xFFFF00EE, (int) alert.colors("rect").get(0));
        assertEquals(0xFFFFFFFF, (int) alert.colors("path").get(0));
        assertEquals(240, (int) alert.alphas("path").get(0));

        view.setAlertMode(false);
        Drawing normal = Drawing.of(view, W, H);
        assertEquals(0xFF14001E, (int) normal.colors("rect").get(0));
        assertEquals(0xFFFF00EE, (int) normal.colors("path").get(0));
        assertEquals(175, (int) normal.alphas("path").get(0));
        assertTrue(moves(view));
    }

    /**
     * Shows the view W x 20 and fails if its first path, stripes that repeat every period, moves
     * back or by maxMove or more from one 20 ms frame to the next, over the given time.
     */
    private void assertScrollsOn(View view, float period, float maxMove, long ms) {
        activity.setContentView(view, new ViewGroup.LayoutParams(W, 20));
        // For a path, args[0] is the left edge of its computed bounds, so the first stripe path's
        // left edge follows the scroll.
        float last = Drawing.of(view, W, 20).all("path").get(0).args[0];
        for (long t = 0; t < ms; t += 20) {
            run(20);
            float now = Drawing.of(view, W, 20).all("path").get(0).args[0];
            // Folds the change into the range 0 to period, so a stripe that wraps round still
            // reads as a small forward move. Example with period 32, last 30.8 and now 0.0: -30.8
            // % 32 is -30.8, adding 32 gives 1.2, and 1.2 % 32 is 1.2. A 1 px step backwards would
            // read as 31 and fail.
            float move = ((now - last) % period + period) % period;
            assertTrue(view.getClass().getSimpleName() + " moved " + move, move < maxMove);
            last = now;
        }
    }

    @Test
    public void stripesScrollOnWithoutJumpingBack() {
        // Each runs past its stripe period: 1.2 px per 16 ms tick over 32 px, 0.8 px per 32 ms
        // tick over 42 px.
        assertScrollsOn(new CyberProgressBar(activity), 20 * 1.6f, 2.5f, 800);
        assertScrollsOn(new HazardBorderView(activity), 20 * 2.1f, 1.7f, 2000);
    }

    @Test
    public void promptShowsItsCursorAndTurnsItsRing() {
        CyberPromptView view = shown(new CyberPromptView(activity));
        assertEquals(">_", Drawing.of(view, W, H).texts().get(0));
        assertTrue(moves(view));
    }

    @Test
    public void radarGridScansBetweenStartAndStop() {
        CyberRadarGridView view = shown(new CyberRadarGridView(activity));
        assertTrue(Drawing.of(view, W, H).texts().contains("DATA SKETCHING..."));
        assertStopsAndStarts(view, view::stopScanning, view::startScanning);
    }

    @Test
    public void radarTargetTakesItsColourSchemeAndTurnsBetweenStartAndStop() {
        CyberRadarTargetView view = shown(new CyberRadarTargetView(activity));
        // After the new scheme, arcs take the first colour and circles take the second at alpha
        // 0x88, and the default 0xFF00FFA3 no longer appears among the arcs.
        view.setColorScheme(0xFFFF0000, 0xFF0000FF);
        Drawing drawn = Drawing.of(view, W, H);
        assertTrue(drawn.colors("arc").contains(0xFFFF0000));
        assertTrue(drawn.colors("circle").contains(0x880000FF));
        assertFalse(drawn.colors("arc").contains(0xFF00FFA3));

        assertStopsAndStarts(view, view::stopRadarAnimation, view::startRadarAnimation);
    }

    /**
     * Runs the view for the given time and fails if any layer that it rotates turns by 10° or
     * more, either way, from one 20 ms frame to the next.
     */
    private static void assertTurnsSmoothly(View view, long ms) {
        // For a rotate op, args[0] is its angle in degrees. Layers are paired by their order of
        // rotate calls, so each frame must make at least as many rotate calls as the frame before
        // it.
        List<Drawing.Op> last = Drawing.of(view, W, H).all("rotate");
        for (long t = 0; t < ms; t += 20) {
            run(20);
            List<Drawing.Op> now = Drawing.of(view, W, H).all("rotate");
            for (int layer = 0; layer < now.size(); layer++) {
                float turn = now.get(layer).args[0] - last.get(layer).args[0];
                // Maps the difference into the range -180 to 180, so a wrap past 360 reads as a
                // small turn. Example with last 359 and now 3: the difference is -356, -356 % 360
                // is -356, adding 540 gives 184, 184 % 360 is 184, and subtracting 180 gives 4.
                turn = (turn % 360f + 540f) % 360f - 180f;
                assertTrue(view.getClass().getSimpleName() + " turned " + turn, Math.abs(turn) < 10f);
            }
            last = now;
        }
    }

    @Test
    public void rotatingLayersTurnOnWithoutJumpingWhenTheirAnimatorsRepeat() {
        // Each runs past the time when the whole turns of all its layers come round together.
        assertTurnsSmoothly(shown(new CyberRadarTargetView(activity)), 74_000);
        assertTurnsSmoothly(shown(new FloatIconView(activity)), 82_000);
        assertTurnsSmoothly(shown(new LoaderView(activity)), 10_000);
        assertTurnsSmoothly(shown(new TechRadarOrbitalView(activity)), 62_000);
    }

    @Test
    public void resultScannerSweepsBetweenStartAndStop() {
        CyberResultScannerView view = shown(new CyberResultScannerView(activity));
        assertStopsAndStarts(view, view::stopScanner, view::startScanner);
    }

    @Test
    public void floatIconTurnsBetweenStartAndStop() {
        FloatIconView view = shown(new FloatIconView(activity));
        assertStopsAndStarts(view, view::stopRotationAnimation, view::startRotationAnimation);
    }

    @Test
    public void loaderKeepsItsTextWhenGivenAnEmptyOneAndSpinsBetweenStartAndStop() {
        LoaderView view = shown(new LoaderView(activity));
        assertEquals("SECURE LINK", Drawing.of(view, W, H).texts().get(0));
        view.setLoadingText("SYNCING");
        view.setLoadingText("");
        assertEquals("SYNCING", Drawing.of(view, W, H).texts().get(0));

        assertStopsAndStarts(view, view::stopAnimations, view::startAnimations);
    }

    @Test
    public void rootGrantedBannerGlowsBetweenStartAndStop() {
        RootGrantedBannerView view = shown(new RootGrantedBannerView(activity));
        // Unlike the other views, the banner is still once shown. It moves only between startGlow
        // and stopGlow.
        assertFalse(moves(view));
        view.startGlow();
        assertTrue(moves(view));
        view.stopGlow();
        assertFalse(moves(view));
    }
}
