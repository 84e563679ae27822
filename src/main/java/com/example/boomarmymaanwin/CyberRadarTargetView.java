/*
 * Draws an animated radar reticle centred in the view, sized from the smaller half-dimension.
 * init() sets up the paints and one looping animator. The animator's listener stores rotationAngle
 * and invalidates, and onDraw reads that angle to rotate its layers. updateShaders() rebuilds the
 * glow and sweep gradients from the current size and primaryColor, so it runs on each size change
 * and colour change. The attach and visibility callbacks start and cancel the animator, so frames
 * are requested while the view is shown and stop when it is hidden or detached.
 */
package com.example.boomarmymaanwin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Animated radar reticle. One 0-to-7200 animator drives three layers at different rates: the sweep
 * at 1.6x, the dashed ring at -0.75x and the outer arcs at 1x.
 */
public class CyberRadarTargetView extends View {
    /**
     * Draws the three thick outer arcs in the full primaryColor. The other paints derived from
     * primaryColor keep its RGB and take their own alpha.
     */
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcAccentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * These rects are refilled by onDraw on each frame instead of being allocated per draw.
     */
    private final RectF outerArcRect = new RectF();
    private final RectF outerAccentRect = new RectF();
    private final RectF dashRect = new RectF();
    private final RectF sweepRect = new RectF();

    private ValueAnimator rotationAnimator;
    private float density = 1f;
    /**
     * Holds the animator value from 0 to 7200; each layer multiplies it by its own rate.
     */
    private float rotationAngle = 0f;

    private int primaryColor = 0xFF00FFA3;
    private int accentColor = 0xFF00E5FF;

    public CyberRadarTargetView(Context context) {
        super(context);
        init();
    }

    // Dùng khi khai báo bằng XML
    public CyberRadarTargetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CyberRadarTargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Pixel scale for the constants below, e.g. a 2.6 stroke becomes 7.8 px at density 3.
        density = getResources().getDisplayMetrics().density;

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(density * 2.6f);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(primaryColor);

        arcAccentPaint.setStyle(Paint.Style.STROKE);
        arcAccentPaint.setStrokeWidth(density * 1.2f);
        // Masking with 0x00FFFFFF keeps the RGB and OR-ing sets a new alpha, e.g. 0xFF00FFA3
        // becomes 0x8800FFA3.
        arcAccentPaint.setColor((primaryColor & 0x00FFFFFF) | 0x88000000);

        dashCirclePaint.setStyle(Paint.Style.STROKE);
        dashCirclePaint.setStrokeWidth(density * 1.5f);
        dashCirclePaint.setColor((primaryColor & 0x00FFFFFF) | 0xBB000000);
        // Equal 4.5-unit dash and gap, scaled by density, so the ring alternates evenly.
        dashCirclePaint.setPathEffect(new DashPathEffect(new float[]{density * 4.5f, density * 4.5f}, 0));

        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(density * 1.2f);
        tickPaint.setColor((primaryColor & 0x00FFFFFF) | 0x99000000);

        innerCirclePaint.setStyle(Paint.Style.STROKE);
        innerCirclePaint.setStrokeWidth(density * 1.4f);
        innerCirclePaint.setColor((accentColor & 0x00FFFFFF) | 0x88000000);

        // Glow and sweep get their gradient shaders in updateShaders(), which needs a laid-out
        // size.
        glowPaint.setStyle(Paint.Style.FILL);
        sweepPaint.setStyle(Paint.Style.FILL);

