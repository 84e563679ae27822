/*
 * Checks that the progress views clamp their values and draw their fills to match, by reading the
 * right edge of a fill call from Drawing. It also checks animateTo against the main-looper clock,
 * which StepProgressTrackView circles light up, and ScannerView's labels and lock flash.
 */
package com.example.boomarmymaanwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProgressViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The right edge of each drawn call of the given kind, at 200 x 20. */
    private static float fillEnd(android.view.View bar, String kind, int index) {
        List<Drawing.Op> ops = Drawing.of(bar, 200, 20).all(kind);
        // For rect-like ops, args[2] is the right edge. Returning -1 when the call is missing
        // makes the equality check fail instead of throwing an index error.
        return ops.size() > index ? ops.get(index).args[2] : -1f;
    }

    @Test
    public void amberProgressBarClampsItsProgressAndFillsToMatch() {
        AmberProgressBar bar = new AmberProgressBar(activity);
        bar.setProgress(1.4f);
        assertEquals(1f, bar.getProgress(), 0f);
        // The fill is the second roundRect, drawn after the one at index 0. At 200 px wide,
        // progress 1 ends the fill at 200 and 0.5 ends it at 100. At 0 only one roundRect is
        // drawn.
        assertEquals(200f, fillEnd(bar, "roundRect", 1), 0.01f);

        bar.setProgress(0.5f);
        assertEquals(100f, fillEnd(bar, "roundRect", 1), 0.01f);

        bar.setProgress(-0.2f);
        assertEquals(0f, bar.getProgress(), 0f);
        assertEquals(1, Drawing.of(bar, 200, 20).all("roundRect").size());
    }

    @Test
    public void amberProgressBarAnimatesToItsTarget() {
        AmberProgressBar bar = new AmberProgressBar(activity);
        bar.setProgress(0.2f);
        bar.animateTo(0.8f, 500);
        // 600 ms is 100 ms past the 500 ms duration, so the animation has finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0.8f, bar.getProgress(), 0.001f);
    }

    @Test
    public void cyberProgressBarClampsItsProgressAndClipsTheFillToIt() {
        CyberProgressBar bar = new CyberProgressBar(activity);
        bar.setProgress(1.5f);
        assertEquals(1f, bar.getProgress(), 0f);
        // Full progress ends the first rect at 198.5 rather than 200, while half progress ends it
        // at exactly 100. At zero no rect is drawn.
        assertEquals(198.5f, fillEnd(bar, "rect", 0), 0.01f);

        bar.setProgress(0.5f);
        assertEquals(100f, fillEnd(bar, "rect", 0), 0.01f);

        bar.setProgress(-1f);
        assertEquals(0f, bar.getProgress(), 0f);
        assertTrue(Drawing.of(bar, 200, 20).all("rect").isEmpty());
    }

    /** How many of the four step circles are drawn lit. */
    private static int litCircles(StepProgressTrackView track) {
        int lit = 0;
        for (int color : Drawing.of(track, 600, 200).colors("circle")) {
            // A circle counts as lit only if it is exactly opaque 0xFFA000. The cases below show
            // steps clamping to 1 to 4: step 9 lights four circles and step 0 lights one.
            if (color == 0xFFFFA000) lit++;
        }
        return lit;
    }

    @Test
    public void stepTrackClampsItsStepAndLightsTheCirclesUpToIt() {
        StepProgressTrackView track = new StepProgressTrackView(activity);
        track.setStep(2);
        assertEquals(2, litCircles(track));
        track.setStep(9);
        assertEquals(4, litCircles(track));
        track.setStep(0);
        assertEquals(1, litCircles(track));
    }

    @Test
    public void scannerLabelsItsProgressBandAndFlashesALockAt98Percent() {
        ScannerView scanner = new ScannerView(activity);
        activity.setContentView(scanner, new ViewGroup.LayoutParams(400, 400));
        scanner.setProgress(0.1f);
        // Progress 0.1 shows "10%" and the SCANNING label, and 0.45 shows "45%" and DECRYPTING.
        // 1.3 is clamped, so it shows "100%" and LOCK ON.
        assertTrue(Drawing.of(scanner, 400, 400).texts().containsAll(List.of("10%", "SCANNING")));
        scanner.setProgress(0.45f);
        assertTrue(Drawing.of(scanner, 400, 400).texts().containsAll(List.of("45%", "DECRYPTING")));
        scanner.setProgress(1.3f);
        assertTrue(Drawing.of(scanner, 400, 400).texts().containsAll(List.of("100%", "LOCK ON")));

        scanner.setProgress(0.97f);
        scanner.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // lockFlash is read directly as a field. At 0.97 it stays 0, and at 0.98 it rises within
        // 50 ms, so 0.98 is where the lock begins.
        assertEquals(0f, scanner.lockFlash, 0f);

        scanner.setProgress(0.98f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(scanner.lockFlash > 0f);
        assertTrue(Drawing.of(scanner, 400, 400).texts().contains("\u25C8  LOCK ON  \u25C8"));

        scanner.stop();
        // After stop, 100 ms more leaves the flash exactly where it was.
        float flash = scanner.lockFlash;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(flash, scanner.lockFlash, 0f);
    }
}
