package com.example.boomarmymaanwin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

/**
 * FloatIconView — Cyber-Neon floating entrance icon.
 *
 * Layers:
 *   • [1] Outer blurred glow halo
 *   • [2] Dark solid body fill
 *   • [3] Inner icon clipping path (circular clip of the floating icon drawable)
 *   • [4] Counter-rotating technical ring (dashed reticle, radial ticks)
 *   • [5] Rotating geometric orbital segments
 */
public class FloatIconView extends AppCompatImageView {

    // ─── Animation ────────────────────────────────────────────────────────
    private ValueAnimator rotationAnimator;

    // ─── Paints ───────────────────────────────────────────────────────────
    private final Paint glowPaint        = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerRimPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dashCirclePaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickPaint        = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerArcPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerAccentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bodyPaint        = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint      = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
 
    // ─── Cached geometry ──────────────────────────────────────────────────
    private float cachedCx = 0f, cachedCy = 0f, cachedR = 0f;
    private float innerR = 0f;
    private float density = 1f;
 
    private final Path   clipPath = new Path();
 
    private final RectF  imageDestRect = new RectF();
    private final RectF  outerArcRect  = new RectF();
    private final RectF  outerAccentRect = new RectF();
    private final RectF  dashRect      = new RectF();
 
    private Bitmap imageBitmap = null;
    private float  rotationAngle = 0f; // outer mechanical spin
 
    // ─── Constructors ─────────────────────────────────────────────────────
    public FloatIconView(Context c) { super(c); init(); }
    public FloatIconView(Context c, AttributeSet a) { super(c, a); init(); }
    public FloatIconView(Context c, AttributeSet a, int s) { super(c, a, s); init(); }
 
    private void init() {
        // A software layer is needed because hardware-accelerated canvases do not render
        // BlurMaskFilter, which the halo paint uses, and some API levels also skip shadow layers
        // on shapes.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setBackground(null); // Clear any background drawable
        // The density is read once here, and every pixel size in this view is derived as a dp
        // value times this density.
        density = getResources().getDisplayMetrics().density;

        // ── Halo layer painting
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(8f * density);
        glowPaint.setColor(0x8800FFA3); // Neon green glow
        glowPaint.setMaskFilter(new BlurMaskFilter(12f * density, BlurMaskFilter.Blur.NORMAL));

        // ── Solid backdrop (Dark Charcoal Cyber fill)
        bodyPaint.setStyle(Paint.Style.FILL);
        bodyPaint.setColor(0xFF040D09); // Dark Charcoal

        // ── Inner cyber rim (Neon Green glow)
        innerRimPaint.setStyle(Paint.Style.STROKE);
        innerRimPaint.setStrokeWidth(2f * density);
        innerRimPaint.setColor(0xFF00FFA3); // Bright Neon Green
        innerRimPaint.setShadowLayer(6f * density, 0f, 0f, 0xAA00FFA3);

        // ── Dashed inner reticle circle
        dashCirclePaint.setStyle(Paint.Style.STROKE);
        dashCirclePaint.setStrokeWidth(1.6f * density);
        dashCirclePaint.setColor(0xCC00FFA3); // Main Neon Accent
        dashCirclePaint.setPathEffect(new DashPathEffect(new float[]{3.5f * density, 3.5f * density}, 0f));

        // ── Tick markings (radial reticle marks)
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(1.2f * density);
        tickPaint.setColor(0x9900FFA3); // Translucent Neon Green

        // ── Rotating Mechanical Decoration Arcs (Outer Segments)
        outerArcPaint.setStyle(Paint.Style.STROKE);
        outerArcPaint.setStrokeWidth(2.6f * density);
        outerArcPaint.setStrokeCap(Paint.Cap.ROUND);
        outerArcPaint.setColor(0xFF00FFA3); // Neon Bright Green
        outerArcPaint.setShadowLayer(5f * density, 0f, 0f, 0x8800FFA3);

        outerAccentPaint.setStyle(Paint.Style.STROKE);
        outerAccentPaint.setStrokeWidth(1.2f * density);
        outerAccentPaint.setColor(0x8800FFA3); // Neon Glow

        // ── Load live drawable bitmap
        loadFloatingBitmap();

        // ── Start continuous rotating engine
        startRotationAnimation();
    }

