/*
 * Checks views that draw from app resources or cycle their content: LiveWinPopupView's timed loop
 * and amount cap, CyberLotteryBallView's images, and the bitmaps drawn by FloatIconView,
 * TechRadarOrbitalView and LiveWinAvatarView. An image is identified by the colour of its centre
 * pixel, taken either from Drawing's bitmap op or from the view's drawable.
 */
package com.example.boomarmymaanwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourceViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static int centreColour(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** The colour of the one bitmap drawn, or 0 when none is. */
    private static int bitmapColour(Drawing drawn) {
        List<Drawing.Op> bitmaps = drawn.all("bitmap");
        // Only the first bitmap drawn is sampled.
        return bitmaps.isEmpty() ? 0 : centreColour(bitmaps.get(0).bitmap);
    }

    private static String shownWinner(LiveWinPopupView popup) {
        String text = ((TextView) popup.findViewById(R.id.txtLiveWinContent)).getText().toString();
        // The text must be "Player", two digits, "won", the rupee sign and digits. The number
        // after the rupee sign must be at most 14000.
        assertTrue(text, text.matches("Player \\d\\d won ₹\\d+"));
        assertTrue(text, Integer.parseInt(text.substring(text.indexOf('₹') + 1)) <= 14000);
        return text;
    }

    @Test
    public void liveWinLoopShowsAWinnerEveryFourSecondsUntilStopped() {
        LiveWinPopupView popup = new LiveWinPopupView(activity);
        assertEquals(View.GONE, popup.getVisibility());

        popup.startLiveWinLoop();
        assertEquals(View.VISIBLE, popup.getVisibility());
        String first = shownWinner(popup);
        // 4000 ms is one turn of the loop, so a new winner is shown. The check relies on two
        // winners in a row differing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        String second = shownWinner(popup);
        assertNotEquals(first, second);

        popup.pauseLiveWinLoop();
        // Paused for 8000 ms, two turns, the text stays the same. Resuming shows a new winner at
        // once, without any idling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(8000));
        assertEquals(second, shownWinner(popup));
        popup.resumeLiveWinLoop();
        assertNotEquals(second, shownWinner(popup));

        popup.stopLiveWinLoop();
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void liveWinAmountsAreCappedAt14000() {
        // The constructor caps the amount: "₹15500" becomes "₹14000", while "₹900" is kept as it
        // is.
        assertEquals("₹14000", new LiveWinPopupView.WinnerItem("Player 99", "₹15500", "", 0).amount);
        assertEquals("₹900", new LiveWinPopupView.WinnerItem("Player 99", "₹900", "", 0).amount);
    }

    @Test
    public void lotteryBallShowsItsNumbersImageAndKeepsItForAnUnknownNumber() {
        CyberLotteryBallView ball = new CyberLotteryBallView(activity);
        ball.setBallData(3);
        Drawable three = ball.getDrawable();
        assertEquals(0xFF43A047, centreColour(((BitmapDrawable) three).getBitmap()));

        ball.setBallData(42);
        assertEquals(42, ball.getBallNumber());
        // An unknown number is still stored, but the ball keeps the same drawable instance as
        // before.
        assertSame(three, ball.getDrawable());
    }

    @Test
    public void floatIconDrawsItsIconInTheDial() {
        assertEquals(0xFF00FFA3, bitmapColour(Drawing.of(new FloatIconView(activity), 200, 200)));
    }

    @Test
    public void techRadarDrawsTheAvatarRatherThanTheFallbackDisc() {
        Drawing drawn = Drawing.of(new TechRadarOrbitalView(activity), 400, 400);
        assertEquals(0xFFFF6D00, bitmapColour(drawn));
        // The fallback disc's colour must not appear among the circles.
        assertFalse(drawn.colors("circle").contains(0xFF140B03));
    }

    @Test
    public void liveWinAvatarDrawsItsImageOrTheSilhouetteAndTakesTheAccent() {
        LiveWinAvatarView avatar = new LiveWinAvatarView(activity);
        avatar.setAvatarResource(R.drawable.avatar_female_2);
        avatar.setPrimaryColor(0xFFFFD600);
        Drawing withImage = Drawing.of(avatar, 100, 100);
        assertEquals(0xFF7B1FA2, bitmapColour(withImage));
        assertTrue(withImage.colors("circle").contains(0xFFFFD600));

        avatar.setAvatarResource(0);
        Drawing silhouette = Drawing.of(avatar, 100, 100);
        assertTrue(silhouette.all("bitmap").isEmpty());
        // With resource 0, no bitmap is drawn, and the first oval takes the silhouette colour.
        assertEquals(0xFF546E7A, (int) silhouette.colors("oval").get(0));
    }
}
