/*
 * Draws a horizontal rounded bar: a dark track across the whole view, with a gradient fill whose
 * width is the progress fraction of the view width. Progress is either set directly and clamped to
 * 0..1, or animated from its current value by a decelerating ValueAnimator. Each animation update
 * writes the field and invalidates, so onDraw always reads the latest value.
 */
package com.example.boomarmymaanwin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class AmberProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF trackRect = new RectF();
    private final RectF fillRect = new RectF();

    /**
     * Fraction of the width to fill; onDraw multiplies the view width by it.
     */
    private float progress = 0f;
    /**
     * Kept so that a new animateTo call can cancel the running animation first; otherwise two
     * animators would keep overwriting progress.
     */
    private ValueAnimator progressAnim;

    public AmberProgressBar(Context context) {
        super(context);
        init();
    }

    public AmberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AmberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(0xFF211306);

        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setProgress(float value) {
        // Clamps into 0..1: an input of -0.3 becomes 0, and 1.4 becomes 1.
        progress = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void animateTo(float targetProgress, long durationMs) {
        if (progressAnim != null) progressAnim.cancel();
        // Starts from the value currently shown, so an interrupted animation continues from there
        // instead of jumping.
        progressAnim = ValueAnimator.ofFloat(progress, targetProgress);
        progressAnim.setDuration(durationMs);
        progressAnim.setInterpolator(new DecelerateInterpolator());
        progressAnim.addUpdateListener(anim -> {
            progress = (float) anim.getAnimatedValue();
            invalidate();
        });
        progressAnim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        // A corner radius of half the height turns both ends of each rectangle into semicircles.
        float radius = h * 0.5f;

        // Track
        trackRect.set(0, 0, w, h);
        canvas.drawRoundRect(trackRect, radius, radius, trackPaint);

        // Fill
        if (progress > 0.01f) {
            // No fill is drawn at or below 1 percent; for example, w=300 and progress 0.4 give
            // fillW=120.
            float fillW = w * progress;
            fillRect.set(0, 0, fillW, h);

            // The gradient spans only the filled width, so its full colour range is visible at any
            // progress.
            LinearGradient fillGrad = new LinearGradient(
                    0, 0, fillW, 0,
                    new int[]{0xFFFF7A00, 0xFFFFB700},
                    null, Shader.TileMode.CLAMP);
            fillPaint.setShader(fillGrad);

            canvas.drawRoundRect(fillRect, radius, radius, fillPaint);
        }
    }
}
