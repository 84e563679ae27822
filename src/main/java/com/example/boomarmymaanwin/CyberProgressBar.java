/*
 * Draws a pill-shaped horizontal bar whose filled part follows a progress fraction, with diagonal
 * stripes that scroll while the view is attached and visible. setProgress clamps the value and
 * asks for a redraw. onDraw paints the track, then the clipped fill and stripes, then the border.
 * A ticker posts itself again about every 16 ms to shift stripeOffset. The attach, detach and
 * visibility callbacks start and stop it through isAnimating, which the ticker checks before each
 * step.
 */
package com.example.boomarmymaanwin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CyberProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillBasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF trackRect = new RectF();
    private final RectF progressRect = new RectF();

    private final Path progressClipPath = new Path();
    private final Path stripePath = new Path();

    /**
     * setProgress keeps this within its range; the starting value shows the bar a quarter full.
     */
    private float progress = 0.25f; // 0.0 to 1.0
    /**
     * Horizontal shift in pixels of the whole stripe pattern, kept in [0, period) by the ticker;
     * onDraw adds it to where the first stripe starts.
     */
    private float stripeOffset = 0f;

    /**
     * When this is false, a tick that is already queued returns without posting itself again, so
     * the loop ends.
     */
    private boolean isAnimating = false;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!isAnimating) return;
            // The offset advances 1.2 px per tick and wraps to 0 at the stripe period, 1.6 times
            // the height, as onDraw lays the stripes out. At about 16 ms per tick, this runs
            // roughly 60 times a second.
            float period = getHeight() * 1.6f;
            stripeOffset = period > 0 ? (stripeOffset + 1.2f) % period : 0f;
            invalidate();
            postDelayed(this, 16);
        }
    };

    public CyberProgressBar(Context context) {
        super(context);
        init();
    }

    public CyberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CyberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(0xFF150020);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2f);
        borderPaint.setColor(0xFFFF00EE); // Uniform Neon Magenta

        fillBasePaint.setStyle(Paint.Style.FILL);
        fillBasePaint.setColor(0xFFB300A0); // Uniform Neon Purple

        stripePaint.setStyle(Paint.Style.FILL);
        stripePaint.setColor(0xFFFF66F5); // Soft Pink for stripes
    }

    public void setProgress(float p) {
        // Clamps to the 0 to 1 range, so 1.3 becomes 1 and -0.2 becomes 0; invalidate schedules a
        // redraw at the new width.
        progress = Math.max(0f, Math.min(1f, p));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Skips drawing before layout, when a zero height would give a zero corner radius and a
        // zero stripe period.
        if (w == 0 || h == 0) return;

        // A corner radius of half the height makes both ends fully round.
        float radius = h / 2f;

        // Draw outer track
        trackRect.set(1.5f, 1.5f, w - 1.5f, h - 1.5f);
        // The 1.5 px inset on every side leaves room for half of the 2 px border stroke, which is
        // centered on the rect edge.
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint);

        // Calculate progress rectangle
        float pWidth = (w - 3f) * progress;
        // pWidth is the width inside the insets scaled by progress; for w = 203 and progress 0.5
        // it is 100, and the fill spans x = 1.5 to 101.5. At zero progress no fill or stripes are
        // drawn.
        if (pWidth > 0) {
            progressRect.set(1.5f, 1.5f, pWidth + 1.5f, h - 1.5f);
            
            // This save pairs with the restore below, so both clips are lifted before the border
            // is drawn.
            canvas.save();
            
            // Clip progress bar into rounded rect
            progressClipPath.reset();
            progressClipPath.addRoundRect(trackRect, radius, radius, Path.Direction.CW);
            canvas.clipPath(progressClipPath);
            // Intersecting the rounded track with the progress rect gives the fill rounded left
            // corners and a square right edge, until the fill reaches the rounded right end of the
            // track.
            canvas.clipRect(progressRect);

            // Base fill
            canvas.drawRect(progressRect, fillBasePaint);

            // Draw animated diagonal stripes
            float stripeW = h * 0.9f;
            // For h = 20, each stripe is 18 px wide with a 14 px gap, so the period is 32 px.
            float gapW = h * 0.7f;
            float period = stripeW + gapW;
            
            stripePath.reset();
            // The loop starts one period left of zero, shifted by stripeOffset, and runs past w +
            // period, so neither edge shows a bare gap as the offset grows. Each stripe is a
            // parallelogram whose bottom edge sits 0.8h left of its top edge, which gives the
            // slant. All stripes go into one path that is drawn in a single call.
            for (float x = -period + stripeOffset; x < w + period; x += period) {
                stripePath.moveTo(x, 0);
                stripePath.lineTo(x + stripeW, 0);
                stripePath.lineTo(x + stripeW - h * 0.8f, h);
                stripePath.lineTo(x - h * 0.8f, h);
                stripePath.close();
            }
            canvas.drawPath(stripePath, stripePaint);

            canvas.restore();
        }

        // Draw border on top
        canvas.drawRoundRect(trackRect, radius, radius, borderPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAnimating = true;
        // Posting the ticker puts its first step on the view's message queue instead of running it
        // inside the attach callback.
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAnimating = false;
        removeCallbacks(ticker);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // This check stops a second ticker from being posted while one is already running,
            // which would move the stripes twice per frame.
            if (!isAnimating) {
                isAnimating = true;
                post(ticker);
            }
        } else {
            isAnimating = false;
            removeCallbacks(ticker);
        }
    }
}
