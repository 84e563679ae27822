/*
 * Draws a scanning panel inside a rounded-rectangle clip: two dashed rings, a radial glow, and a
 * blurred sweep beam with a bright edge arc that rotates about a point near the top. init() sets
 * up the paints and a looping 0-to-360 animator whose listener stores scannerAngle and
 * invalidates. onDraw reads that angle to rotate the beam and rebuilds the glow and beam gradients
 * on each frame. Attach, detach and visibility callbacks start and cancel the animator. All shapes
 * sit at fixed density-scaled offsets from the top edge and horizontal centre, so only the clip
 * and cx depend on the view size.
 */
package com.example.boomarmymaanwin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CyberResultScannerView extends View {
    private final Paint ambientGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cyberArcsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scannerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scannerEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    
    private final RectF containerRect = new RectF();
    private final RectF scannerRect = new RectF();
    private final RectF textGlowRect = new RectF();
    private final Path clipPath = new Path();
    
    private ValueAnimator scannerAnimator;
    private float scannerAngle = 0f;

    public CyberResultScannerView(Context context) {
        super(context);
        init();
    }

    public CyberResultScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CyberResultScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Uses a software layer because BlurMaskFilter is not applied under hardware-accelerated
        // drawing.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        float density = getResources().getDisplayMetrics().density;

        ambientGlowPaint.setStyle(Paint.Style.FILL);
        textGlowPaint.setStyle(Paint.Style.FILL);

        cyberArcsPaint.setStyle(Paint.Style.STROKE);
        cyberArcsPaint.setStrokeWidth(1.5f * density);
        cyberArcsPaint.setColor(0x66FF00EE); // Hồng tím trong suốt
        cyberArcsPaint.setPathEffect(new DashPathEffect(new float[]{10 * density, 8 * density}, 0));

        scannerPaint.setStyle(Paint.Style.FILL);
        scannerPaint.setMaskFilter(new BlurMaskFilter(8f * density, BlurMaskFilter.Blur.NORMAL));

        scannerEdgePaint.setStyle(Paint.Style.STROKE);
        scannerEdgePaint.setStrokeWidth(2.8f * density);
        scannerEdgePaint.setColor(0xEEFF00EE); // Line sáng hồng tím
        scannerEdgePaint.setShadowLayer(10f * density, 0, 0, 0xFFFF00EE); // Viền sáng phát cháy năng lượng
        scannerEdgePaint.setStrokeCap(Paint.Cap.ROUND);

        // One turn per 3500 ms. Since 360° and 0° coincide, the restart at each repeat shows no
        // jump.
        scannerAnimator = ValueAnimator.ofFloat(0f, 360f);
        scannerAnimator.setDuration(3500L); // Tốc độ quét năng động
        scannerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scannerAnimator.setInterpolator(new LinearInterpolator());
        scannerAnimator.addUpdateListener(animation -> {
            scannerAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void startScanner() {
        // The isRunning check keeps repeated calls, such as attach followed by a visibility
        // change, from restarting the turn at 0.
        if (scannerAnimator != null && !scannerAnimator.isRunning()) {
            scannerAnimator.start();
        }
    }

    public void stopScanner() {
        if (scannerAnimator != null && scannerAnimator.isRunning()) {
            // cancel() halts frame updates; the next start() begins again at angle 0.
            scannerAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts on attach without checking visibility; onVisibilityChanged cancels it whenever
        // the view is not VISIBLE.
        startScanner();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScanner();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startScanner();
        } else {
            stopScanner();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        float density = getResources().getDisplayMetrics().density;
        float cornerRadius = 16f * density; // Bo góc khung hiển thị

        containerRect.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(containerRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip uses a corner radius of 16 density units and keeps the glow and the blurred
        // beam out of the rounded corners.
        canvas.clipPath(clipPath);

        // The rings and beam turn around a point 60 density units below the top edge. The glow is
        // centred 10 units higher, at ballCY.
        float cx = w / 2f;
        // Tâm của vòng quét
        float cy = 60f * density; 

        float ballCY = 50f * density; // Tâm quầng sáng
        float rimRadius = 100f * density;

        cyberArcsPaint.setColor(0x44FF00EE);
        // Two dashed rings with radii of 33 and 45 density units, both inside the 52-unit edge
        // arc.
        canvas.drawCircle(cx, cy, 33f * density, cyberArcsPaint);
        canvas.drawCircle(cx, cy, 45f * density, cyberArcsPaint);

        // Quầng sáng toả ra quanh tâm
        float glowRadius = 65f * density;
        // Alpha runs from 0xFF at the centre to 0xAA at 40%, 0x55 at 70% and 0 at the 65-unit
        // edge, so the glow fades out before the circle's rim.
        RadialGradient glow = new RadialGradient(
                cx, ballCY,
                glowRadius,
                new int[]{0xFFFFDE00, 0xAAFF9900, 0x55FF7700, 0x00000000},
                new float[]{0f, 0.4f, 0.7f, 1f},
                Shader.TileMode.CLAMP
        );
        ambientGlowPaint.setShader(glow);
        canvas.drawCircle(cx, ballCY, glowRadius, ambientGlowPaint);

        // Tia quét xoay
        float sweepRadius = 75f * density; // Bán kính của hiệu ứng quét sáng Sweep
        float arcRadius = 52f * density; // Bán kính cung viền sáng
        
        scannerRect.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        canvas.save();
        canvas.rotate(scannerAngle, cx, cy);

        // Paired with the positions on the next statement, the alpha is 0 over the first half-turn
        // (0° to 180°), then rises to 0x66 at about 356° and returns to 0 at 360°. The full circle
        // drawn below therefore shows only a half-disc beam.
        int[] scannerColors = new int[]{
                0x00000000, 0x00000000, // Trong suốt 0%
                0x15FFAA00,
                0x228E24AA,
                0x44E040FB,
                0x66FF00EE,
                0x00000000 // Trong suốt 100%
        };
        SweepGradient scannerSweep = new SweepGradient(cx, cy, scannerColors, new float[]{0f, 0.50f, 0.65f, 0.80f, 0.92f, 0.99f, 1f});
        scannerPaint.setShader(scannerSweep);
        // A 24-unit blur softens the beam so it spreads past its 75-unit radius.
        scannerPaint.setMaskFilter(new BlurMaskFilter(24f * density, BlurMaskFilter.Blur.NORMAL));
        canvas.drawCircle(cx, cy, sweepRadius, scannerPaint);

        // Vẽ kèm một đường line cạnh tia để tạo cảm quan dòng laser
        scannerEdgePaint.setColor(0x99FF00EE);
        scannerEdgePaint.setShadowLayer(18f * density, 0, 0, 0xAAFF00EE);
        // The edge arc spans 180° to 360° at a 52-unit radius, the same half as the visible
        // gradient, and ends at the beam's brightest part.
        canvas.drawArc(scannerRect, 180f, 180f, false, scannerEdgePaint);
        
        // Restoring undoes only the rotation; the clip set before save() still holds for the rest
        // of this draw.
        canvas.restore(); // Kết thúc quay Sweep cục bộ
    }
}