        // One full turn every 3600 ms. The linear interpolator keeps the speed constant, and each
        // repeat restarts the value at 0. A repeat spans 20 turns, whole turns for all three
        // layers (32 for the sweep, 15 for the ring), so none of them jumps at the restart.
        rotationAnimator = ValueAnimator.ofFloat(0f, 7200f);
        rotationAnimator.setDuration(72000L);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.addUpdateListener(animation -> {
            rotationAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    /**
     * Stores both colours, re-derives each dependent paint with the same alpha masks as init(),
     * then rebuilds the gradients so glow and sweep follow the new primary; secondary only tints
     * the inner circle. If called before layout, updateShaders() returns early and onSizeChanged
     * later builds the gradients from the stored primaryColor.
     */
    public void setColorScheme(int primary, int secondary) {
        this.primaryColor = primary;
        this.accentColor = secondary;
        arcPaint.setColor(primary);
        arcAccentPaint.setColor((primary & 0x00FFFFFF) | 0x88000000);
        dashCirclePaint.setColor((primary & 0x00FFFFFF) | 0xBB000000);
        tickPaint.setColor((primary & 0x00FFFFFF) | 0x99000000);
        innerCirclePaint.setColor((secondary & 0x00FFFFFF) | 0x88000000);
        updateShaders();
        invalidate();
    }

    public void startRadarAnimation() {
        if (rotationAnimator == null) {
            init();
        }
        // The isStarted check keeps a repeated call from restarting the animator at 0 mid-turn.
        if (!rotationAnimator.isStarted()) {
            rotationAnimator.start();
        }
    }

    public void stopRadarAnimation() {
        if (rotationAnimator != null && rotationAnimator.isStarted()) {
            // cancel() stops updates; a later start() begins again from value 0, so the layers
            // resume at their starting angles.
            rotationAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching does not start the animation while the view is hidden; the visibility
        // callbacks below start it when it is shown.
        if (getVisibility() == VISIBLE) {
            startRadarAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRadarAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The view's own visibility and its window's visibility both start or cancel the animator,
        // so a hidden view or hidden window stops the per-frame invalidates.
        if (visibility == VISIBLE) {
            startRadarAnimation();
        } else {
            stopRadarAnimation();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            startRadarAnimation();
        } else {
            stopRadarAnimation();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradients are centred on absolute coordinates, so they must be rebuilt whenever the
        // size changes.
        updateShaders();
    }

    private void updateShaders() {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return;
        }

        float cx = w / 2f;
        float cy = h / 2f;
        // Same geometry as onDraw: 95% of the smaller half-dimension, e.g. a 400x300 view gives cx
        // 200, cy 150 and maxRadius 142.5.
        float maxRadius = Math.min(cx, cy) * 0.95f;

        int colorBase = primaryColor & 0x00FFFFFF;
        // Fades from alpha 0x45 at the centre, through 0x1A at 65%, to transparent at its edge.
        // That edge radius matches the glow circle drawn in onDraw.
        RadialGradient glow = new RadialGradient(
                cx,
                cy,
                maxRadius * 0.88f,
                new int[]{
                        colorBase | 0x45000000,
                        colorBase | 0x1A000000,
                        colorBase | 0x00000000
                },
                new float[]{0f, 0.65f, 1f},
                Shader.TileMode.CLAMP
        );
        glowPaint.setShader(glow);

        // Positions are fractions of a turn starting at 3 o'clock: transparent at 0°, rising to
        // alpha 0x33 at about 79°, clear again by about 94°. The wedge in onDraw spans only 0° to
        // 75°, so its alpha keeps rising up to its leading edge.
        SweepGradient sweep = new SweepGradient(
                cx,
                cy,
                new int[]{
                        colorBase | 0x00000000,
                        colorBase | 0x08000000,
                        colorBase | 0x33000000,
                        colorBase | 0x00000000
                },
                new float[]{0f, 0.08f, 0.22f, 0.26f}
        );
        sweepPaint.setShader(sweep);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // Skips drawing before layout, matching the early return in updateShaders().
        if (w <= 0 || h <= 0) {
            return;
        }

        float cx = w / 2f;
        float cy = h / 2f;
        float maxRadius = Math.min(cx, cy) * 0.95f;

        canvas.drawCircle(cx, cy, maxRadius * 0.88f, glowPaint);

        // Sweep nhanh để tạo cảm giác radar.
        canvas.save();
        // Rotating the canvas also rotates the sweep shader, so the gradient and the wedge stay
        // aligned as they turn.
        canvas.rotate(rotationAngle * 1.6f, cx, cy);
        sweepRect.set(
                cx - maxRadius * 0.9f,
                cy - maxRadius * 0.9f,
                cx + maxRadius * 0.9f,
                cy + maxRadius * 0.9f
        );
        // useCenter true fills a pie slice from the centre rather than a stroked arc.
        canvas.drawArc(sweepRect, 0f, 75f, true, sweepPaint);
        canvas.restore();

        // Vòng công nghệ và các vạch chỉ thị.
        canvas.save();
        // The dashed ring and its ticks share this counter-rotation, so they turn together.
        canvas.rotate(-rotationAngle * 0.75f, cx, cy);
        float midRadius = maxRadius * 0.78f;
        dashRect.set(cx - midRadius, cy - midRadius, cx + midRadius, cy + midRadius);
        canvas.drawArc(dashRect, 0f, 360f, false, dashCirclePaint);

        float tickInner = midRadius - density * 3.5f;
        float tickOuter = midRadius + density * 3.5f;
        // Twelve ticks, one every 30°, each reaching 3.5 density units inside and outside the
        // ring.
        for (int i = 0; i < 360; i += 30) {
            double rad = Math.toRadians(i);
            float x1 = (float) (cx + tickInner * Math.cos(rad));
            float y1 = (float) (cy + tickInner * Math.sin(rad));
            float x2 = (float) (cx + tickOuter * Math.cos(rad));
            float y2 = (float) (cy + tickOuter * Math.sin(rad));
            canvas.drawLine(x1, y1, x2, y2, tickPaint);
        }
        canvas.restore();

        // Vòng trung tâm.
        float innerRadius = maxRadius * 0.58f;
        // The inner circle and the later edge marks are drawn outside any rotation, so they stay
        // fixed.
        canvas.drawCircle(cx, cy, innerRadius, innerCirclePaint);

        // Các vòng quay riêng biệt.
        canvas.save();
        canvas.rotate(rotationAngle, cx, cy);
        outerArcRect.set(cx - maxRadius, cy - maxRadius, cx + maxRadius, cy + maxRadius);
        // The three arcs cover 285° and leave 25° gaps at 110° to 135°, 210° to 235° and 350° to
        // 15°.
        canvas.drawArc(outerArcRect, 15f, 95f, false, arcPaint);
        canvas.drawArc(outerArcRect, 135f, 75f, false, arcPaint);
        canvas.drawArc(outerArcRect, 235f, 115f, false, arcPaint);
        outerAccentRect.set(
                cx - maxRadius * 0.96f,
                cy - maxRadius * 0.96f,
                cx + maxRadius * 0.96f,
                cy + maxRadius * 0.96f
        );
        // Each 15° accent arc falls inside one of those gaps, at 96% of the radius.
        canvas.drawArc(outerAccentRect, 115f, 15f, false, arcAccentPaint);
        canvas.drawArc(outerAccentRect, 215f, 15f, false, arcAccentPaint);
        canvas.drawArc(outerAccentRect, 355f, 15f, false, arcAccentPaint);
        canvas.restore();

        // Reticle nhỏ ở mép ngoài.
        float reticleLen = density * 4f;
        // Marks start at 98% of maxRadius and extend 4 density units outward at the four compass
        // points. In the 400x300 example at density 2 they reach 147.65 px, inside the 150 px
        // half-height.
        float reticleStart = maxRadius * 0.98f;
        float reticleEnd = reticleStart + reticleLen;
        canvas.drawLine(cx - reticleEnd, cy, cx - reticleStart, cy, arcAccentPaint);
        canvas.drawLine(cx + reticleStart, cy, cx + reticleEnd, cy, arcAccentPaint);
        canvas.drawLine(cx, cy - reticleEnd, cx, cy - reticleStart, arcAccentPaint);
        canvas.drawLine(cx, cy + reticleStart, cx, cy + reticleEnd, arcAccentPaint);
    }
}
