/*
 * Draws an animated radar-style emblem: a glow, a four-lobed wavy track with nodes, four rotating
 * arcs, a fixed ring, a counter-rotating dashed ring and a circular avatar with a glowing rim.
 * init() styles the paints once, loads the avatar bitmap and builds one looping animator that
 * writes rotationAngle and invalidates on every tick. onDraw derives each layer's rotation from
 * that one angle at a different rate. The animator runs only while the view is attached to a
 * window. All radii are fixed dp offsets from a 42dp avatar radius, so the emblem does not scale
 * with the view's size.
 */
package com.example.boomarmymaanwin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.res.ResourcesCompat;

/** Compact tech-radar orbital animation around a circular avatar. */
public class TechRadarOrbitalView extends View {

    /**
     * Paints are configured once in init() so onDraw does not rebuild their styles each frame;
     * only glowPaint gets a new shader per draw, because its center depends on the current width
     * and height.
     */
    private final Paint glowPaint        = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint solidRingPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashedRingPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavyTrackPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint         = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint avatarRimPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint nodePaint        = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint      = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /**
     * Scratch path and rectangle objects, reset and refilled in onDraw on every frame.
     */
    private final Path clipPath = new Path();
    private final Path wavyPath = new Path();
    private final Rect srcRect = new Rect();
    private final RectF dstRect = new RectF();
    private final RectF arcRect = new RectF();

    /**
     * Stays null when the drawable cannot be loaded; onDraw then fills a dark disk in the avatar's
     * place.
     */
    private Bitmap avatarBitmap = null;
    private ValueAnimator rotationAnimator;
    /**
     * Current animator value in degrees, from 0 to 1800; written by the update listener and read in
     * onDraw.
     */
    private float rotationAngle = 0f;

    public TechRadarOrbitalView(Context context) {
        super(context);
        init();
    }

    public TechRadarOrbitalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TechRadarOrbitalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Software layer so the shadow layers set on the rim and wavy-track paints are rendered;
        // hardware rendering does not draw shadows on shapes on older API levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Density turns dp values into pixels; at density 3.0 the 2.5dp rim stroke becomes 7.5px
        // and its 8dp shadow 24px.
        float density = getResources().getDisplayMetrics().density;

        avatarRimPaint.setStyle(Paint.Style.STROKE);
        avatarRimPaint.setStrokeWidth(2.5f * density);
        avatarRimPaint.setColor(0xFFFF9D00);
        avatarRimPaint.setShadowLayer(8f * density, 0, 0, 0xFFFF8F00);

        solidRingPaint.setStyle(Paint.Style.STROKE);
        solidRingPaint.setStrokeWidth(1.2f * density);
        solidRingPaint.setColor(0x55FFA000);

        dashedRingPaint.setStyle(Paint.Style.STROKE);
        dashedRingPaint.setStrokeWidth(1.5f * density);
        dashedRingPaint.setColor(0x88FFB300);
        // Dash pattern of 3.5dp drawn then 6dp skipped, starting at phase 0.
        dashedRingPaint.setPathEffect(new DashPathEffect(
                new float[]{3.5f * density, 6f * density}, 0));

        wavyTrackPaint.setStyle(Paint.Style.STROKE);
        wavyTrackPaint.setStrokeWidth(1.4f * density);
        wavyTrackPaint.setColor(0xB3FFA000);
        wavyTrackPaint.setShadowLayer(4f * density, 0, 0, 0x99FF8F00);

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(1.8f * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xEEFFA726);

        nodePaint.setStyle(Paint.Style.FILL);
        nodePaint.setColor(0xFFFFB300);

        loadAvatarBitmap();

