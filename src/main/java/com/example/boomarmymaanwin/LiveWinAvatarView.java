/*
 * Renders a circular avatar entirely in onDraw, stacking a blurred glow ring, a dark disc, either
 * a decoded bitmap or a grey head-and-shoulders silhouette clipped to the disc, a colored ring,
 * and a small trophy badge at the lower right. setAvatarResource and setPrimaryColor change only
 * the bitmap and paint state and then invalidate, so geometry is worked out again from the current
 * size on every draw. The software layer set in init lets the BlurMaskFilter glows render.
 */
package com.example.boomarmymaanwin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * LiveWinAvatarView
 *
 * A custom Canvas-drawn avatar with a neon ring and a trophy badge.
 * Draws a generic user profile silhouette when no avatar image is set.
 */
public class LiveWinAvatarView extends View {

    private final Paint glowPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bgPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint userPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint badgeGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgeBgPaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trophyPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path userBodyPath = new Path();
    private final RectF userBodyRect = new RectF();

    private final Rect srcRect = new Rect();
    private final RectF dstRect = new RectF();
    /**
     * Stays null when no resource is set, when the id is 0, or when decoding fails; onDraw then
     * falls back to the silhouette.
     */
    private Bitmap avatarBitmap = null;
    private int currentAvatarResId = 0;

    private int primaryColor = 0xFF00E676;

    public LiveWinAvatarView(Context context) {
        super(context);
        init();
    }

    public LiveWinAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveWinAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Skips work only when the same id is already loaded. If a decode left the bitmap null,
     * calling again with the same id retries the decode.
     */
    public void setAvatarResource(int resId) {
        if (this.currentAvatarResId == resId && this.avatarBitmap != null) {
            return;
        }
        this.currentAvatarResId = resId;
        if (resId != 0) {
            try {
                this.avatarBitmap = BitmapFactory.decodeResource(getResources(), resId);
            } catch (Exception e) {
                this.avatarBitmap = null;
            }
        } else {
            this.avatarBitmap = null;
        }
        invalidate();
    }

    private void init() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        float d = getResources().getDisplayMetrics().density;

        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(3.5f * d);
        // Keeps the RGB of primaryColor under a fixed 0x77 alpha, so the default 0xFF00E676
        // becomes 0x7700E676.
        glowPaint.setColor(0x77000000 | (primaryColor & 0x00FFFFFF));
        glowPaint.setMaskFilter(new BlurMaskFilter(4f * d, BlurMaskFilter.Blur.NORMAL));

        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(0xFF0E1116); // Clean dark background

        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(1.8f * d);
        ringPaint.setColor(primaryColor);

        userPaint.setStyle(Paint.Style.FILL);
        userPaint.setColor(0xFF546E7A);

        // Badge/Trophy configuration
        badgeGlowPaint.setStyle(Paint.Style.FILL);
        badgeGlowPaint.setColor(0x88000000 | (primaryColor & 0x00FFFFFF)); // Primary glow
        badgeGlowPaint.setMaskFilter(new BlurMaskFilter(3.0f * d, BlurMaskFilter.Blur.NORMAL));

        badgeBgPaint.setStyle(Paint.Style.FILL);
        badgeBgPaint.setColor(0xFF00C853); // Green badge background

        trophyPaint.setTextAlign(Paint.Align.CENTER);
        trophyPaint.setTextSize(9.0f * d);
    }

    /**
     * The ring takes the color with its own alpha, while the two glows keep their fixed 0x77 and
     * 0x88 alphas. The badge fill is replaced by this color, so the 0xFF00C853 from init lasts
     * only until the first call.
     */
    public void setPrimaryColor(int color) {
        this.primaryColor = color;
        this.ringPaint.setColor(color);
        this.glowPaint.setColor(0x77000000 | (color & 0x00FFFFFF));
        this.badgeGlowPaint.setColor(0x88000000 | (color & 0x00FFFFFF));
        this.badgeBgPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        float d = getResources().getDisplayMetrics().density;
        // Center shifted towards top-left to leave room for the badge without clipping
        float cx = w * 0.46f;
        float cy = h * 0.46f;
        // The radius leaves 3dp under the nearer shifted center. For a 100×100 view at density 2:
        // cx = cy = 46 and r = 46 − 6 = 40.
        float r  = Math.min(cx, cy) - 3.0f * d;
        if (r <= 0) return;

        // 1. Draw outer glow (Circular, no background block)
        canvas.drawCircle(cx, cy, r, glowPaint);

        // 2. Draw avatar background disc
        canvas.drawCircle(cx, cy, r, bgPaint);

        // Clip drawing to inner circle
        canvas.save();
        Path clipPath = new Path();
        // Clipping 1dp inside r keeps the image and silhouette under the ring stroke drawn
        // afterwards.
        clipPath.addCircle(cx, cy, r - 1.0f * d, Path.Direction.CW);
        canvas.clipPath(clipPath);

        if (avatarBitmap != null) {
            // Draw custom image scaled to the circle dimensions
            srcRect.set(0, 0, avatarBitmap.getWidth(), avatarBitmap.getHeight());
            // The whole bitmap is scaled into a square of side 2r, so a non-square image is
            // stretched rather than cropped.
            dstRect.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawBitmap(avatarBitmap, srcRect, dstRect, bitmapPaint);
        } else {
            // Draw generic user profile avatar
            // Head
            float headR = r * 0.35f;
            float headCy = cy - (r * 0.22f);
            canvas.drawCircle(cx, headCy, headR, userPaint);

            // Torso / Shoulders
            float bodyW = r * 0.85f;
            float bodyH = r * 1.2f;
            // The oval spans cy + 0.25r to cy + 1.45r. Its lower part falls outside the disc and
            // is cut off by the clip, which leaves rounded shoulders.
            float bodyCy = cy + (r * 0.25f);
            userBodyRect.set(cx - bodyW, bodyCy, cx + bodyW, bodyCy + bodyH);
            canvas.drawOval(userBodyRect, userPaint);
        }
        canvas.restore();

        // 3. Draw color ring
        canvas.drawCircle(cx, cy, r, ringPaint);

        // 4. Draw Trophy Badge at bottom-right
        float trophyBgR = 7.5f * d;
        // In the 100×100 example the badge centre is at 46 + 0.72·40 = 74.8, and the glow radius
        // (7.5 + 2)·2 = 19 reaches 93.8, which is inside the view. This is why the avatar centre
        // sits at 0.46 of the size.
        float trophyCX = cx + r * 0.72f;
        float trophyCY = cy + r * 0.72f;
        
        // Glowing badge ring
        canvas.drawCircle(trophyCX, trophyCY, trophyBgR + 2f * d, badgeGlowPaint);
        canvas.drawCircle(trophyCX, trophyCY, trophyBgR, badgeBgPaint);
        
        // Draw thin white border line around trophy circle
        Paint badgeStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        badgeStrokePaint.setStyle(Paint.Style.STROKE);
        badgeStrokePaint.setStrokeWidth(1.0f * d);
        badgeStrokePaint.setColor(Color.WHITE);
        canvas.drawCircle(trophyCX, trophyCY, trophyBgR, badgeStrokePaint);

        // Draw emoji trophy icon, vertically centered
        float textCY = trophyCY - (trophyPaint.getFontMetrics().ascent + trophyPaint.getFontMetrics().descent) / 2f;
        // The ascent is negative, so subtracting the average of ascent and descent moves the
        // baseline down until the glyph's vertical middle sits on trophyCY.
        canvas.drawText("🏆", trophyCX, textCY, trophyPaint);
    }
}
