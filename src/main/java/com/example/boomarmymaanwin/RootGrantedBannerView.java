/*
 * Paints a rounded card behind the frame's children: a blurred glow stroke, a fill and a border,
 * all inset inside the bounds. An animator built in init pulses glowAlpha between startGlow and
 * stopGlow, invalidating each frame so onDraw repaints with the new value; detaching from the
 * window stops it.
 */
package com.example.boomarmymaanwin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RootGrantedBannerView extends FrameLayout {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cardRect = new RectF();
    private final RectF glowRect = new RectF();
    /**
     * Starts at 0.7 so a draw before the pulse begins still shows a glow.
     */
    private float glowAlpha = 0.7f;
    private ValueAnimator glowAnimator;

    public RootGrantedBannerView(Context context) {
        super(context);
        init();
    }

    public RootGrantedBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RootGrantedBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // FrameLayout skips onDraw by default, so without this the card never paints.
        setWillNotDraw(false);
        this.bgPaint.setStyle(Paint.Style.FILL);
        this.bgPaint.setColor(0xF4240032);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(3.5f * getResources().getDisplayMetrics().density);
        this.borderPaint.setColor(0xFFFF00EE);
        this.glowPaint.setStyle(Paint.Style.STROKE);
        this.glowPaint.setStrokeWidth(8.0f * getResources().getDisplayMetrics().density);
        this.glowPaint.setColor(0x88FF00EE);
        this.glowPaint.setMaskFilter(new BlurMaskFilter(16.0f * getResources().getDisplayMetrics().density, BlurMaskFilter.Blur.NORMAL));
        // Software layer so the blur mask filter is rendered
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Goes from 0.45 to 0.95 and back in each 1200 ms cycle, so repeats join without a jump.
        this.glowAnimator = ValueAnimator.ofFloat(0.45f, 0.95f, 0.45f);
        this.glowAnimator.setDuration(1200L);
        this.glowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        this.glowAnimator.addUpdateListener(animation -> {
            this.glowAlpha = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void startGlow() {
        if (this.glowAnimator != null && !this.glowAnimator.isRunning()) {
            this.glowAnimator.start();
        }
    }

    public void stopGlow() {
        if (this.glowAnimator != null && this.glowAnimator.isRunning()) {
            this.glowAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Before layout the size is zero, so there is no card to draw.
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }
        // Keeps the whole border inside the view; at density 2 the stroke is 7px and the inset is
        // 5.5px.
        float strokeHalf = (this.borderPaint.getStrokeWidth() / 2.0f) + 2.0f;
        this.cardRect.set(strokeHalf, strokeHalf, w - strokeHalf, h - strokeHalf);
        float cornerRadius = 14.0f * getResources().getDisplayMetrics().density;
        // Maps the pulse range 0.45..0.95 to alpha 63..133.
        this.glowPaint.setAlpha((int) (this.glowAlpha * 140.0f));
        // Glow first so the fill covers its inner half and only the outer blur shows, then the
        // border on top.
        canvas.drawRoundRect(this.cardRect, cornerRadius, cornerRadius, this.glowPaint);
        canvas.drawRoundRect(this.cardRect, cornerRadius, cornerRadius, this.bgPaint);
        canvas.drawRoundRect(this.cardRect, cornerRadius, cornerRadius, this.borderPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopGlow();
    }
}
