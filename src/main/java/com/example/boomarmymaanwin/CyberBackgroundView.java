/*
 * Animates a backdrop drawn entirely on Canvas: a dark fill, a perspective grid whose rows slide
 * toward the viewer, rising 0/1 characters, and a radial vignette on top. A Runnable posted to the
 * view's own queue advances the shared state (gridOffset and the bin arrays) about every 16 ms,
 * invalidates, and reposts itself while isRunning is true. onSizeChanged seeds the characters and
 * builds the vignette shader, so nothing but the grid and fill appears before a positive size
 * arrives. Attach, detach and visibility callbacks drive the ticker through start and stop.
 */
package com.example.boomarmymaanwin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * CyberBackgroundView — fully procedural animated cyber background.
 * No bitmap required. Draws everything on Canvas:
 *   - Deep dark background
 *   - Perspective neon grid (horizontal + vanishing perspective lines)
 *   - Rising binary numbers (0 / 1) in neon pink
 *   - Subtle vignette darken at edges
 *
 * Usage: just drop it in any XML layout as a view, no image needed.
 */
public class CyberBackgroundView extends View {

    // ── Grid config ────────────────────────────────────────────────────────
    private static final int   ROWS        = 16;
    /**
     * onDraw spaces the converging lines by w / (COLS - 4), so COLS must stay above 4.
     */
    private static final int   COLS        = 14;
    /**
     * Sizes all five bin arrays; index i across them describes one character.
     */
    private static final int   BINARY_COUNT= 36;

    // ── Paints ─────────────────────────────────────────────────────────────
    private final Paint bgPaint      = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint binaryPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint vignettePaint= new Paint(Paint.ANTI_ALIAS_FLAG);

    // ── Animation ──────────────────────────────────────────────────────────
    private float gridOffset = 0f;        // scrolling grid offset 0..1
    private final Random random = new Random();
    /**
     * Guards against a second tick chain: start posts only when this is false, and the ticker
     * returns without reposting once stop clears it.
     */
    private boolean isRunning = false;

    // ── Binary drop data ───────────────────────────────────────────────────
    private final float[] binX     = new float[BINARY_COUNT];
    private final float[] binY     = new float[BINARY_COUNT];
    private final float[] binSpeed = new float[BINARY_COUNT];
    private final float[] binAlpha = new float[BINARY_COUNT];
    private final char[]  binChar  = new char[BINARY_COUNT];
    /**
     * Stays false until initParticles runs; onDraw skips the characters until then.
     */
    private boolean particlesInitialized = false;

    // ─────────────────────────────────────────────────────────────────────
    private final Runnable animationTicker = new Runnable() {
        @Override public void run() {
            if (!isRunning) return;
            // At 0.015 per tick the grid advances one row spacing about every 67 ticks, roughly
            // 1.1 s at 16 ms.
            gridOffset = (gridOffset + 0.015f) % 1f;
            int h = getHeight();
            for (int i = 0; i < BINARY_COUNT; i++) {
                binY[i] -= binSpeed[i];
                // The h > 0 check avoids respawning before layout; a respawned character starts 20
                // px below the bottom edge and keeps its original speed.
                if (binY[i] < -20f && h > 0) {
                    binY[i]    = h + 20f;
                    binX[i]    = random.nextFloat() * getWidth();
                    binChar[i] = random.nextBoolean() ? '1' : '0';
                    binAlpha[i]= 0.15f + random.nextFloat() * 0.45f;
                }
            }
            invalidate();
            // The 16 ms delay is a minimum, giving at most about 60 ticks per second.
            postDelayed(this, 16);
        }
    };

    // ─────────────────────────────────────────────────────────────────────
    public CyberBackgroundView(Context context) {
        super(context); init();
    }

