package com.example.boomarmymaanwin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.res.ResourcesCompat;

public class CyberDecryptingCenterView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint orbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint orbSlotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF dashRect = new RectF();
    private final RectF barRect = new RectF();
    private final RectF slotRect = new RectF();

    private ValueAnimator anim;
    private float rotationAngle = 0f;
    private float pulseFactor = 1f;
    private float streamFraction = 0f; // Dedicated stream position from 0.0 to 20.0
    private Typeface font;

    public CyberDecryptingCenterView(Context context) {
        super(context); init();
    }
    public CyberDecryptingCenterView(Context context, AttributeSet attrs) {
        super(context, attrs); init();
    }
    public CyberDecryptingCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr); init();
    }

    // ── Vertical streaming matrix bar columns [Start offset (dp), Length (dp), Alpha]
    private static final float[][] COL_OUTER_LEFT = {
            {0f, 34f, 255f}, {42f, 12f, 120f}, {60f, 24f, 210f}
    };
    private static final float[][] COL_INNER_LEFT = {
            {15f, 26f, 190f}, {48f, 10f, 120f}, {66f, 18f, 230f}
    };
    private static final float[][] COL_MID_LEFT = {
            {5f, 20f, 210f}, {35f, 14f, 140f}
    };
    private static final float[][] COL_MID_RIGHT = {
            {10f, 22f, 200f}, {42f, 12f, 130f}
    };
    private static final float[][] COL_INNER_RIGHT = {
            {8f, 22f, 190f}, {38f, 12f, 120f}, {58f, 25f, 240f}
    };
    private static final float[][] COL_OUTER_RIGHT = {
            {2f, 26f, 255f}, {34f, 10f, 130f}, {52f, 30f, 220f}
    };

    private void init() {
        float d = getResources().getDisplayMetrics().density;
        
        // 1. Solid Neon Thin Continuous Ring
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2f * d);
        ringPaint.setColor(0xFFFF00EE);

        // 2. Dashed Neon Ring
        dashRingPaint.setStyle(Paint.Style.STROKE);
        dashRingPaint.setStrokeWidth(2.5f * d);
        dashRingPaint.setColor(0xFFFF00EE);
        // Dashes are 8 dp on and 6 dp off. A 38 dp radius gives about 239 dp of circumference, or
        // roughly 17 dashes.
        dashRingPaint.setPathEffect(new DashPathEffect(new float[]{8f * d, 6f * d}, 0f));

        // 3. Hollow Capsule Slot
        orbSlotPaint.setStyle(Paint.Style.STROKE);
        orbSlotPaint.setStrokeWidth(2f * d);
        orbSlotPaint.setColor(0xFFFFFFFF);

        // 4. Vertical Streaming Matrix Bars
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(0xFFFF00EE); // Solid neon pink

        // 5. Tech Font for Text
        try {
            // Falls back to the default bold face whether loading the font throws or returns null.
            font = ResourcesCompat.getFont(getContext(), R.font.orbitron);
        } catch (Exception e) {
            font = Typeface.DEFAULT_BOLD;
        }
        if (font == null) font = Typeface.DEFAULT_BOLD;
        textPaint.setTypeface(font);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(0xFFFF00EE);
        textPaint.setTextSize(13f * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setLetterSpacing(0.12f);
        // Neon text glow
        textPaint.setShadowLayer(10f * d, 0, 0, 0xFFFF00EE);

        // Set software layer for shadows and shader combination
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Canvas shadow on streaming bars
        barPaint.setShadowLayer(6f * d, 0, 0, 0xFFFF00EE);

        // One full turn every 2.4 s. The same value drives the rotation, the stream position and
        // both pulses. A repeat spans 20 turns, so every column's speed (1.25, 0.85, ...) covers
        // whole cycles before the value wraps.
        anim = ValueAnimator.ofFloat(0f, 7200f);
        anim.setDuration(48000);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        // Derives the per-frame state. The pulse uses twice the angle, so it peaks twice per turn
        // at 0.70 to 1.0, and each frame is redrawn.
        anim.addUpdateListener(animation -> {
            float val = (float) animation.getAnimatedValue();
            rotationAngle = val;
            streamFraction = val / 360f; // Bars stream downward
            // Continuous glowing pulse (0.70 to 1.0 range)
            pulseFactor = (float) (0.85f + Math.sin(Math.toRadians(rotationAngle * 2.0f)) * 0.15f);
            invalidate();
        });
    }

    public void startDecryptingAnimation() {
        // Calls while the animator is already running are ignored, so attach and visibility events
        // do not restart it from 0°.
        if (anim != null && !anim.isRunning()) anim.start();
    }

    public void stopDecryptingAnimation() {
        if (anim != null && anim.isRunning()) anim.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startDecryptingAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopDecryptingAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) startDecryptingAnimation();
        else stopDecryptingAnimation();
    }

    /**
     * Draws a vertical stream of rounded bars moving downward, wrapping every cycle length
     */
    private void drawStreamingColumn(Canvas canvas, float x, float barWidth, float speedMultiplier,
                                     float cycleLength, float[][] cells, float d, float h) {
        // A corner radius of half the bar width gives the bars fully rounded pill ends.
        float cornerRadius = barWidth / 2f;
        // Compute offset of cells
        float offset = (streamFraction * cycleLength * speedMultiplier) % cycleLength;
        // Each cell start is shifted by the offset, wrapped into [0, cycle), then raised 24 dp so
        // bars enter from above the top. Example: 60 + 47.5 = 107.5, mod 95 = 12.5, minus 24 gives
        // -11.5 dp.
        for (float[] cell : cells) {
            // cell = [startOffset(dp), heightLen(dp), alphaCoefficient]
            float start = (cell[0] * d + offset) % cycleLength - 24f * d;
            float ch = cell[1] * d;
            // Cell alpha is scaled by the pulse, so a 255 cell drops to about 178 at the pulse
            // minimum. The clamp below keeps the value in 0..255.
            int baseA = (int) (cell[2] * pulseFactor);
            
            // Draw stream laps for start + ch wrap-around, from the lap before, which a cell longer
            // than 24 dp can still show at the top
            for (float py = start - cycleLength; py < h; py += cycleLength) {
                // The loop repeats each cell every cycle down to the view height. Laps lying
                // entirely above the top are skipped.
                if (py + ch > 0) {
                    barPaint.setAlpha(Math.min(255, Math.max(0, baseA)));
                    barRect.set(x, py, x + barWidth, py + ch);
                    canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        float d = getResources().getDisplayMetrics().density;
        float cX = w / 2f;
        float cY = h * 0.44f; // shifted slightly upward to make room for DECRYPTING text at the bottom

        // Ring sizes derive from this radius: the inner ring is 0.82 of it (31.16 dp) and the orb
        // is 0.65 of it (24.7 dp).
        float ringRadius = 38f * d;

        // ── Streaming Matrix bar columns placed on both sides ──
        // Cycle length is 95dp tall (spanning continuously)
        float cycle = 95f * d;

        drawStreamingColumn(canvas, 13f * d, 3.5f * d, 1.0f, cycle, COL_OUTER_LEFT, d, h);
        drawStreamingColumn(canvas, 23f * d, 2.8f * d, 1.25f, cycle, COL_INNER_LEFT, d, h);
        // The two middle columns hug the ring and use a shorter 75 dp cycle. The outer columns are
        // inset from the view edges.
        drawStreamingColumn(canvas, cX - 44f * d, 2.8f * d, 0.85f, 75f * d, COL_MID_LEFT, d, h);

        drawStreamingColumn(canvas, cX + 40f * d, 2.8f * d, 0.90f, 75f * d, COL_MID_RIGHT, d, h);
        drawStreamingColumn(canvas, w - 25f * d, 2.8f * d, 1.15f, cycle, COL_INNER_RIGHT, d, h);
        drawStreamingColumn(canvas, w - 15f * d, 3.5f * d, 1.05f, cycle, COL_OUTER_RIGHT, d, h);

        // ── Dash Rotating Ring ──
        canvas.save();
        // Rotating the canvas, not the dash phase, turns the dashed ring. save/restore keeps the
        // rotation off everything drawn after it.
        canvas.rotate(rotationAngle, cX, cY);
        dashRect.set(cX - ringRadius, cY - ringRadius, cX + ringRadius, cY + ringRadius);
        canvas.drawOval(dashRect, dashRingPaint);
        canvas.restore();

        // ── Inner Thin Neon Border Ring ──
        canvas.drawCircle(cX, cY, ringRadius * 0.82f, ringPaint);

        // ── Continuous smooth 3D Orb + Floating Capsule Slot ──
        float orbRadius = ringRadius * 0.65f;
        RadialGradient orbGradient = new RadialGradient(cX, cY, orbRadius,
                new int[]{0xFFFFE0FA, 0xFFFF00EE, 0xFF4A0045},
                new float[]{0.1f, 0.6f, 1.0f},
                Shader.TileMode.CLAMP);
        orbPaint.setShader(orbGradient);
        canvas.drawCircle(cX, cY, orbRadius, orbPaint);

        // With the 24.7 dp orb, the capsule is about 22.2 x 11.1 dp. A corner radius of capH / 2
        // gives it round ends.
        float capW = orbRadius * 0.9f;
        float capH = orbRadius * 0.45f;
        slotRect.set(cX - capW / 2f, cY - capH / 2f, cX + capW / 2f, cY + capH / 2f);
        canvas.drawRoundRect(slotRect, capH / 2f, capH / 2f, orbSlotPaint);

        // ── Decrypting Text at the Bottom ──
        float textY = h - 14f * d; // Placed towards the bottom
        // Alpha swings 200 ± 55, that is 145 to 255, three times per turn.
        int finalTextA = (int) (200 + 55.0 * Math.sin(Math.toRadians(rotationAngle * 3.0f)));
        textPaint.setAlpha(finalTextA);
        canvas.drawText("DECRYPTING...", cX, textY, textPaint);
    }
}