        // Five laps, 0 to 1800 degrees, every 60 seconds, linear and repeating without end, so
        // the angle moves at a steady 30 degrees per second. Five laps are three of the wavy layer
        // at 0.6x and four of the dashed ring at 0.8x, so the wrap from 1800 back to 0 shows no
        // jump.
        rotationAnimator = ValueAnimator.ofFloat(0f, 1800f);
        rotationAnimator.setDuration(60000);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        // Each tick stores the new angle and calls invalidate(), which schedules onDraw.
        rotationAnimator.addUpdateListener(anim -> {
            rotationAngle = (float) anim.getAnimatedValue();
            invalidate();
        });
    }

    /**
     * Converts the avatar resource to a Bitmap once. A BitmapDrawable's own bitmap is used
     * directly; any other drawable is rasterized at its intrinsic size. Math.max(1, ...) covers
     * drawables that report -1 or 0 as intrinsic size, which createBitmap would reject.
     */
    private void loadAvatarBitmap() {
        try {
            Drawable d = ResourcesCompat.getDrawable(getResources(),
                    R.drawable.boom_army_avatar, null);
            if (d instanceof BitmapDrawable) {
                avatarBitmap = ((BitmapDrawable) d).getBitmap();
            } else if (d != null) {
                int intrinsicW = Math.max(1, d.getIntrinsicWidth());
                int intrinsicH = Math.max(1, d.getIntrinsicHeight());
                avatarBitmap = Bitmap.createBitmap(intrinsicW, intrinsicH,
                        Bitmap.Config.ARGB_8888);
                Canvas tmp = new Canvas(avatarBitmap);
                d.setBounds(0, 0, tmp.getWidth(), tmp.getHeight());
                d.draw(tmp);
            }
        } catch (Exception e) {
            // Any load failure leaves avatarBitmap null, which selects the fallback disk in
            // onDraw.
            avatarBitmap = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRunning check stops a repeated attach from restarting an animation that is already
        // in progress.
        if (rotationAnimator != null && !rotationAnimator.isRunning()) {
            rotationAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotationAnimator != null) {
            // Cancelling on detach stops the ticks that would keep invalidating a view that is no
            // longer on screen.
            rotationAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // Nothing is drawn until layout has given the view a size.
        if (w <= 0 || h <= 0) return;

        float cx = w * 0.5f;
        float cy = h * 0.5f;
        float density = getResources().getDisplayMetrics().density;

        // Ring radii are offsets from the avatar radius; at density 2, avatarR is 84px, the dashed
        // ring 104px, the solid ring 122px, the wavy track 140px and the arc ring 160px.
        float avatarR = 42f * density;
        float innerGap = 10f * density;
        float dashedRadius = avatarR + innerGap;
        float solidRadius = avatarR + 19f * density;
        float wavyRadius = avatarR + 28f * density;
        float outerRadius = avatarR + 38f * density;

        // Soft background glow
        RadialGradient bg = new RadialGradient(cx, cy, outerRadius * 1.35f,
                new int[]{0x45FF9800, 0x22804000, 0x00000000},
                new float[]{0f, 0.6f, 1f}, Shader.TileMode.CLAMP);
        glowPaint.setShader(bg);
        // The glow disk has 1.35 times the arc radius, 216px in the density-2 example, and fades
        // to fully transparent at its edge through the last gradient stop.
        canvas.drawCircle(cx, cy, outerRadius * 1.35f, glowPaint);

        // ── Wavy data-flow track + slow tail nodes ──
        canvas.save();
        // The wavy layer turns at 0.6 times the animator speed, 18 degrees per second.
        canvas.rotate(rotationAngle * 0.6f, cx, cy);
        wavyPath.reset();
        int steps = 72;
        for (int i = 0; i <= steps; i++) {
            double angle = 2.0 * Math.PI / steps * i;
            // The radius swings by 18% with cos(4·angle), giving four lobes: 1.18·wavyRadius at 0,
            // 90, 180 and 270 degrees and 0.82·wavyRadius halfway between. 72 steps of 5 degrees
            // each; i runs up to steps inclusive, so the last point lands back on the first.
            float r = ((float) Math.cos(4.0 * angle) * 0.18f + 1f) * wavyRadius;
            float x = (float) Math.cos(angle) * r + cx;
            float y = (float) Math.sin(angle) * r + cy;
            if (i == 0) wavyPath.moveTo(x, y);
            else wavyPath.lineTo(x, y);
        }
        wavyPath.close();
        canvas.drawPath(wavyPath, wavyTrackPaint);
        // Nodes sit at the four lobe peaks, where r equals wavyRadius·1.18, and share the layer's
        // rotation, so they stay on the wave tips.
        for (int i = 0; i < 4; i++) {
            double angle = i * (Math.PI * 0.5);
            float r = wavyRadius * 1.18f;
            float x = cx + r * (float) Math.cos(angle);
            float y = cy + r * (float) Math.sin(angle);
            canvas.drawCircle(x, y, 2.2f * density, nodePaint);
        }
        canvas.restore();

        // ── Fast orbiting tech arcs ──
        canvas.save();
        // The arcs turn at the full animator speed, 30 degrees per second, the fastest layer.
        canvas.rotate(rotationAngle, cx, cy);
        arcRect.set(cx - outerRadius, cy - outerRadius, cx + outerRadius, cy + outerRadius);
        // Start and sweep angles in degrees: 15+65, 115+45, 195+80 and 305+40, leaving gaps
        // between the arcs.
        canvas.drawArc(arcRect, 15, 65, false, arcPaint);
        canvas.drawArc(arcRect, 115, 45, false, arcPaint);
        canvas.drawArc(arcRect, 195, 80, false, arcPaint);
        canvas.drawArc(arcRect, 305, 40, false, arcPaint);
        // Marker at the start of the first arc, 15 degrees on the arc circle, drawn under the same
        // rotation so it moves with that arc.
        float ax = (float) Math.cos(Math.toRadians(15)) * outerRadius + cx;
        float ay = (float) Math.sin(Math.toRadians(15)) * outerRadius + cy;
        canvas.drawCircle(ax, ay, 3f * density, nodePaint);
        canvas.restore();

        // ── Fixed solid ring ──
        canvas.drawCircle(cx, cy, solidRadius, solidRingPaint);

        // ── Counter-rotating dashed ring ──
        canvas.save();
        // The negative angle turns the dashed ring the other way at 0.8 times the speed, 24
        // degrees per second.
        canvas.rotate(-rotationAngle * 0.8f, cx, cy);
        canvas.drawCircle(cx, cy, dashedRadius, dashedRingPaint);
        canvas.restore();

        // ── Circular-cropped avatar ──
        if (avatarBitmap != null) {
            // save/restore limits the circular clip to the avatar; without restore, the rim drawn
            // afterwards would be cut to the inside of the circle.
            canvas.save();
            clipPath.reset();
            clipPath.addCircle(cx, cy, avatarR, Path.Direction.CW);
            canvas.clipPath(clipPath);
            // The whole bitmap is stretched into the 2·avatarR square before clipping, so a
            // non-square image loses its aspect ratio.
            srcRect.set(0, 0, avatarBitmap.getWidth(), avatarBitmap.getHeight());
            dstRect.set(cx - avatarR, cy - avatarR, cx + avatarR, cy + avatarR);
            canvas.drawBitmap(avatarBitmap, srcRect, dstRect, bitmapPaint);
            canvas.restore();
        } else {
            Paint fallback = new Paint(Paint.ANTI_ALIAS_FLAG);
            fallback.setColor(0xFF140B03);
            canvas.drawCircle(cx, cy, avatarR, fallback);
        }

        // Rim drawn last so it covers the edge of the avatar or of the fallback disk.
        canvas.drawCircle(cx, cy, avatarR, avatarRimPaint);
    }
}
