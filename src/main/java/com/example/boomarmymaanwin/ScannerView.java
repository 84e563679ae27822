/*
 * Draws an animated scanner backdrop whose visuals follow a progress value from 0 to 1. Once
 * start() is called, the ticker Runnable runs about every 16 ms: it advances the shared phase and
 * tickCount, moves the rain, hex, particle and scan-line state through the update methods, and
 * then invalidates. onDraw only reads that state and paints it in layers: rain, hex grid,
 * particles, orb, rings, scan bands, progress arc, text and lock flash. setProgress controls how
 * many hex cells light up, the arc sweep, the percentage, the phase label and, from 0.98 on, the
 * lock flash. Positions are seeded once, when the view first has a non-zero size.
 */
package com.example.boomarmymaanwin;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * ScannerView - animated cyberpunk scanner.
 * Effects:
 *   - Falling binary rain
 *   - Hex grid whose cells light up randomly as progress grows
 *   - Particle swarm converging to center
 *   - Layered orb with dashed rings spinning in opposite directions
 *   - Horizontal scan bands
 *   - Arc progress with gradient stroke
 *   - Percentage text with phase label
 */
public class ScannerView extends View {

    // ── Palette ──────────────────────────────────────────────────────────────
    private static final int[] PALETTE = {
        0xFFFF00EE, // magenta
        0xFFFF0088, // pink
        0xFFFFE600, // yellow
        0xFFFF1A1A, // red
        0xFFAA44FF, // violet
        0xFFFF66F5, // light pink
    };

    // ── State ─────────────────────────────────────────────────────────────────
    private float progress = 0f;
    /**
     * Grows by 0.06 each tick and drives the rain alpha, the orb pulse and the dash offset of the
     * rotating rings.
     */
    private float phase    = 0f;   // global animation phase
    private boolean running = false;
    /**
     * Counts ticks so that updateHex can light at most one new cell every third tick.
     */
    private int tickCount   = 0;

    // ── Rain ──────────────────────────────────────────────────────────────────
    private static final int RAIN_COLS = 10;
    private final Random rnd = new Random();
    /**
     * Parallel per-column rain state, indexed 0..RAIN_COLS-1.
     */
    private final float[] rainX     = new float[RAIN_COLS];
    private final float[] rainY     = new float[RAIN_COLS];
    private final float[] rainSpeed = new float[RAIN_COLS];
    private final char[]  rainChar  = new char[RAIN_COLS];
    private final Paint   rainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // ── Hex grid ──────────────────────────────────────────────────────────────
    private static final int HEX_COLS = 6;
    private static final int HEX_ROWS = 4;
    /**
     * Indexed as row * HEX_COLS + col. hexActivated counts the true entries here, and the view only
     * ever sets cells, never clears them.
     */
    private final boolean[] hexActive  = new boolean[HEX_COLS * HEX_ROWS];
    /**
     * Per-cell fade-in level, from 0 to 1, which rises only while the matching hexActive entry is
     * true.
     */
    private final float[]   hexAlpha   = new float[HEX_COLS * HEX_ROWS];
    private final Paint     hexPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint     hexFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int hexActivated = 0;

    // ── Orb ───────────────────────────────────────────────────────────────────
    private final Paint orbPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint orbGlow1    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint orbGlow2    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint orbRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // ── Chaotic scan line ─────────────────────────────────────────────────────
    private float scanY     = 0f;
    private final Paint scanR = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scanG = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scanB = new Paint(Paint.ANTI_ALIAS_FLAG);

