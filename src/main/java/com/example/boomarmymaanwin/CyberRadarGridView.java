/*
 * Draws a dark rounded panel with a faint grid, two scan lines and a glowing caption; one line
 * sweeps left to right and the other top to bottom. Two repeating ValueAnimators write
 * scanProgressX and scanProgressY and invalidate, and onDraw turns those fractions into line
 * positions. onSizeChanged builds the gradient shaders for the trailing beams, and onDraw slides
 * them along with two reused matrices. The attach, detach and both visibility callbacks start and
 * stop the animators through startScanning and stopScanning.
 */
package com.example.boomarmymaanwin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.res.ResourcesCompat;

public class CyberRadarGridView extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scanBeamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hScanBeamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scanLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * These stay null until the first size change with positive dimensions; onDraw checks them and
     * then skips only the beam fill, still drawing the lines.
     */
    private LinearGradient hGradShader;
    private LinearGradient vGradShader;

    private final RectF boundsRect = new RectF();
    private final Path clipPath = new Path();

    /**
     * Fractions from 0 to 1 written by the animators; onDraw scales them to pixel positions.
     */
    private float scanProgressX = 0f;
    private float scanProgressY = 0f;

    private ValueAnimator scanAnimatorX;
    private ValueAnimator scanAnimatorY;

    private Typeface orbitron;

    // Reused matrices for translating the gradients (no allocations during onDraw)
    private final Matrix matrixX = new Matrix();
    private final Matrix matrixY = new Matrix();

    /**
     * Screen density, used to turn the dp sizes below into pixels.
     */
    private float density = 1f;

    public CyberRadarGridView(Context context) {
        super(context);
        init(context);
    }

    public CyberRadarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CyberRadarGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        density = getResources().getDisplayMetrics().density;

        bgPaint.setColor(0xFF030D08);
        bgPaint.setStyle(Paint.Style.FILL);

        borderPaint.setColor(0xFF14402B);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density * 1.2f);

        gridPaint.setColor(0x3300FFA3); // faint neon green
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1.0f);

        scanLinePaint.setColor(0xFF39FF7E); // bright green scanner line
        scanLinePaint.setStyle(Paint.Style.STROKE);
        scanLinePaint.setStrokeWidth(density * 2.0f);
        
        scanBeamPaint.setStyle(Paint.Style.FILL);
        hScanBeamPaint.setStyle(Paint.Style.FILL);

        // Attempt to load the custom Orbitron typeface
        try {
            // If loading throws, orbitron stays null and the caption keeps the default typeface.
            orbitron = ResourcesCompat.getFont(context, R.font.orbitron);
        } catch (Exception ignored) {
            // Fall back to the default font if loading fails
        }
        
        textPaint.setColor(0xFF00FFA3); // neon cyber green
        textPaint.setTextSize(density * 13.5f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        if (orbitron != null) {
            textPaint.setTypeface(orbitron);
        }
        
        // Software layer so the shadow layers (glow) get rendered
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        
        // Apply neon glows
        textPaint.setShadowLayer(density * 8f, 0f, 0f, 0xCC00FFA3);
        scanLinePaint.setShadowLayer(density * 6f, 0f, 0f, 0xFF00FFA3);

        setupAnimators();
    }

    private void setupAnimators() {
        scanAnimatorX = ValueAnimator.ofFloat(0f, 1f);
        // The sweeps last 1.7 s and 2.1 s, so the point where the two lines cross changes from one
        // cycle to the next. Linear interpolation keeps each sweep at a constant speed, and each
        // repeat starts again from 0 after reaching 1.
        scanAnimatorX.setDuration(1700);
        scanAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimatorX.setInterpolator(new LinearInterpolator());
        scanAnimatorX.addUpdateListener(animation -> {
            scanProgressX = (float) animation.getAnimatedValue();
            invalidate();
        });

        scanAnimatorY = ValueAnimator.ofFloat(0f, 1f);
        scanAnimatorY.setDuration(2100);
        scanAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimatorY.setInterpolator(new LinearInterpolator());
        scanAnimatorY.addUpdateListener(animation -> {
            scanProgressY = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void startScanning() {
        // The isStarted checks make repeated calls from several callbacks harmless, because a
        // sweep that is already running is not restarted.
        if (scanAnimatorX != null && !scanAnimatorX.isStarted()) {
            scanAnimatorX.start();
        }
        if (scanAnimatorY != null && !scanAnimatorY.isStarted()) {
            scanAnimatorY.start();
        }
    }

    public void stopScanning() {
        if (scanAnimatorX != null) {
            // cancel stops the updates and leaves the last frame on screen; the next start begins
            // the sweep again at 0.
            scanAnimatorX.cancel();
        }
        if (scanAnimatorY != null) {
            scanAnimatorY.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting only when visible leaves a view that is attached but hidden idle until
        // onVisibilityChanged reports VISIBLE.
        if (getVisibility() == VISIBLE) {
            startScanning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScanning();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startScanning();
        } else {
            stopScanning();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // This covers a window that is hidden while the view itself stays VISIBLE, so the sweeps
        // pause there too.
        if (visibility == VISIBLE) {
            startScanning();
        } else {
            stopScanning();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;

        // Build the beam shaders once per size change instead of in onDraw
        float beamW = 24f * density;
        // The gradient runs from transparent at x = -beamW to its most opaque color at 0. onDraw
        // translates it by the line position, so the bright end sits on the line and the fade
        // trails 24 dp to its left. The vertical shader below works the same way, running upward
        // over 20 dp.
        hGradShader = new LinearGradient(
                -beamW, 0, 0, 0,
                new int[]{0x0000FFA3, 0x4000FFA3, 0x8039FF7E},
                new float[]{0f, 0.7f, 1.0f},
                Shader.TileMode.CLAMP
        );
        scanBeamPaint.setShader(hGradShader);

        float beamH = 20f * density;
        vGradShader = new LinearGradient(
                0, -beamH, 0, 0,
                new int[]{0x0000FFA3, 0x3000FFA3, 0x7539FF7E},
                new float[]{0f, 0.7f, 1.0f},
                Shader.TileMode.CLAMP
        );
        hScanBeamPaint.setShader(vGradShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        float radius = density * 12f;
        // Background
        boundsRect.set(1.5f, 1.5f, w - 1.5f, h - 1.5f);
        canvas.drawRoundRect(boundsRect, radius, radius, bgPaint);

        // Clip rounded rect before drawing grid and scanning elements
        canvas.save();
        clipPath.reset();
        clipPath.addRoundRect(boundsRect, radius, radius, Path.Direction.CW);
        // Clipping to the same rounded rect keeps the grid, beams and caption inside the corners;
        // the restore near the end lifts the clip, so the border is drawn unclipped.
        canvas.clipPath(clipPath);

        // Draw sci-fi grid lines
        int rows = Math.max(4, Math.round(h / (density * 15f)));
        float rowSpacing = (float) h / rows;
        for (int i = 1; i < rows; i++) {
            float y = i * rowSpacing;
            canvas.drawLine(0, y, w, y, gridPaint);
        }
        // Columns follow the same rule across the width, with spacing taken separately from the
        // rows.
        int cols = Math.max(4, Math.round(w / (density * 15f)));
        float colSpacing = (float) w / cols;
        for (int i = 1; i < cols; i++) {
            float x = i * colSpacing;
            canvas.drawLine(x, 0, x, h, gridPaint);
        }

        // Draw the horizontally moving scan beam
        float startX = -20f * density + (scanProgressX * (w + 40f * density));
        if (hGradShader != null) {
            matrixX.setTranslate(startX, 0f);
            hGradShader.setLocalMatrix(matrixX);
            // The rect covers the 24 dp just left of the line, which matches where the translated
            // shader spans from transparent to bright.
            canvas.drawRect(startX - 24f * density, 0, startX, h, scanBeamPaint);
        }
        canvas.drawLine(startX, 0, startX, h, scanLinePaint);
        canvas.drawLine(startX - 5f * density, 0, startX - 5f * density, h, scanLinePaint);

        // Draw the vertically moving scan beam
        float startY = -18f * density + (scanProgressY * (h + 35f * density));
        if (vGradShader != null) {
            matrixY.setTranslate(0f, startY);
            vGradShader.setLocalMatrix(matrixY);
            canvas.drawRect(0, startY - 20f * density, w, startY, hScanBeamPaint);
        }
        canvas.drawLine(0, startY, w, startY, scanLinePaint);
        canvas.drawLine(0, startY - 4.5f * density, w, startY - 4.5f * density, scanLinePaint);

        // Draw core sketching text in the center of the grid
        float textCenterY = (h / 2f) - ((textPaint.descent() + textPaint.ascent()) / 2f);
        canvas.drawText("DATA SKETCHING...", w / 2f, textCenterY, textPaint);

        canvas.restore();

        // Draw border on top
        canvas.drawRoundRect(boundsRect, radius, radius, borderPaint);
    }
}
