/*
 * Draws a loading card entirely on the canvas: a rounded panel with a glowing border, a radial
 * glow with a centre dot, two arcs turning in opposite directions, and a status line. One
 * repeating ValueAnimator writes rotationAngle and invalidates, and onDraw turns that angle into
 * the two arc rotations. The animator is started from init, on attach and on becoming visible, and
 * it is cancelled on detach or when hidden. startAnimations does nothing while an animator is
 * already running, and the progress and indeterminate setters only redraw.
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
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.res.ResourcesCompat;

/**
 * Premium animated loader:
 *  - Cyan/green rounded dark card with soft border
 *  - Concentric rotating arcs + dashed inner ring + glowing center dot
 *  - "SECURE LINK" status text with letter spacing
 * Drawn entirely on Canvas.
 */
public class LoaderView extends View {

    private final Paint cardBgPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cardBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerDotPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerDashedPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerArcPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint       = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glowPaint       = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF boundsRect      = new RectF();
    private final RectF arcBounds       = new RectF();
    private final RectF outerArcBounds  = new RectF();

    private float density = 1f;
    private float rotationAngle = 0f;
    private Typeface orbitron;
    private String loadingText = "SECURE LINK";

    private ValueAnimator spinnerAnimator;

    public LoaderView(Context context) {
        super(context);
        init(context);
    }

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        density = getResources().getDisplayMetrics().density;

        // Paint shadow layers on shapes such as the border, arcs and dot are not drawn by hardware
        // acceleration on older Android versions, so a software layer keeps these glows visible.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // Card background — deep cyan tinted charcoal
        cardBgPaint.setColor(0xF207110C);
        cardBgPaint.setStyle(Paint.Style.FILL);

        // Card border — cyan glow
        cardBorderPaint.setColor(0xFF00FFA3);
        cardBorderPaint.setStyle(Paint.Style.STROKE);
        cardBorderPaint.setStrokeWidth(1.8f * density);
        cardBorderPaint.setShadowLayer(8f * density, 0f, 0f, 0x8800FFA3);

        // Center dot — white glow
        centerDotPaint.setColor(0xFFFFFFFF);
        centerDotPaint.setStyle(Paint.Style.FILL);
        centerDotPaint.setShadowLayer(4f * density, 0f, 0f, 0xCCFFFFFF);

        // Inner rotating dashed ring — white
        innerDashedPaint.setColor(0xFFFFFFFF);
        innerDashedPaint.setStyle(Paint.Style.STROKE);
        innerDashedPaint.setStrokeWidth(1.6f * density);
        // The dash and the gap are both 3.2 dp with phase 0, so the ring alternates drawn and
        // empty segments of equal length.
        innerDashedPaint.setPathEffect(new DashPathEffect(new float[]{3.2f * density, 3.2f * density}, 0f));

        // Outer rotating smooth arc — green cyan
        outerArcPaint.setColor(0xFF00FFA3);
        outerArcPaint.setStyle(Paint.Style.STROKE);
        outerArcPaint.setStrokeWidth(3.2f * density);
        outerArcPaint.setStrokeCap(Paint.Cap.ROUND);
        outerArcPaint.setShadowLayer(6f * density, 0f, 0f, 0xAA00FFA3);

        // No colour is set here; the RadialGradient shader assigned in each onDraw supplies it.
        glowPaint.setStyle(Paint.Style.FILL);

        // WINGO loader = Orbitron font
        try { orbitron = ResourcesCompat.getFont(context, R.font.orbitron); } catch (Exception ignored) {}

        textPaint.setColor(0xFFB0FFDF);
        textPaint.setTextSize(11.5f * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setLetterSpacing(0.14f);
        if (orbitron != null) textPaint.setTypeface(orbitron); // WINGO loader = Orbitron
        textPaint.setShadowLayer(6f * density, 0f, 0f, 0x9900FFA3);

        startAnimations();
    }

