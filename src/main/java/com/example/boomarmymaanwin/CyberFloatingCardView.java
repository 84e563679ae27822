/*
 * Draws a LinearLayout container as a rounded card set in from its edges, with room left for a
 * blurred glow that a looping animator pulses. Two bright dashes circle the border, and a press
 * outside any button sets off a burst of spinning squares plus an expanding ring. onSizeChanged
 * must run before the card appears, because it builds the card rectangle, the border path and its
 * length, and the checkered shader that onDraw reads. The two animators run only while attached,
 * and each one just stores a value and invalidates. Touches add to the particle and ring lists,
 * which dispatchDraw ages by uptime and draws over the children until they expire.
 */
package com.example.boomarmymaanwin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Floating card — rounded rect with checkered background, visible border, breathing glow,
 * animated border flow and a square bubble burst on touch.
 */
public class CyberFloatingCardView extends LinearLayout {

    /**
     * Burst colours. Each entry's alpha byte sets the particle's starting opacity in dispatchDraw,
     * so the last entry starts slightly more transparent than the others.
     */
    private static final int[] PINK_BUBBLE_COLORS = new int[]{
            0xFFFF00EE,
            0xFFFF1493,
            0xFFEA80FC,
            0xFFFF4081,
            0xFFFF80AB,
            0xFFE040FB,
            0xF0FFFFFF
    };

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glowAmbientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glowIntensePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint flowTrailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint flowHeadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF cardRect = new RectF();
    private final Path borderPath = new Path();
    private final PathMeasure pathMeasure = new PathMeasure();
    /**
     * Length of borderPath in pixels, measured in onSizeChanged. It stays zero until then, which
     * turns off the flowing dashes in onDraw.
     */
    private float pathPerimeter = 0f;

    private float density;
    /**
     * Empty band between the view edge and the card, so the blurred glow strokes have room to draw
     * inside the view.
     */
    private float glowMargin;
    private float cornerRadius;

    /**
     * Glow alpha multiplier. The pulse animator moves it between 0.75 and 1, and the 0.85 start
     * value applies only until its first update.
     */
    private float glowPulse = 0.85f;
    private ValueAnimator pulseAnimator;

    /**
     * Position of the flowing dashes as a fraction of one lap, from 0 to 1, driven linearly by
     * flowAnimator.
     */
    private float flowFraction = 0f;
    private ValueAnimator flowAnimator;

    /**
     * Live burst squares in spawn order, so the oldest sit at the front where the cap in
     * spawnSquareBubbleBurst trims them.
     */
    private final List<SquareBubbleParticle> particles = new ArrayList<>();
    private final List<PopRing> popRings = new ArrayList<>();
    private final Random random = new Random();
    private final Paint particleGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint particleBodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint particleBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint specularPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint popRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CyberFloatingCardView(Context context) {
        super(context);
        init();
    }

    public CyberFloatingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CyberFloatingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        // Uses a software layer because blur mask filters and shadow layers on non-text shapes are
        // not drawn by hardware rendering on many API levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClipChildren(false);
        setClipToPadding(false);

        density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and converted to pixels. At density 2 the margin is 22 px and the
        // corner radius 32 px.
        glowMargin = 11f * density;
        cornerRadius = 16f * density;