    /**
     * This fills imageBitmap once, at construction. If the drawable cannot be loaded, imageBitmap
     * stays null and onDraw skips the inner icon layer, leaving the dark body visible.
     */
    private void loadFloatingBitmap() {
        try {
            Drawable d = ResourcesCompat.getDrawable(getResources(), R.drawable.cyber_float_icon, null);
            // A BitmapDrawable's own bitmap is used directly, without copying it.
            if (d instanceof BitmapDrawable) {
                imageBitmap = ((BitmapDrawable) d).getBitmap();
            } else if (d != null) {
                // Any other drawable is rasterized at its intrinsic size. The max(1, …) guard is
                // needed because drawables with no intrinsic size report -1, and createBitmap
                // rejects zero or negative dimensions.
                imageBitmap = Bitmap.createBitmap(
                        Math.max(1, d.getIntrinsicWidth()),
                        Math.max(1, d.getIntrinsicHeight()),
                        Bitmap.Config.ARGB_8888
                );
                Canvas cv = new Canvas(imageBitmap);
                d.setBounds(0, 0, cv.getWidth(), cv.getHeight());
                d.draw(cv);
            }
        } catch (Exception ignored) {
            imageBitmap = null;
        }
    }

    // ─── PUBLIC: start / stop rotation loops ──────────────────────────────
    public void startRotationAnimation() {
        // This guard stops a second animator from being created, because init, onAttachedToWindow
        // and onVisibilityChanged can all call this method.
        if (rotationAnimator != null && rotationAnimator.isStarted()) return;
        // Over 80000 ms the angle runs 0→7200 linearly, which is 90°/s, and it repeats forever.
        // Those 20 turns are 17 whole turns of the ring at 0.85x, so neither layer jumps at the
        // repeat. After a stop, a restart creates a fresh animator that begins again at 0°.
        rotationAnimator = ValueAnimator.ofFloat(0f, 7200f);
        rotationAnimator.setDuration(80000L);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.addUpdateListener(animation -> {
            rotationAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        rotationAnimator.start();
    }

    /**
     * Cancelling leaves rotationAngle at its last value, so the view stays drawn in that pose.
     */
    public void stopRotationAnimation() {
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    // ─── LifeCycle Binding ────────────────────────────────────────────────
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startRotationAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotationAnimation();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility value is that of changedView, which may be an ancestor rather than this
        // view.
        if (visibility == VISIBLE) {
            startRotationAnimation();
        } else {
            stopRotationAnimation();
        }
    }

    // ─── Sizes & Geometry Pre-cachers ─────────────────────────────────────
    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        // A zero size leaves cachedR at 0, so onDraw draws nothing until a real size arrives.
        if (w <= 0 || h <= 0) return;

        cachedCx = w / 2f;
        cachedCy = h / 2f;

        // Keep spacing symmetric within our transparent glowing area.
        // padding of 8dp leaves room for the neon glowing edges.
        float paddingPx = 8f * density;
        // The radius is half the smaller side minus an 8dp glow margin, and never less than 10px.
        // For a 64dp square at density 2 (128px), cx = 64 and cachedR = 64 − 16 = 48.
        cachedR  = Math.max(10f, Math.min(cachedCx, cachedCy) - paddingPx);
        // With cachedR = 48: innerR = 25.92, the dashed ring (0.76) = 36.48, and the accent ring
        // (0.94) = 45.12.
        innerR   = cachedR * 0.54f; // Dial layout ratio

        // ── Prepare circular clip for inner Bitmap drawing
        clipPath.reset();
        clipPath.addCircle(cachedCx, cachedCy, innerR, Path.Direction.CW);

        // ── Primary drawable centered-crop
        if (imageBitmap != null) {
            float imgW = imageBitmap.getWidth();
            float imgH = imageBitmap.getHeight();
            // This is a centre-crop: the shorter bitmap side is scaled to the clip diameter, and
            // the longer side overflows and is trimmed by clipPath. For example, a 200×100 bitmap
            // with innerR 25.92 gets scale 0.5184 and becomes 103.68×51.84.
            float scale = (innerR * 2f) / Math.min(imgW, imgH);
            float bw = imgW * scale;
            float bh = imgH * scale;
            imageDestRect.set(cachedCx - bw / 2f, cachedCy - bh / 2f,
                              cachedCx + bw / 2f, cachedCy + bh / 2f);
        }

        // ── Rings Rects definitions
        float dashR = cachedR * 0.76f;
        dashRect.set(cachedCx - dashR, cachedCy - dashR, cachedCx + dashR, cachedCy + dashR);

        float outerRr = cachedR; // Aligned with cachedR, inside the glow padding
        outerArcRect.set(cachedCx - outerRr, cachedCy - outerRr, cachedCx + outerRr, cachedCy + outerRr);

        float accentRr = cachedR * 0.94f;
        outerAccentRect.set(cachedCx - accentRr, cachedCy - accentRr, cachedCx + accentRr, cachedCy + accentRr);
    }

    // ─── Drawing Sequence Loop ────────────────────────────────────────────
    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until onSizeChanged has produced a radius.
        if (cachedR <= 0f) return;

        // 1. Draw radiant outer Neon halo effect
        canvas.drawCircle(cachedCx, cachedCy, cachedR, glowPaint);

        // 2. Dark charcoal body circle fill
        canvas.drawCircle(cachedCx, cachedCy, innerR, bodyPaint);

        // 3. Render inner custom drawable bounded by circle boundary
        if (imageBitmap != null) {
            // The save/restore pair limits the circular clip to the bitmap. The rim drawn next
            // then covers the clipped edge.
            canvas.save();
            canvas.clipPath(clipPath);
            canvas.drawBitmap(imageBitmap, null, imageDestRect, bitmapPaint);
            canvas.restore();
        }

        // 4. Bright Neon Rim
        canvas.drawCircle(cachedCx, cachedCy, innerR, innerRimPaint);

        // 5. Reverse rotating cyber ticker tag ring
        canvas.save();
        // The ring spins opposite to the outer arcs at 0.85 of their speed, which is 76.5°/s.
        canvas.rotate(-rotationAngle * 0.85f, cachedCx, cachedCy); // Reverse spin direction
        
        // Draw Dashed technical border
        canvas.drawArc(dashRect, 0f, 360f, false, dashCirclePaint);

        // Radial tick marks (every 30 degrees)
        float midR = cachedR * 0.76f;
        // midR matches dashR (0.76 of cachedR), so each tick straddles the dashed circle by
        // ±2.8dp.
        float tickInner = midR - (2.8f * density);
        float tickOuter = midR + (2.8f * density);
        // This draws twelve ticks, at 0°, 30° … 330°.
        for (int deg = 0; deg < 360; deg += 30) {
            double rad = Math.toRadians(deg);
            float x1 = (float) (cachedCx + tickInner * Math.cos(rad));
            float y1 = (float) (cachedCy + tickInner * Math.sin(rad));
            float x2 = (float) (cachedCx + tickOuter * Math.cos(rad));
            float y2 = (float) (cachedCy + tickOuter * Math.sin(rad));
            canvas.drawLine(x1, y1, x2, y2, tickPaint);
        }
        canvas.restore();

        // 6. Spinning Mechanical Rotating Hub Bounds (Outer Arcs Segments)
        canvas.save();
        // The outer arcs turn forward at the full animator rate.
        canvas.rotate(rotationAngle, cachedCx, cachedCy);

        // Draw some technical split dial arcs
        canvas.drawArc(outerArcRect, 15f, 95f, false, outerArcPaint);
        // The three main arcs cover 15–110°, 135–210° and 235–350°, leaving three equal 25° gaps.
        canvas.drawArc(outerArcRect, 135f, 75f, false, outerArcPaint);
        canvas.drawArc(outerArcRect, 235f, 115f, false, outerArcPaint);

        // Decorative accent segments
        canvas.drawArc(outerAccentRect, 115f, 15f, false, outerAccentPaint);
        // Each accent sits inside a gap of the main arcs (115–130°, 215–230°, 355–10°), on the
        // smaller 0.94 radius.
        canvas.drawArc(outerAccentRect, 215f, 15f, false, outerAccentPaint);
        canvas.drawArc(outerAccentRect, 355f, 15f, false, outerAccentPaint);
        
        canvas.restore();

        // 7. Fixed axis reticle marks on the outer edge
        float reticleLen = 3.5f * density;
        // These marks are drawn after restore, so they do not rotate. They start just inside
        // cachedR and extend 3.5dp outward into the glow margin.
        float reticleStart = cachedR * 0.98f;
        float reticleEnd = reticleStart + reticleLen;
        
        // Reticle lines (Left, Right, Top, Bottom)
        canvas.drawLine(cachedCx - reticleEnd, cachedCy, cachedCx - reticleStart, cachedCy, outerAccentPaint);
        canvas.drawLine(cachedCx + reticleStart, cachedCy, cachedCx + reticleEnd, cachedCy, outerAccentPaint);
        canvas.drawLine(cachedCx, cachedCy - reticleEnd, cachedCx, cachedCy - reticleStart, outerAccentPaint);
        canvas.drawLine(cachedCx, cachedCy + reticleStart, cachedCx, cachedCy + reticleEnd, outerAccentPaint);
    }
}
