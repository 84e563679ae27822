/*
 * Draws a four-step horizontal tracker: numbered circles labelled INIT, AUTH, SCAN and READY,
 * joined by lines that fill as steps are reached. setStep clamps the step to 1..4 and animates
 * animatedLineProgress from its current value to that step over 450 ms, invalidating on each
 * frame. onDraw spaces the circles evenly and fills each connecting line by how far that value has
 * passed its left circle. Circles at or below activeStep get the bright glowing style. If the
 * bundled font loads, the numbers and labels use it.
 */
package com.example.boomarmymaanwin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.res.ResourcesCompat;

public class StepProgressTrackView extends View {

    private static final String[] STEP_NUMS   = {"01", "02", "03", "04"};
    private static final String[] STEP_LABELS = {"INIT", "AUTH", "SCAN", "READY"};

    private Typeface orbitron;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circleBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circleBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint numPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    /**
     * The view starts with step 2 shown, and animatedLineProgress begins equal to it so the first
     * line is already full.
     */
    private int activeStep = 2;
    /**
     * A step value in 1..4. The fractional part is how much of the next connecting line is filled.
     */
    private float animatedLineProgress = 2f;

    public StepProgressTrackView(Context c) {
        super(c); init();
    }
    public StepProgressTrackView(Context c, AttributeSet a) {
        super(c, a); init();
    }
    public StepProgressTrackView(Context c, AttributeSet a, int d) {
        super(c, a, d); init();
    }

    private void init() {
        // Software layer so that the setShadowLayer glows on lines, circles and text are rendered.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // If the font fails to load, orbitron stays null and the paints keep their default
        // typeface.
        try { orbitron = ResourcesCompat.getFont(getContext(), R.font.orbitron); }
        catch (Exception ignored) {}

        linePaint.setStyle(Paint.Style.STROKE);

        circleBgPaint.setStyle(Paint.Style.FILL);

        circleBorderPaint.setStyle(Paint.Style.STROKE);

        numPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        if (orbitron != null) {
            numPaint.setTypeface(orbitron);
            labelPaint.setTypeface(orbitron);
        }
    }

    public void setStep(int step) {
        // Clamps the step to 1..4 because the arrays and layout have exactly four circles.
        activeStep = Math.max(1, Math.min(4, step));

        // Smooth line fill animation
        ValueAnimator anim = ValueAnimator.ofFloat(animatedLineProgress, activeStep);
        anim.setDuration(450);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(animation -> {
            animatedLineProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        anim.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;

        float dp = getResources().getDisplayMetrics().density;
        float circR = 14f * dp;         // radius of step circle
        float cy    = 18f * dp;         // y centre of circles
        float padX  = 40f * dp;         // horizontal padding so first/last circles aren't cut
        // Gap between neighbouring circles. For example, w=800 px and density 2 give padX=80 px,
        // step ≈ 213 px, and circles at 80, 293, 507 and 720.
        float step  = (w - 2 * padX) / 3f;

        // X positions of the 4 circles
        float[] cx = new float[4];
        for (int i = 0; i < 4; i++) cx[i] = padX + i * step;

        // ── Connecting lines ──────────────────────────────────────────────────
        linePaint.setStrokeWidth(1.8f * dp);
        for (int i = 0; i < 3; i++) {
            float x1 = cx[i];
            float x2 = cx[i + 1];
            // Background
            linePaint.setColor(0xFF261506);
            // The shadow must be cleared here because the progress stroke on the previous segment
            // set one on the same paint.
            linePaint.clearShadowLayer();
            canvas.drawLine(x1, cy, x2, cy, linePaint);
            
            // Progress portion
            float segmentStart = i + 1;
            float segmentEnd = i + 2;
            if (animatedLineProgress > segmentStart) {
                float ratio = Math.min(1f, animatedLineProgress - segmentStart);
                float px2 = x1 + (x2 - x1) * ratio;
                linePaint.setColor(0xFFFF9D00);
                linePaint.setShadowLayer(4f * dp, 0, 0, 0xFFFF8F00);
                canvas.drawLine(x1, cy, px2, cy, linePaint);
            }
        }

        // ── Circles + labels ──────────────────────────────────────────────────
        numPaint.setTextSize(10f * dp);
        labelPaint.setTextSize(9f * dp);
        circleBorderPaint.setStrokeWidth(1.5f * dp);

        for (int i = 0; i < 4; i++) {
            float x = cx[i];
            // Steps up to and including activeStep use the bright style. This follows activeStep
            // right away, while the lines follow the animated value.
            boolean active = (i + 1) <= activeStep;

            if (active) {
                circleBgPaint.setColor(0xFF1F1103);
                circleBorderPaint.setColor(0xFFFFA000);
                circleBorderPaint.setShadowLayer(6f * dp, 0, 0, 0xFFFF8F00);
                numPaint.setColor(0xFFFFA000);
                numPaint.setShadowLayer(5f * dp, 0, 0, 0xFFFF8F00);
                labelPaint.setColor(0xFFFFA000);
                labelPaint.setShadowLayer(4f * dp, 0, 0, 0xFFFF8F00);
            } else {
                circleBgPaint.setColor(0xFF100802);
                circleBorderPaint.setColor(0xFF38200A);
                circleBorderPaint.clearShadowLayer();
                numPaint.setColor(0xFF6B4520);
                numPaint.clearShadowLayer();
                labelPaint.setColor(0xFF6B4520);
                labelPaint.clearShadowLayer();
            }

            // Draw circle
            canvas.drawCircle(x, cy, circR, circleBgPaint);
            canvas.drawCircle(x, cy, circR, circleBorderPaint);

            // Number inside circle
            String num = STEP_NUMS[i];
            numPaint.getTextBounds(num, 0, num.length(), textBounds);
            // Moves the baseline down by half the text height so the digits look vertically
            // centred in the circle.
            float numY = cy + textBounds.height() * 0.5f;
            canvas.drawText(num, x, numY, numPaint);

            // Label below
            String lbl = STEP_LABELS[i];
            // Labels sit 14 dp below the bottom edge of each circle.
            float labelY = cy + circR + 14f * dp;
            canvas.drawText(lbl, x, labelY, labelPaint);
        }
    }
}