        bgPaint.setStyle(Paint.Style.FILL);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.8f * density);
        borderPaint.setColor(0x55FF00EE);

        glowAmbientPaint.setStyle(Paint.Style.STROKE);
        glowAmbientPaint.setStrokeWidth(18f * density);
        glowAmbientPaint.setColor(0x77FF00EE);
        glowAmbientPaint.setMaskFilter(new BlurMaskFilter(20f * density, BlurMaskFilter.Blur.NORMAL));

        glowIntensePaint.setStyle(Paint.Style.STROKE);
        glowIntensePaint.setStrokeWidth(7f * density);
        glowIntensePaint.setColor(0xCCFF00EE);
        glowIntensePaint.setMaskFilter(new BlurMaskFilter(7f * density, BlurMaskFilter.Blur.NORMAL));

        flowTrailPaint.setStyle(Paint.Style.STROKE);
        flowTrailPaint.setStrokeWidth(2.8f * density);
        flowTrailPaint.setColor(0xEEFF00EE);
        flowTrailPaint.setShadowLayer(9f * density, 0, 0, 0xFFFF00EE);
        flowTrailPaint.setStrokeCap(Paint.Cap.ROUND);

        flowHeadPaint.setStyle(Paint.Style.STROKE);
        flowHeadPaint.setStrokeWidth(3.8f * density);
        flowHeadPaint.setColor(0xffffffff);
        flowHeadPaint.setShadowLayer(11f * density, 0, 0, 0xff00ffff);
        flowHeadPaint.setStrokeCap(Paint.Cap.ROUND);

        // Each 1600 ms cycle goes up and back down, so every repeat restarts at 0.75 without a
        // jump, and the default accelerate-decelerate interpolation eases the pulse.
        pulseAnimator = ValueAnimator.ofFloat(0.75f, 1f, 0.75f);
        pulseAnimator.setDuration(1600);
        pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
        pulseAnimator.addUpdateListener(a -> {
            glowPulse = (float) a.getAnimatedValue();
            invalidate();
        });

        // Linear timing keeps the dashes moving along the border at constant speed, one lap every
        // 2800 ms.
        flowAnimator = ValueAnimator.ofFloat(0f, 1f);
        flowAnimator.setDuration(2800);
        flowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        flowAnimator.setInterpolator(new LinearInterpolator());
        flowAnimator.addUpdateListener(a -> {
            flowFraction = (float) a.getAnimatedValue();
            invalidate();
        });

        particleGlowPaint.setStyle(Paint.Style.FILL);
        particleGlowPaint.setMaskFilter(new BlurMaskFilter(3.5f * density, BlurMaskFilter.Blur.NORMAL));

        particleBodyPaint.setStyle(Paint.Style.FILL);

        particleBorderPaint.setStyle(Paint.Style.STROKE);
        particleBorderPaint.setStrokeWidth(1.2f * density);

        specularPaint.setStyle(Paint.Style.FILL);
        specularPaint.setColor(0xFFFFFFFF);

        popRingPaint.setStyle(Paint.Style.STROKE);
        popRingPaint.setStrokeWidth(2.0f * density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animators run only while the view is attached. The isRunning checks avoid restarting
        // one that is already going, and onDetachedFromWindow cancels both so a detached view
        // stops invalidating.
        if (pulseAnimator != null && !pulseAnimator.isRunning()) pulseAnimator.start();
        if (flowAnimator != null && !flowAnimator.isRunning()) flowAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (pulseAnimator != null && pulseAnimator.isRunning()) pulseAnimator.cancel();
        if (flowAnimator != null && flowAnimator.isRunning()) flowAnimator.cancel();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero size leaves the previous rectangle, path and shader as they were.
        if (w <= 0 || h <= 0) return;

        float strokeW = borderPaint.getStrokeWidth();
        // Insetting by half the border stroke keeps the whole stroke inside the margin. At density
        // 2 the stroke is 3.6 px, so left becomes 22 + 1.8 = 23.8. If the view is narrower or
        // shorter than twice this inset, the rectangle is inverted and the isEmpty check in onDraw
        // skips the card.
        float left = glowMargin + strokeW / 2f;
        float top = glowMargin + strokeW / 2f;
        float right = w - glowMargin - strokeW / 2f;
        float bottom = h - glowMargin - strokeW / 2f;

        cardRect.set(left, top, right, bottom);

        borderPath.reset();
        borderPath.addRoundRect(cardRect, cornerRadius, cornerRadius, Path.Direction.CW);
        // forceClosed is true so the measured length covers the whole loop, and onDraw sizes the
        // dash pattern from this perimeter.
        pathMeasure.setPath(borderPath, true);
        pathPerimeter = pathMeasure.getLength();

        // Checker square side in pixels, at least 8. Density 2 gives 23 and a 46 px tile of four
        // squares. Diagonal squares share a colour, so the repeated tiles form an unbroken
        // checkerboard.
        int squarePx = Math.max(8, Math.round(11.5f * density));
        int tilePx = squarePx * 2;

        Bitmap tileBmp = Bitmap.createBitmap(tilePx, tilePx, Bitmap.Config.ARGB_8888);
        Canvas tileCanvas = new Canvas(tileBmp);
        int colorDark = 0xFF1B0314;
        int colorLight = 0xFF220519;

        Paint tilePaint = new Paint();
        tilePaint.setColor(colorDark);
        tileCanvas.drawRect(0, 0, squarePx, squarePx, tilePaint);

        tilePaint.setColor(colorLight);
        tileCanvas.drawRect(squarePx, 0, tilePx, squarePx, tilePaint);

        tilePaint.setColor(colorLight);
        tileCanvas.drawRect(0, squarePx, squarePx, tilePx, tilePaint);

        tilePaint.setColor(colorDark);
        tileCanvas.drawRect(squarePx, squarePx, tilePx, tilePx, tilePaint);

        // REPEAT tiles the bitmap in view coordinates starting at the view origin, not at the card
        // corner. A new bitmap is made on every size change.
        BitmapShader chessShader = new BitmapShader(tileBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bgPaint.setShader(chessShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();

        // The empty check covers both the time before onSizeChanged has run and an inverted
        // rectangle on a very small view.
        if (w == 0 || h == 0 || cardRect.isEmpty()) {
            super.onDraw(canvas);
            return;
        }

        // Alpha follows the pulse: 0x77 (119) times 0.75 gives 89 at the dimmest point and 119 at
        // the peak. setAlpha keeps the paint's RGB and replaces only the alpha.
        glowAmbientPaint.setAlpha((int) (glowPulse * 0x77));
        canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, glowAmbientPaint);

        glowIntensePaint.setAlpha((int) (glowPulse * 0xcc));
        canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, glowIntensePaint);

        // The opaque fill is drawn after the glows, so it covers their inner halves and the glow
        // shows only around the outside of the card.
        canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, bgPaint);
        canvas.drawPath(borderPath, borderPaint);

        if (pathPerimeter > 0) {
            // Each dash pattern adds up to exactly one perimeter, so there is one dash per lap:
            // the trail is 22% of the border and the head 5%. The phase moves by a full perimeter
            // each animator cycle. Head and trail share the phase, so the head lies over the start
            // of the trail.
            float trailLen = pathPerimeter * 0.22f;
            float headLen = pathPerimeter * 0.05f;
            float offset1 = -(flowFraction * pathPerimeter);

            // DashPathEffect has no setter for its phase, so a new one is built on each frame for
            // the current position.
            flowTrailPaint.setPathEffect(new DashPathEffect(new float[]{trailLen, pathPerimeter - trailLen}, offset1));
            canvas.drawPath(borderPath, flowTrailPaint);
            flowHeadPaint.setPathEffect(new DashPathEffect(new float[]{headLen, pathPerimeter - headLen}, offset1));
            canvas.drawPath(borderPath, flowHeadPaint);

            // Second flow segment, half a perimeter behind the first
            float offset2 = offset1 - (pathPerimeter * 0.5f);
            flowTrailPaint.setPathEffect(new DashPathEffect(new float[]{trailLen, pathPerimeter - trailLen}, offset2));
            canvas.drawPath(borderPath, flowTrailPaint);
            flowHeadPaint.setPathEffect(new DashPathEffect(new float[]{headLen, pathPerimeter - headLen}, offset2));
            canvas.drawPath(borderPath, flowHeadPaint);
        }

        // super.onDraw runs last, and children are drawn later in dispatchDraw in any case.
        super.onDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN starts a burst, and the event is always passed on to super, so children
        // still receive the press.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Raw coordinates are screen positions, which match getLocationOnScreen in the hit
            // test. getX and getY are local to this view and place the burst in its own canvas
            // space.
            float rawX = event.getRawX();
            float rawY = event.getRawY();

            if (!isTouchOnButton(this, rawX, rawY)) {
                spawnSquareBubbleBurst(event.getX(), event.getY());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Walks the hierarchy from root down the touched branch. A visible view whose on-screen bounds
     * contain the point counts if it is a Button or CompoundButton, or if it is clickable and its
     * resource entry name contains btn, button, action or close. Otherwise its children are
     * searched, topmost first. Bounds include both edges, and a view that is not VISIBLE is
     * skipped together with its whole subtree.
     */
    private boolean isTouchOnButton(View root, float rawX, float rawY) {
        if (root == null || root.getVisibility() != View.VISIBLE) return false;

        int[] loc = new int[2];
        root.getLocationOnScreen(loc);
        int viewX = loc[0];
        int viewY = loc[1];
        int viewRight = viewX + root.getWidth();
        int viewBottom = viewY + root.getHeight();

        if (rawX >= viewX && rawX <= viewRight && rawY >= viewY && rawY <= viewBottom) {
            if (root instanceof Button || root instanceof CompoundButton) {
                return true;
            }

            // Clickable views whose id name looks like a button also count
            if (root.isClickable()) {
                // getResourceEntryName throws for ids that are not resource ids, such as generated
                // ones, and the catch treats that case as not a button.
                try {
                    int id = root.getId();
                    if (id != View.NO_ID && getResources() != null) {
                        String entryName = getResources().getResourceEntryName(id);
                        if (entryName != null) {
                            String lower = entryName.toLowerCase();
                            if (lower.contains("btn") || lower.contains("button") ||
                                lower.contains("action") || lower.contains("close")) {
                                return true;
                            }
                        }
                    }
                } catch (Exception ignored) {}
            }

            if (root instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) root;
                for (int i = group.getChildCount() - 1; i >= 0; i--) {
                    if (isTouchOnButton(group.getChildAt(i), rawX, rawY)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void spawnSquareBubbleBurst(float x, float y) {
        long now = SystemClock.uptimeMillis();

        PopRing ring = new PopRing();
        ring.cx = x;
        ring.cy = y;
        // The ring grows to between 24 and 34 dp over 260 ms.
        ring.maxRadius = (24f + random.nextFloat() * 10f) * density;
        ring.startTime = now;
        ring.duration = 260;
        ring.color = 0xFFFF00EE;
        popRings.add(ring);

        // nextInt(7) returns 0 to 6, so each burst adds 22 to 28 squares.
        int count = 22 + random.nextInt(7);
        for (int i = 0; i < count; i++) {
            SquareBubbleParticle p = new SquareBubbleParticle();
            p.x = x;
            p.y = y;

            double angle = random.nextDouble() * Math.PI * 2.0;
            // Speeds range from 70 to 330 dp per second in a random direction. Sizes are 4.5 to 13
            // dp, spin is -180 to 180 degrees per second, and lifetimes are 450 to 649 ms.
            float speed = (70f + random.nextFloat() * 260f) * density;
            p.vx = (float) (Math.cos(angle) * speed);
            p.vy = (float) (Math.sin(angle) * speed);

            p.size = (4.5f + random.nextFloat() * 8.5f) * density;
            p.rotation = random.nextFloat() * 360f;
            p.vRot = (random.nextFloat() * 360f) - 180f;

            p.color = PINK_BUBBLE_COLORS[random.nextInt(PINK_BUBBLE_COLORS.length)];
            p.startTime = now;
            p.duration = 450 + random.nextInt(200);

            particles.add(p);
        }

        // Caps the list at 90 by dropping the oldest entries from the front. For example, 80 live
        // squares plus a 25-square burst makes 105, so the first 15 are removed.
        int maxParticles = 90;
        if (particles.size() > maxParticles) {
            particles.subList(0, particles.size() - maxParticles).clear();
        }
        
        // Starts the frame loop that dispatchDraw keeps going while anything is still alive.
        postInvalidateOnAnimation();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Runs after super so the rings and squares are drawn over the children.
        super.dispatchDraw(canvas);
        // When both lists are empty no frame is requested, which ends the loop.
        if (particles.isEmpty() && popRings.isEmpty()) return;

        long now = SystemClock.uptimeMillis();
        boolean hasActive = false;

        Iterator<PopRing> ringIt = popRings.iterator();
        while (ringIt.hasNext()) {
            PopRing ring = ringIt.next();
            // Progress is elapsed uptime divided by the duration, so lifetimes hold whatever the
            // frame rate. Finished items are removed before drawing.
            float progress = (float)(now - ring.startTime) / ring.duration;

            if (progress >= 1f) {
                ringIt.remove();
                continue;
            }

            hasActive = true;
            // The radius eases out along a quarter sine wave: at progress 0.5 it is sin(pi/4),
            // about 71% of the maximum. Alpha falls linearly from 170 to 0.
            float curR = ring.maxRadius * (float) Math.sin(progress * Math.PI / 2.0);
            int alpha = (int) ((1f - progress) * 170);

            popRingPaint.setColor(ring.color);
            popRingPaint.setAlpha(alpha);
            canvas.drawCircle(ring.cx, ring.cy, curR, popRingPaint);
        }

        Iterator<SquareBubbleParticle> it = particles.iterator();
        while (it.hasNext()) {
            SquareBubbleParticle p = it.next();
            float progress = (float)(now - p.startTime) / p.duration;

            if (progress >= 1f) {
                it.remove();
                continue;
            }

            hasActive = true;

            // Motion assumes a fixed 16 ms step per drawn frame. Unlike lifetime, the distance
            // travelled therefore depends on how often frames arrive.
            float dt = 16f / 1000f;
            p.x += p.vx * dt;
            p.y += p.vy * dt;

            // Velocity shrinks by 7% per frame. Subtracting from vy on every frame pulls the
            // squares upward, since y grows downward.
            p.vx *= 0.93f;
            p.vy *= 0.93f;
            p.vy -= 0.45f * density;

            p.rotation += p.vRot * dt;

            float scale;
            // Scale grows from 0.3 to 1.2 in the first 15% of life, then shrinks linearly to 0.7
            // at the end. At progress 0.575 it is 1.2 - 0.5 * 0.5 = 0.95.
            if (progress < 0.15f) {
                scale = 0.3f + (progress / 0.15f) * 0.9f;
            } else {
                scale = 1.2f - ((progress - 0.15f) / 0.85f) * 0.5f;
            }

            // The colour's own alpha byte is the starting opacity, which fades linearly to zero. A
            // colour with alpha 0xFF at progress 0.5 gives 127. Squares whose alpha rounds to zero
            // are not drawn but stay in the list until they expire.
            int baseAlpha = (p.color >>> 24);
            int curAlpha = (int) (baseAlpha * (1f - progress));
            if (curAlpha <= 0) continue;

            float curSize = p.size * scale;
            float half = curSize / 2f;

            // Each square is drawn in its own rotated frame centred on its position. save and
            // restore stop the transform from carrying over to the next square.
            canvas.save();
            canvas.translate(p.x, p.y);
            canvas.rotate(p.rotation);

            // Layers from back to front: a blurred halo 2.5 dp larger on each side at 30% of the
            // current alpha, then the body at 60%, the outline at full alpha, and a small
            // highlight at 80% placed above and right of centre in the rotated frame.
            particleGlowPaint.setColor(p.color);
            particleGlowPaint.setAlpha((int)(curAlpha * 0.3f));
            float glowExtra = 2.5f * density;
            canvas.drawRect(-half - glowExtra, -half - glowExtra, half + glowExtra, half + glowExtra, particleGlowPaint);

            particleBodyPaint.setColor(p.color);
            particleBodyPaint.setAlpha((int)(curAlpha * 0.6f));
            canvas.drawRect(-half, -half, half, half, particleBodyPaint);

            particleBorderPaint.setColor(p.color);
            particleBorderPaint.setAlpha(curAlpha);
            canvas.drawRect(-half, -half, half, half, particleBorderPaint);

            specularPaint.setAlpha((int)(curAlpha * 0.8f));
            float specSize = curSize * 0.28f;
            float specOffset = half * 0.15f;
            canvas.drawRect(specOffset, -half * 0.65f, specOffset + specSize, -half * 0.65f + specSize, specularPaint);

            canvas.restore();
        }

        // hasActive is set for every unexpired item, even one drawn at zero alpha. Frames
        // therefore continue until every ring and square has outlived its duration.
        if (hasActive) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * State of one burst square: position in view pixels, and velocity in pixels per second that
     * shrinks each frame. Size is in pixels before scaling, rotation and spin are in degrees and
     * degrees per second, and times are in uptime milliseconds.
     */
    private static class SquareBubbleParticle {
        float x, y;
        float vx, vy;
        float size;
        float rotation, vRot;
        int color;
        long startTime;
        long duration;
    }

    /**
     * An expanding ring centred on the touch point. startTime and duration are in uptime
     * milliseconds.
     */
    private static class PopRing {
        float cx, cy;
        float maxRadius;
        long startTime;
        long duration;
        int color;
    }
}