    public CyberBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs); init();
    }

    public CyberBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr); init();
    }

    private void init() {
        // Background
        bgPaint.setColor(0xFF0A0012);
        bgPaint.setStyle(Paint.Style.FILL);

        // Grid lines — neon pink, very transparent
        gridPaint.setColor(0x33FF00EE);
        gridPaint.setStrokeWidth(1.2f);
        gridPaint.setStyle(Paint.Style.STROKE);

        // Binary text
        binaryPaint.setColor(0x55FF00EE);
        // scaledDensity makes this 14 sp, so the size follows the user's font scale.
        binaryPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 14f);
        binaryPaint.setTypeface(Typeface.MONOSPACE);
        binaryPaint.setTextAlign(Paint.Align.CENTER);

        // Vignette
        vignettePaint.setStyle(Paint.Style.FILL);
    }

    private void initParticles(int w, int h) {
        // With a zero size every coordinate would be zero, so seeding waits for a real size.
        if (w <= 0 || h <= 0) return;
        for (int i = 0; i < BINARY_COUNT; i++) {
            binX[i]     = random.nextFloat() * w;
            binY[i]     = random.nextFloat() * h;
            binSpeed[i] = 0.6f + random.nextFloat() * 1.6f;
            binAlpha[i] = 0.12f + random.nextFloat() * 0.45f;
            binChar[i]  = random.nextBoolean() ? '1' : '0';
        }
        particlesInitialized = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        // Each size change reseeds positions across the new area instead of scaling the old ones.
        initParticles(w, h);
        // Build vignette radial gradient
        RadialGradient vignette = new RadialGradient(
                w / 2f, h * 0.5f,
                Math.max(w, h) * 0.75f,
                new int[]{ 0x00000000, 0x88020810, 0xEE020810 },
                new float[]{ 0.3f, 0.75f, 1.0f },
                Shader.TileMode.CLAMP
        );
        // Clear inside 30% of the radius; for a 1080x1920 view the radius is 1440 and a corner
        // lies about 1101 px out, near 0.76, close to the 0x88 stop.
        vignettePaint.setShader(vignette);
    }

    // ─────────────────────────────────────────────────────────────────────
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) return;

        // 1. Background fill
        canvas.drawRect(0, 0, w, h, bgPaint);

        // 2. Perspective neon grid
        // Vanishing point above center
        float vpX = w / 2f;
        // Only the background shows above this vanishing point, 28% down the view.
        float vpY = h * 0.28f;

        // Perspective lines from vanishing point to bottom
        for (int c = -COLS / 2; c <= COLS / 2; c++) {
            // With COLS 14, c runs -7..7 and lines end w/10 apart, so the outer ones land 0.7w
            // from centre, past the edges.
            float bottomX = vpX + c * ((float) w / (COLS - 4));
            // Alpha falls from 0.20 on the centre line to 0.08 on the outermost.
            float alpha   = 0.08f + (1f - Math.abs(c) / (float)(COLS / 2)) * 0.12f;
            // The horizontal loop below changes only alpha, so it relies on the colour set here.
            gridPaint.setColor(0xFFFF00EE);
            gridPaint.setAlpha((int)(alpha * 255));
            canvas.drawLine(vpX, vpY, bottomX, h, gridPaint);
        }

        // Horizontal perspective grid lines (with scroll offset)
        for (int r = 0; r < ROWS; r++) {
            // t goes 0..1 from vanishing point to bottom
            float t = (r + gridOffset) / (float) ROWS;
            if (t > 1f) t -= 1f;
            // Exponent 2.2 bunches rows near the vanishing point: t = 0.5 lands about 22% of the
            // way down.
            float y   = vpY + (h - vpY) * (float) Math.pow(t, 2.2);   // perspective compression
            // When gridOffset wraps, row r lands on row r+1's earlier position, (r+1)/16, so the
            // scroll has no visible jump.
            float spread = (y - vpY) / (h - vpY);
            float leftX  = vpX - (w * 0.9f * spread);
            float rightX = vpX + (w * 0.9f * spread);
            // Rows fade in from 0.03 near the vanishing point to about 0.25 at the bottom.
            float alpha  = 0.03f + t * 0.22f;
            gridPaint.setAlpha((int)(alpha * 255));
            canvas.drawLine(leftX, y, rightX, y, gridPaint);
        }

        // 3. Rising binary numbers
        if (particlesInitialized) {
            for (int i = 0; i < BINARY_COUNT; i++) {
                // Per-character alpha replaces the 0x55 alpha set in init.
                binaryPaint.setAlpha((int)(binAlpha[i] * 255));
                // With centre alignment binX is the glyph's middle, and binY is its baseline.
                canvas.drawText(String.valueOf(binChar[i]), binX[i], binY[i], binaryPaint);
            }
        }

        // 4. Vignette overlay (darken edges)
        canvas.drawRect(0, 0, w, h, vignettePaint);
    }

    // ─────────────────────────────────────────────────────────────────────
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // INVISIBLE and GONE both stop the ticker; changedView may be this view or an ancestor.
        if (visibility == VISIBLE) start();
        else stop();
    }

    public void start() {
        // post delivers the first tick on the UI thread, where every later tick also runs.
        if (!isRunning) { isRunning = true; post(animationTicker); }
    }

    public void stop() {
        isRunning = false;
        // Dropping the pending tick keeps a quick stop then start from leaving two chains running.
        removeCallbacks(animationTicker);
    }
}