    public void startAnimations() {
        // isStarted stays true while the infinite animator repeats, so repeated calls from init,
        // attach and visibility changes reuse it. After cancel it is false, and a fresh animator
        // replaces the old one.
        if (spinnerAnimator != null && spinnerAnimator.isStarted()) return;

        // Five turns, six of the inner arcs at 1.2x, so neither layer jumps at the repeat.
        spinnerAnimator = ValueAnimator.ofFloat(0f, 1800f);
        // This gives 200 degrees per second for the outer arc and 240 for the inner ring.
        spinnerAnimator.setDuration(9000);
        spinnerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinnerAnimator.setInterpolator(new LinearInterpolator());
        spinnerAnimator.addUpdateListener(animation -> {
            rotationAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        spinnerAnimator.start();
    }

    public void stopAnimations() {
        if (spinnerAnimator != null) spinnerAnimator.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimations();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be this view or an ancestor, and visibility is that view's new value, so
        // hiding a parent also cancels the animator.
        if (visibility == VISIBLE) startAnimations();
        else stopAnimations();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // Drawing is skipped until layout has given the view a size.
        if (w <= 0 || h <= 0) return;

        float radiusDp = 18f * density;
        float padding   = 4f * density;
        // The 4 dp inset keeps the border stroke inside the view bounds rather than cut off at the
        // edges.
        boundsRect.set(padding, padding, w - padding, h - padding);

        // Card background
        canvas.drawRoundRect(boundsRect, radiusDp, radiusDp, cardBgPaint);

        // Card border
        canvas.drawRoundRect(boundsRect, radiusDp, radiusDp, cardBorderPaint);

        float centerX = w / 2f;
        // The spinner centre sits at 42% of the height and the text baseline at 80%. For example,
        // a 115 px tall view puts them at about 48 px and 92 px.
        float centerY = h * 0.42f;

        // Glowing center
        float glowR = 35f * density;
        // The gradient is rebuilt on each frame because its centre depends on the current width
        // and height.
        Shader radial = new RadialGradient(centerX, centerY, glowR,
                new int[]{0x3300FFA3, 0x1000FFA3, 0x00000000},
                new float[]{0f, 0.6f, 1f},
                Shader.TileMode.CLAMP);
        glowPaint.setShader(radial);
        canvas.drawCircle(centerX, centerY, glowR, glowPaint);
        canvas.drawCircle(centerX, centerY, 3.2f * density, centerDotPaint);

        // Inner rotating dashed arcs
        float innerRadius = 16f * density;
        arcBounds.set(centerX - innerRadius, centerY - innerRadius,
                centerX + innerRadius, centerY + innerRadius);
        canvas.save();
        // The negative, 1.2x angle makes the dashed ring counter-rotate faster than the outer arc.
        canvas.rotate(-rotationAngle * 1.2f, centerX, centerY);
        // The arc starts at 15° and sweeps 260°, leaving a 100° gap that makes the rotation
        // visible.
        canvas.drawArc(arcBounds, 15f, 260f, false, innerDashedPaint);
        canvas.restore();

        // Outer rotating smooth arcs
        float outerRadius = 26f * density;
        outerArcBounds.set(centerX - outerRadius, centerY - outerRadius,
                centerX + outerRadius, centerY + outerRadius);
        canvas.save();
        canvas.rotate(rotationAngle, centerX, centerY);
        // The arc starts at 20° and sweeps 145°, leaving a 215° gap, so the outer stroke reads as
        // a short moving segment.
        canvas.drawArc(outerArcBounds, 20f, 145f, false, outerArcPaint);
        canvas.restore();

        // Loading text
        float textY = h * 0.80f;
        canvas.drawText(loadingText, centerX, textY, textPaint);
    }

    public void setLoadingText(String text) {
        // Null or empty text is ignored, and the current label is kept.
        if (text != null && !text.isEmpty()) {
            loadingText = text;
            invalidate();
        }
    }

    // Only trigger a redraw; the loader is always indeterminate
    public void setProgress(float progress) { invalidate(); }
    /**
     * The argument is ignored here too; calling this only schedules a redraw.
     */
    public void setIndeterminate(boolean indeterminate) { invalidate(); }
}
