/*
 * Paints an animated backdrop in layers: a solid fill, a radial glow, a density-scaled grid of
 * lines, and 32 drifting, fading circles. Particle state lives in parallel arrays indexed by
 * particle. Each onSizeChanged with a positive size rebuilds the glow shader and reseeds the
 * particles, and the first such call also creates an endless animator. On every frame that
 * animator moves particles upward, wraps them to the bottom, bounces their alpha between 0.15 and
 * 0.85, and invalidates. The animator is cancelled on detach and restarted on reattach.
 */
package com.example.boomarmymaanwin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.Random;

public class AmberTechBackgroundView extends View {

    /**
     * Length of every particle array below, and the bound of each loop over them.
     */
    private static final int PARTICLE_COUNT = 32;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Parallel arrays: index i in each one describes the same particle.
     */
    private final float[] partX = new float[PARTICLE_COUNT];
    private final float[] partY = new float[PARTICLE_COUNT];
    private final float[] partSpeed = new float[PARTICLE_COUNT];
    private final float[] partRadius = new float[PARTICLE_COUNT];
    private final float[] partAlpha = new float[PARTICLE_COUNT];
    private final float[] partAlphaSpeed = new float[PARTICLE_COUNT];

    private final Random random = new Random();

    private ValueAnimator animator;
    /**
     * Becomes true once initParticles has filled the arrays; onDraw skips the particle layer until
     * then.
     */
    private boolean initialized = false;

    public AmberTechBackgroundView(Context context) {
        super(context);
        init();
    }

    public AmberTechBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AmberTechBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        bgPaint.setColor(0xFF070402);

        gridPaint.setColor(0x22FFA000);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);

        particlePaint.setStyle(Paint.Style.FILL);

        // Particles are initialized in onSizeChanged to ensure width/height > 0
    }

    private void initParticles(int w, int h) {
        if (w <= 0 || h <= 0) return;

        for (int i = 0; i < PARTICLE_COUNT; i++) {
            partX[i] = random.nextFloat() * w;
            partY[i] = random.nextFloat() * h;
            partSpeed[i] = 0.25f + random.nextFloat() * 0.75f; // 0.25..1.0 px/frame
            // Radius is 1.0 to 3.2 px and starting alpha is 0.20 to 0.80. The alpha step has a
            // random sign and a size of 0.008 to 0.023 per frame.
            partRadius[i] = 1.0f + random.nextFloat() * 2.2f;

            partAlpha[i] = 0.20f + random.nextFloat() * 0.60f;
            partAlphaSpeed[i] = (random.nextBoolean() ? 1 : -1) * (0.008f + random.nextFloat() * 0.015f);
        }

        initialized = true;

        // Created only once; later size changes reseed the arrays but reuse the animator that is
        // already running.
        if (animator == null) {
            // The animated 0..1 value is never read; the animator only serves as a frame tick, so
            // movement is per update callback, not per elapsed time.
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1000);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(anim -> {
                int viewH = getHeight();
                int viewW = getWidth();
                if (viewH <= 0 || viewW <= 0) return;

                for (int i = 0; i < PARTICLE_COUNT; i++) {
                    // Moves up by the particle's speed; once it passes the top, it reappears at
                    // the bottom at a new random x.
                    partY[i] -= partSpeed[i];
                    if (partY[i] < 0) {
                        partY[i] = viewH;
                        partX[i] = random.nextFloat() * viewW;
                    }

                    partAlpha[i] += partAlphaSpeed[i];
                    // Bounces the alpha: 0.84 + 0.02 gives 0.86, which is clamped to 0.85, and the
                    // step becomes -0.02, so the particle then fades.
                    if (partAlpha[i] > 0.85f) {
                        partAlpha[i] = 0.85f;
                        partAlphaSpeed[i] = -partAlphaSpeed[i];
                    } else if (partAlpha[i] < 0.15f) {
                        partAlpha[i] = 0.15f;
                        partAlphaSpeed[i] = -partAlphaSpeed[i];
                    }
                }

                invalidate();
            });
            animator.start();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;

        // The glow is centred horizontally at 28% of the height, with a radius of 75% of the
        // width. CLAMP repeats the last stop colour beyond that radius.
        RadialGradient glow = new RadialGradient(
                w * 0.5f, h * 0.28f, w * 0.75f,
                new int[]{0x38FF8F00, 0x1A803B00, 0x052B1100, 0x00000000},
                new float[]{0f, 0.45f, 0.75f, 1f},
                Shader.TileMode.CLAMP
        );
        glowPaint.setShader(glow);

        initParticles(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        // 1) Background fill
        canvas.drawRect(0, 0, w, h, bgPaint);

        // 2) Glow
        canvas.drawRect(0, 0, w, h, glowPaint);

        // 3) Grid
        float gridSize = 48f * getResources().getDisplayMetrics().density;
        // Lines start half a cell in; at density 2 the cell is 96 px, so vertical lines fall at
        // 48, 144, 240 and so on while x is less than w.
        for (float x = gridSize * 0.5f; x < w; x += gridSize) {
            canvas.drawLine(x, 0, x, h, gridPaint);
        }
        for (float y = gridSize * 0.5f; y < h; y += gridSize) {
            canvas.drawLine(0, y, w, y, gridPaint);
        }

        // 4) Particles
        if (initialized) {
            for (int i = 0; i < PARTICLE_COUNT; i++) {
                // Clamp alpha to a valid 0..255 range
                int alphaInt = Math.max(0, Math.min(255, (int) (partAlpha[i] * 255f)));
                // The alpha goes into the top byte over fixed RGB bits; for example, alpha 0.5
                // gives 127 (0x7F).
                particlePaint.setColor((alphaInt << 24) | 0x00FFA000);
                canvas.drawCircle(partX[i], partY[i], partRadius[i], particlePaint);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animator exists only after the first onSizeChanged with a positive size, so nothing
        // restarts before particles exist.
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Cancelling stops the update callbacks, so a detached view is no longer moved and
            // invalidated every frame.
            animator.cancel();
        }
    }
}
