/*
 * Draws a round badge: a filled disc, a dashed magenta ring that turns slowly, and a centered ">_"
 * prompt whose underscore blinks. A single ticker, posted again about every 16 ms while isRunning
 * is true, advances both the ring angle and the blink counter and then invalidates. The attach,
 * detach and visibility callbacks turn isRunning and the posting on and off.
 */
package com.example.boomarmymaanwin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class CyberPromptView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint promptPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Angle in degrees, kept in [0, 360); at 1.2 degrees per tick a full turn takes 300 ticks,
     * about 4.8 s at 16 ms each.
     */
    private float rotationAngle = 0f;
    private int blinkTick = 0; // Cycles from 0 to 39 (25 ticks on, 15 ticks off)
    private boolean isRunning = false;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // When isRunning has been cleared, a tick that is already queued ends here without
            // posting itself again.
            if (!isRunning) return;
            rotationAngle = (rotationAngle + 1.2f) % 360f;
            // At about 16 ms per tick, a 40-tick cycle lasts roughly 640 ms, and the cursor shows
            // for about 400 ms of it.
            blinkTick = (blinkTick + 1) % 40;
            invalidate();
            postDelayed(this, 16);
        }
    };

    public CyberPromptView(Context context) {
        super(context);
        init();
    }

    public CyberPromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CyberPromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(0xFF160122); // Dark background color

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f);
        ringPaint.setColor(0xFFFF00EE); // Neon Magenta
        // Dashes are 8 px long with 6 px gaps; onDraw rotates the canvas before drawing the ring,
        // which makes the dashes move around the circle.
        ringPaint.setPathEffect(new DashPathEffect(new float[]{8f, 6f}, 0f));

        promptPaint.setColor(0xFFFF00EE); // Neon Magenta
        promptPaint.setTextAlign(Paint.Align.CENTER);
        // A monospace face keeps ">_" and "> " the same width, so the centered ">" does not shift
        // when the cursor blinks.
        promptPaint.setTypeface(Typeface.MONOSPACE);
        promptPaint.setFakeBoldText(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;

        float cx = w / 2f;
        float cy = h / 2f;
        // The smaller half-dimension keeps the circle round in a view that is not square, and the
        // 4 px margin keeps the 2 px ring stroke inside the bounds.
        float radius = Math.min(cx, cy) - 4f;

        // 1. Draw circle background
        canvas.drawCircle(cx, cy, radius, bgPaint);

        // 2. Draw rotating dashed ring
        canvas.save();
        canvas.rotate(rotationAngle, cx, cy);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        canvas.restore();

        // 3. Draw prompt text with blinking cursor
        promptPaint.setTextSize(radius * 0.72f);
        // The text size set just above scales with the circle, at 0.72 of the radius; the blink
        // state comes from the tick counter alone.
        boolean isBlinkerOn = blinkTick < 25;
        String promptChar = isBlinkerOn ? ">_" : "> ";

        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs are centered vertically on cy.
        float textY = cy - (promptPaint.descent() + promptPaint.ascent()) / 2f;
        canvas.drawText(promptChar, cx, textY, promptPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isRunning = true;
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isRunning = false;
        removeCallbacks(ticker);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // The guard stops a second ticker from being posted, which would double both the spin
            // rate and the blink rate.
            if (!isRunning) {
                isRunning = true;
                post(ticker);
            }
        } else {
            isRunning = false;
            removeCallbacks(ticker);
        }
    }
}
