/*
 * Drives Cyber3DButton and CyberFloatingCardView with touches built in the test and reads their
 * drawing through Drawing. The tests check when the button clicks, how each button style and each
 * line of its text is drawn, and whether the card bursts. touch dispatches a single MotionEvent
 * straight to the view, without going through a window.
 */
package com.example.boomarmymaanwin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ControlViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static void touch(View view, int action, float x, float y) {
        // The event is taken from MotionEvent's pool with down time and event time 0, and it is
        // recycled once it has been dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void button3dClicksOnAReleaseInsideButNotAfterADragOut() {
        Cyber3DButton button = new Cyber3DButton(activity);
        // Drawing first gives the button a 200 x 60 layout before any touch. Point (100, 30) is
        // its centre, and x 260 is 60 px past its right edge.
        Drawing.of(button, 200, 60);
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);

        touch(button, MotionEvent.ACTION_DOWN, 100, 30);
        touch(button, MotionEvent.ACTION_UP, 100, 30);
        assertEquals(1, clicks[0]);

        touch(button, MotionEvent.ACTION_DOWN, 100, 30);
        touch(button, MotionEvent.ACTION_MOVE, 260, 30);
        touch(button, MotionEvent.ACTION_UP, 260, 30);
        assertEquals(1, clicks[0]);

        // This gesture drags out and then back to x 120, which is inside the button. Its release
        // still clicks, so the count goes from 1 to 2.
        touch(button, MotionEvent.ACTION_DOWN, 100, 30);
        touch(button, MotionEvent.ACTION_MOVE, 260, 30);
        touch(button, MotionEvent.ACTION_MOVE, 120, 30);
        touch(button, MotionEvent.ACTION_UP, 120, 30);
        assertEquals(2, clicks[0]);
    }

    @Test
    public void button3dDrawsEachStyleAndEachLineOfItsText() {
        Cyber3DButton button = new Cyber3DButton(activity);
        button.setText("HACK\nNOW");
        Drawing magenta = Drawing.of(button, 200, 60);
        assertEquals(List.of("HACK", "NOW"), magenta.texts());
        List<Drawing.Op> lines = magenta.all("text");
        // For a text op, args[1] is the baseline y, so "NOW" is drawn below "HACK".
        assertTrue(lines.get(1).args[1] > lines.get(0).args[1]);
        assertEquals(0xFF6B0047, (int) magenta.colors("roundRect").get(0));

        button.setButtonStyle(Cyber3DButton.STYLE_DARK);
        assertEquals(0xFF08080A, (int) Drawing.of(button, 200, 60).colors("roundRect").get(0));

        button.setButtonStyle(Cyber3DButton.STYLE_DECRYPTING);
        Drawing decrypting = Drawing.of(button, 200, 60);
        assertEquals(0xFF120010, (int) decrypting.colors("roundRect").get(0));
        assertEquals(0xFFFF66EE, (int) decrypting.colors("text").get(0));
    }

    @Test
    public void floatingCardBurstsOnATouchOffItsButtonsAndNotOnOne() {
        CyberFloatingCardView card = new CyberFloatingCardView(activity);
        // The button takes the card's top-left 100 x 50, so (50, 25) lands on it and (300, 200)
        // lands off it.
        card.addView(new Button(activity), new LinearLayout.LayoutParams(100, 50));
        assertTrue(Drawing.of(card, 400, 300).all("circle").isEmpty());

        touch(card, MotionEvent.ACTION_DOWN, 50, 25);
        assertTrue(Drawing.of(card, 400, 300).all("circle").isEmpty());

        touch(card, MotionEvent.ACTION_DOWN, 300, 200);
        Drawing burst = Drawing.of(card, 400, 300);
        assertEquals(1, burst.all("circle").size());
        // The burst adds one circle and at least 22 × 4 = 88 rects.
        assertTrue(burst.all("rect").size() >= 22 * 4);
    }
}
