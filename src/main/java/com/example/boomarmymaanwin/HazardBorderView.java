package com.example.boomarmymaanwin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Animated diagonal warning stripes.
 */
public class HazardBorderView extends View {

    private final Paint stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path stripePath = new Path();

    private boolean isAlertMode = false;
    private float stripeShift = 0f;
    private boolean isAnimating = false;

    /**
     * The ticker reposts itself every 32 ms while isAnimating is true.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            // Checking the flag stops the loop even if a run was already queued when the view
            // detached.
            if (!isAnimating) return;
            // Steady movement speed, wrapping at the stripe period that onDraw uses (2.1h)
            float period = getHeight() * 2.1f;
            stripeShift = period > 0 ? (stripeShift + 0.8f) % period : 0f;
            invalidate();
            // A 32 ms delay gives roughly 31 frames per second.
            postDelayed(this, 32);
        }
    };

    public HazardBorderView(Context c) { super(c); init(); }
    public HazardBorderView(Context c, AttributeSet a) { super(c, a); init(); }
    public HazardBorderView(Context c, AttributeSet a, int s) { super(c, a, s); init(); }

    private void init() {
        // Dark background base color
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(0xFF14001E);
        
        // Neon magenta stripe
        stripePaint.setStyle(Paint.Style.FILL);
        stripePaint.setColor(0xFFFF00EE);
    }

    /**
     * Only the background colour set here lasts. onDraw resets the stripe colour and alpha from
     * isAlertMode on every frame.
     */
    public void setAlertMode(boolean alert) {
        this.isAlertMode = alert;
        if (alert) {
            // Alert mode: white stripes on magenta
            stripePaint.setColor(0xFFFFFFFF);
            bgPaint.setColor(0xFFFF00EE);
        } else {
            // Standard magenta stripes on dark background
            stripePaint.setColor(0xFFFF00EE);
            bgPaint.setColor(0xFF14001E);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;

        // Solid background bottom layer
        canvas.drawRect(0, 0, w, h, bgPaint);

        // Diagonal stripes width & gap setup
        float wStripe = h * 1.2f; // stripe width along the horizontal axis
        // All stripe sizes scale with the height, so the period is 2.1h. For h = 20: stripe 24,
        // gap 18, period 42, and slant 16.
        float gap = h * 0.9f;
        float period = wStripe + gap;

        stripePath.reset();
        // Start offscreen so the moving stripes cover the whole width
        float startX = -period + stripeShift;
        
        // The loop starts one period left of 0 and runs past w + period, so partial stripes cover
        // both edges at any shift.
        for (float x = startX; x < w + period; x += period) {
            stripePath.moveTo(x, 0);
            stripePath.lineTo(x + wStripe, 0);
            // Each stripe is a parallelogram whose bottom edge sits 0.8h to the left of its top
            // edge.
            stripePath.lineTo(x + wStripe - h * 0.8f, h); // trailing slope
            stripePath.lineTo(x - h * 0.8f, h);           // bottom slope coordinates
            stripePath.close();
        }

        // Setting the colour resets alpha to 0xFF, so setAlpha must come after setColor.
        if (isAlertMode) {
            // Near-opaque white stripes in alert mode
            stripePaint.setColor(0xFFFFFFFF);
            stripePaint.setAlpha(240);
        } else {
            stripePaint.setColor(0xFFFF00EE);
            stripePaint.setAlpha(175);
        }

        canvas.drawPath(stripePath, stripePaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching starts the stripe loop, and detaching below clears the flag and removes the
        // pending callback.
        isAnimating = true;
        post(ticker);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAnimating = false;
        removeCallbacks(ticker);
    }
}