    // ── Particles ─────────────────────────────────────────────────────────────
    private static final int PARTICLE_COUNT = 20;
    /**
     * Parallel per-particle arrays, filled by spawnParticle and advanced by updateParticles.
     */
    private final float[] pX    = new float[PARTICLE_COUNT];
    private final float[] pY    = new float[PARTICLE_COUNT];
    private final float[] pVx   = new float[PARTICLE_COUNT];
    private final float[] pVy   = new float[PARTICLE_COUNT];
    private final float[] pLife = new float[PARTICLE_COUNT];
    private final int[]   pColor = new int[PARTICLE_COUNT];
    private final Paint   particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // ── Arc ───────────────────────────────────────────────────────────────────
    private final Paint arcBgPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcFgPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pctPaint      = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);

    // ── Lock flash ────────────────────────────────────────────────────────────
    public float lockFlash = 0f;
    private final Paint flashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Makes sure initPositions runs once, from whichever of onSizeChanged or onDraw first sees a
     * non-zero size.
     */
    private boolean inited = false;

    public ScannerView(Context c) { super(c); init(); }
    public ScannerView(Context c, AttributeSet a) { super(c, a); init(); }

    private void init() {
        rainPaint.setTextSize(11f);
        rainPaint.setFakeBoldText(true);
        rainPaint.setTextAlign(Paint.Align.CENTER);

        hexPaint.setStyle(Paint.Style.STROKE);
        hexPaint.setStrokeWidth(1.2f);
        hexFillPaint.setStyle(Paint.Style.FILL);

        orbGlow1.setStyle(Paint.Style.FILL);
        orbGlow1.setMaskFilter(new BlurMaskFilter(28f, BlurMaskFilter.Blur.NORMAL));
        orbGlow2.setStyle(Paint.Style.FILL);
        orbGlow2.setMaskFilter(new BlurMaskFilter(12f, BlurMaskFilter.Blur.NORMAL));
        orbPaint.setStyle(Paint.Style.FILL);

        orbRingPaint.setStyle(Paint.Style.STROKE);
        orbRingPaint.setStrokeWidth(2f);

        scanR.setStyle(Paint.Style.FILL);
        scanG.setStyle(Paint.Style.FILL);
        scanB.setStyle(Paint.Style.FILL);

        particlePaint.setStyle(Paint.Style.FILL);
        particlePaint.setMaskFilter(new BlurMaskFilter(5f, BlurMaskFilter.Blur.NORMAL));

        arcBgPaint.setStyle(Paint.Style.STROKE);
        arcBgPaint.setStrokeWidth(5f);
        arcBgPaint.setColor(0xFF1A1A2E);
        arcBgPaint.setStrokeCap(Paint.Cap.ROUND);

        arcFgPaint.setStyle(Paint.Style.STROKE);
        arcFgPaint.setStrokeWidth(5f);
        arcFgPaint.setStrokeCap(Paint.Cap.ROUND);

        pctPaint.setTextAlign(Paint.Align.CENTER);
        pctPaint.setColor(0xFFFFFFFF);
        pctPaint.setTextSize(22f);
        pctPaint.setFakeBoldText(true);

        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(0xFFFF00EE);
        labelPaint.setTextSize(9f);
        labelPaint.setFakeBoldText(true);
        labelPaint.setLetterSpacing(0.3f);

        flashPaint.setStyle(Paint.Style.FILL);

        // Software layer so that the BlurMaskFilter glows and the text shadow layers are rendered.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    private void initPositions(int w, int h) {
        for (int i = 0; i < RAIN_COLS; i++) {
            // Places each glyph at the centre of one of ten equal columns. For example, w=200
            // gives columns 20 px wide and x = 10, 30, …, 190.
            rainX[i]     = (w / (float) RAIN_COLS) * i + w / (float) (RAIN_COLS * 2);
            // A random start height staggers the columns so they don't fall in step.
            rainY[i]     = rnd.nextFloat() * h;
            rainSpeed[i] = 2f + rnd.nextFloat() * 3f;
            rainChar[i]  = rnd.nextBoolean() ? '1' : '0';
        }
        for (int i = 0; i < PARTICLE_COUNT; i++) spawnParticle(i, w, h);
        inited = true;
    }

    private void spawnParticle(int i, int w, int h) {
        float cx = w / 2f, cy = h / 2f;
        // Picks one of the four edges (top, bottom, left, right) and a random point along it as
        // the spawn point.
        int side = rnd.nextInt(4);
        if (side == 0) { pX[i] = rnd.nextFloat() * w; pY[i] = 0; }
        else if (side == 1) { pX[i] = rnd.nextFloat() * w; pY[i] = h; }
        else if (side == 2) { pX[i] = 0; pY[i] = rnd.nextFloat() * h; }
        else { pX[i] = w; pY[i] = rnd.nextFloat() * h; }
        // Normalises the vector to the view centre and scales it by spd, so each particle flies
        // straight inward at 1.5 to 4 px per tick.
        float dx = cx - pX[i], dy = cy - pY[i];
        float len = (float) Math.sqrt(dx * dx + dy * dy);
        float spd = 1.5f + rnd.nextFloat() * 2.5f;
        pVx[i] = dx / len * spd;
        pVy[i] = dy / len * spd;
        pLife[i] = 0.6f + rnd.nextFloat() * 0.4f;
        pColor[i] = PALETTE[rnd.nextInt(PALETTE.length)];
    }

    private void updateRain() {
        int h = getHeight();
        for (int i = 0; i < RAIN_COLS; i++) {
            rainY[i] += rainSpeed[i];
            // Resets to -20 so the glyph re-enters from just above the top edge.
            if (rainY[i] > h) rainY[i] = -20f;
            // There is about a 1-in-8 chance each tick that the glyph is re-rolled to 0 or 1.
            if (rnd.nextInt(8) == 0) rainChar[i] = rnd.nextBoolean() ? '1' : '0';
        }
    }

    private void updateHex() {
        // Cells that should be lit for the current progress. For example, 0.5 × 24 gives 12 cells.
        int targetActive = (int) (progress * HEX_ROWS * HEX_COLS);
        // Lights at most one cell every third tick, so cells appear gradually instead of all at
        // once when progress jumps.
        if (hexActivated < targetActive && tickCount % 3 == 0) {
            // Tries up to 20 random indices. If every try hits a lit cell, nothing changes this
            // tick and the next eligible tick tries again.
            for (int attempts = 0; attempts < 20; attempts++) {
                int idx = rnd.nextInt(HEX_COLS * HEX_ROWS);
                if (!hexActive[idx]) { hexActive[idx] = true; hexActivated++; break; }
            }
        }
        for (int i = 0; i < hexActive.length; i++) {
            if (hexActive[i]) {
                // Fades in by 0.06 per tick, so a new cell reaches full strength in about 17
                // ticks.
                hexAlpha[i] = hexAlpha[i] < 1f ? Math.min(1f, hexAlpha[i] + 0.06f) : 1f;
            }
        }
    }

    private void updateParticles() {
        int w = getWidth(), h = getHeight();
        float cx = w / 2f, cy = h / 2f;
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            pX[i] += pVx[i]; pY[i] += pVy[i];
            float dx = pX[i] - cx, dy = pY[i] - cy;
            double d = Math.sqrt(dx * dx + dy * dy);
            // A particle that comes within 18 px of (w/2, h/2) is respawned on an edge. That point
            // is the view centre, not the orb centre at 0.42·h that onDraw uses.
            if (d < 18.0) { spawnParticle(i, w, h); }
        }
    }

    private void updateScanLine() {
        int h = getHeight();
        // Moves 1.8% of the height per tick, so one full sweep takes about 56 ticks.
        scanY += h * 0.018f;
        if (scanY > h) scanY = 0f;
    }

    /**
     * Clamps to 0..1, because the arc sweep, the label index and the hex target all assume that
     * range.
     */
    public void setProgress(float p) { progress = Math.min(1f, Math.max(0f, p)); invalidate(); }
    public void start() { running = true; post(ticker); }
    public void stop()  { running = false; removeCallbacks(ticker); }

    private final Runnable ticker = new Runnable() {
        @Override public void run() {
            // Stops a callback that was already queued when stop() ran, so it does not repost
            // itself.
            if (!running) return;
            phase += 0.06f;
            tickCount++;
            updateRain();
            updateHex();
            updateParticles();
            updateScanLine();
            // Lock flash at 98%+
            if (progress >= 0.98f && lockFlash < 1f) lockFlash = Math.min(1f, lockFlash + 0.08f);
            invalidate();
            // Reposting every 16 ms gives roughly 60 updates per second while the view is running.
            postDelayed(this, 16);
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // Seeds positions once at the first real size. Later size changes keep the existing
        // positions.
        if (w > 0 && h > 0 && !inited) initPositions(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // With no size there is nothing to lay out, and spawnParticle would divide by a zero
        // distance.
        if (w == 0 || h == 0) return;
        if (!inited) initPositions(w, h);

        // The orb sits at 42% of the height, which leaves the lower part for the percentage text
        // at 82%.
        float cx = w / 2f, cy = h * 0.42f;

        // ── Binary rain ───────────────────────────────────────────────────────
        for (int i = 0; i < RAIN_COLS; i++) {
            // Alpha ranges from 0.12 to 0.30. The +i offset puts each column at a different point
            // of the sine pulse.
            float alpha = 0.12f + (float) Math.abs(Math.sin(phase + i)) * 0.18f;
            rainPaint.setColor(0xFFFF00EE);
            rainPaint.setAlpha((int)(alpha * 255));
            canvas.drawText(String.valueOf(rainChar[i]), rainX[i], rainY[i], rainPaint);
            // secondary dimmer char
            rainPaint.setAlpha((int)(alpha * 80));
            canvas.drawText(String.valueOf(rainChar[i]), rainX[i], rainY[i] - 14f, rainPaint);
        }

        // ── Hex grid ─────────────────────────────────────────────────────────
        float hexSize = Math.min(w, h) * 0.072f;
        float hexW = hexSize * 2f;
        float hexH = (float)(Math.sqrt(3) * hexSize);
        float gridW = HEX_COLS * hexW * 0.75f;
        float gridH = HEX_ROWS * hexH;
        float startX = cx - gridW / 2f;
        float startY = cy - gridH / 2f - hexSize;

        for (int row = 0; row < HEX_ROWS; row++) {
            for (int col = 0; col < HEX_COLS; col++) {
                int idx = row * HEX_COLS + col;
                float hx = startX + col * hexW * 0.75f;
                // Odd columns drop half a hex height, which completes the honeycomb stagger.
                float hy = startY + row * hexH + (col % 2 == 1 ? hexH / 2f : 0f);
                // Each hex is drawn at 88% of its cell size, which leaves visible gaps between
                // cells.
                Path hex = hexPath(hx, hy, hexSize * 0.88f);
                if (hexActive[idx] && hexAlpha[idx] > 0f) {
                    hexFillPaint.setColor(0xFFFF00EE);
                    // Lit cells get a faint fill (up to alpha 28) and a strong outline (up to
                    // 180), both scaled by the fade-in level.
                    hexFillPaint.setAlpha((int)(hexAlpha[idx] * 28));
                    canvas.drawPath(hex, hexFillPaint);
                    hexPaint.setColor(0xFFFF00EE);
                    hexPaint.setAlpha((int)(hexAlpha[idx] * 180));
                } else {
                    hexPaint.setColor(0xFF3A1A3A);
                    hexPaint.setAlpha(80);
                }
                canvas.drawPath(hex, hexPaint);
            }
        }

        // ── Particles ─────────────────────────────────────────────────────────
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            float dx = pX[i] - cx, dy = pY[i] - cy;
            float d = (float) Math.sqrt(dx * dx + dy * dy);
            // Particles fade as they close in on the orb. For example, w=500 and d=100 give
            // 100/200 = 0.5, which is alpha byte 100.
            float alpha = Math.min(1f, d / (w * 0.4f));
            int base = pColor[i];
            // Keeps the palette RGB and swaps in the computed alpha byte.
            particlePaint.setColor((base & 0x00FFFFFF) | ((int)(alpha * 200) << 24));
            canvas.drawCircle(pX[i], pY[i], 2.5f, particlePaint);
        }

        // ── Orb glow rings ────────────────────────────────────────────────────
        float orbR = Math.min(w, h) * 0.16f;
        // A pulse factor between 0.92 and 1.08 scales both glows and the core orb together.
        float glowScale = (float) Math.sin(phase * 1.8f) * 0.08f + 1f;

        // Outer glow
        orbGlow1.setColor(0x22FF00EE);
        canvas.drawCircle(cx, cy, orbR * 2.2f * glowScale, orbGlow1);

        // Inner glow
        orbGlow2.setColor(0x44FF00EE);
        canvas.drawCircle(cx, cy, orbR * 1.4f * glowScale, orbGlow2);

        // Core orb with gradient
        RadialGradient coreGrad = new RadialGradient(cx, cy, orbR,
            new int[]{0xFFFFFFFF, 0xFFFF00EE, 0xFF880077, 0xFF220020},
            new float[]{0f, 0.3f, 0.7f, 1f},
            Shader.TileMode.CLAMP);
        orbPaint.setShader(coreGrad);
        canvas.drawCircle(cx, cy, orbR * glowScale, orbPaint);

        // Rotating rings
        for (int r = 0; r < 3; r++) {
            // Ring radii are 1.3, 1.55 and 1.8 × orbR. Rings 0 and 2 turn one way, and ring 1
            // turns the other way 1.3× as fast, by shifting the dash phase.
            float ringR  = orbR * (1.3f + r * 0.25f);
            float angle  = phase * (r % 2 == 0 ? 1f : -1.3f) * 40f;
            orbRingPaint.setColor(r == 0 ? 0x88FF00EE : r == 1 ? 0x55AA44FF : 0x44FF0088);
            // Dash and gap lengths scale with the radius (0.3 and 0.15 × ringR), so every ring
            // keeps a similar dash pattern.
            orbRingPaint.setPathEffect(new DashPathEffect(
                new float[]{ringR * 0.3f, ringR * 0.15f}, angle));
            canvas.drawCircle(cx, cy, ringR, orbRingPaint);
        }

        // ── Chaotic scan bands ────────────────────────────────────────────────
        float scanH = 4f;
        // Three translucent bands in red, green and blue, offset slightly in width and height,
        // give a split-colour scan line.
        scanR.setColor(0x55FF0000); canvas.drawRect(-3, scanY - scanH, w + 3, scanY + scanH, scanR);
        scanG.setColor(0x8800FF88); canvas.drawRect(0, scanY - scanH * 0.6f, w, scanY + scanH * 0.6f, scanG);
        scanB.setColor(0x550088FF); canvas.drawRect(3, scanY - scanH, w - 3, scanY + scanH, scanB);

        // ── Arc ───────────────────────────────────────────────────────────────
        float arcR = orbR * 1.85f;
        RectF arcRect = new RectF(cx - arcR, cy - arcR, cx + arcR, cy + arcR);
        // The full dark circle is the empty track behind the progress sweep.
        canvas.drawArc(arcRect, -90f, 360f, false, arcBgPaint);

        // Arc gradient: magenta -> a hue that shifts with progress
        int startColor = 0xFFFF00EE;
        // Hue runs from 160° at progress 0 to 340° at progress 1.
        int endColor   = Color.HSVToColor(new float[]{160f + progress * 180f, 1f, 1f});
        LinearGradient arcGrad = new LinearGradient(cx - arcR, cy, cx + arcR, cy,
            new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
        arcFgPaint.setShader(arcGrad);
        // Sweeps clockwise from 12 o'clock in proportion to progress.
        canvas.drawArc(arcRect, -90f, 360f * progress, false, arcFgPaint);

        // ── Center text ───────────────────────────────────────────────────────
        float textY = h * 0.82f;
        // Truncates rather than rounds, so 0.999 shows as 99%.
        int pct = (int)(progress * 100);
        canvas.drawText(pct + "%", cx, textY, pctPaint);

        // Phase label changes with progress
        String[] labels = {"SCANNING", "ANALYZING", "DECRYPTING", "INJECTING", "LOCK ON"};
        // Splits progress into five equal bands. For example, 0.5 gives index 2, DECRYPTING, and
        // 1.0 gives 5, which is clamped to 4, LOCK ON.
        int labelIdx = Math.min((int)(progress * labels.length), labels.length - 1);
        canvas.drawText(labels[labelIdx], cx, textY + 16f, labelPaint);

        // ── Lock flash ────────────────────────────────────────────────────────
        if (lockFlash > 0f) {
            flashPaint.setColor(0xFFFF00EE);
            flashPaint.setAlpha((int)(lockFlash * 120));
            canvas.drawRect(0, 0, w, h, flashPaint);

            // "LOCK ON" text
            Paint lockPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            lockPaint.setTextAlign(Paint.Align.CENTER);
            lockPaint.setColor(0xFFFFFFFF);
            lockPaint.setTextSize(20f);
            lockPaint.setFakeBoldText(true);
            lockPaint.setLetterSpacing(0.4f);
            lockPaint.setShadowLayer(12f, 0, 0, 0xFFFF00EE);
            lockPaint.setAlpha((int)(lockFlash * 255));
            canvas.drawText("\u25C8  LOCK ON  \u25C8", cx, cy, lockPaint);
        }
    }

    private Path hexPath(float cx, float cy, float size) {
        Path p = new Path();
        for (int i = 0; i < 6; i++) {
            // Vertices sit at 0, 60, 120 degrees and so on, which puts points at the left and
            // right: flat-top hexes, as the grid's column spacing and offsets lay them out.
            double a = Math.toRadians(60 * i);
            float x = cx + (float) Math.cos(a) * size;
            float y = cy + (float) Math.sin(a) * size;
            if (i == 0) p.moveTo(x, y); else p.lineTo(x, y);
        }
        p.close();
        return p;
    }

    @Override protected void onAttachedToWindow() { super.onAttachedToWindow(); }
    /**
     * Stops the ticker so it no longer posts callbacks after the view leaves the window.
     */
    @Override protected void onDetachedFromWindow() { super.onDetachedFromWindow(); stop(); }
}
