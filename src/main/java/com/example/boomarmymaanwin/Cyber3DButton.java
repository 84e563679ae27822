/*
 * Custom-drawn button with a raised look. It layers a shadow slab offset by a depth, a gradient
 * face that sinks by three quarters of that depth while pressed, a rim highlight on the upper
 * half, a sweeping diagonal glint, and centred multi-line text. The style constant picks one of
 * three colour sets each time it draws; any value other than MAGENTA or DECRYPTING falls back to
 * the dark set. Touch handling keeps its own pressed flag and fires performClick on a release that
 * is still inside. An endless ValueAnimator moves the glint; it starts on attach or when visible
 * and is cancelled on detach or when hidden.
 */
package com.example.boomarmymaanwin;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.res.ResourcesCompat;

public class Cyber3DButton extends View {

    public static final int STYLE_MAGENTA = 0;
    public static final int STYLE_DARK = 1;
    public static final int STYLE_DECRYPTING = 2;

    /**
     * Read on every draw; any value other than MAGENTA or DECRYPTING uses the dark colours.
     */
    private int buttonStyle = STYLE_MAGENTA;
    private String text = "";

    /**
     * Cached in init, so the px sizes derived from it are fixed for the life of the view.
     */
    private float density;
    private float depthPx;
    private float cornerRadius;
    private float textSizePx;

    // Paints
    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sparkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF shadowRect = new RectF();
    private final RectF faceRect = new RectF();

    /**
     * Pressed state tracked by onTouchEvent rather than by View's own pressed state; onDraw reads
     * it to sink the face.
     */
    private boolean isPressed = false;

    /**
     * Glint position as a fraction of the face width, animated from -0.5 to 1.5 so the glint
     * starts and ends off the face.
     */
    private float sparkFraction = -0.5f;
    private ValueAnimator sparkAnimator;

    private Typeface font;

    public Cyber3DButton(Context context) {
        super(context);
        init(null);
    }

    public Cyber3DButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public Cyber3DButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        density = getResources().getDisplayMetrics().density;
        depthPx = 4.5f * density;
        cornerRadius = 16f * density;
        // Uses scaledDensity, so the text size follows the user's font scale setting as well as
        // screen density.
        textSizePx = 11.5f * getResources().getDisplayMetrics().scaledDensity;

        // Load Orbitron font
        try {
            // A thrown exception and a null result both fall back to the default bold typeface.
            font = ResourcesCompat.getFont(getContext(), R.font.orbitron);
        } catch (Exception e) {
            font = Typeface.DEFAULT_BOLD;
        }
        if (font == null) font = Typeface.DEFAULT_BOLD;

        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(1.5f * density);

        sparkPaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(textSizePx);
        textPaint.setTypeface(font);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        textPaint.setLetterSpacing(0.08f);

        setClickable(true);
        setFocusable(true);

        // One sweep takes 2.2 s at constant speed and repeats forever; each update stores the
        // fraction and redraws.
        sparkAnimator = ValueAnimator.ofFloat(-0.5f, 1.5f);
        sparkAnimator.setDuration(2200);
        sparkAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sparkAnimator.setInterpolator(new LinearInterpolator());
        sparkAnimator.addUpdateListener(anim -> {
            sparkFraction = (float) anim.getAnimatedValue();
            invalidate();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (sparkAnimator != null && !sparkAnimator.isRunning()) {
            sparkAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sparkAnimator != null && sparkAnimator.isRunning()) {
            sparkAnimator.cancel();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs the glint only while visible, so a hidden button does not redraw every frame.
        if (visibility == VISIBLE) {
            if (sparkAnimator != null && !sparkAnimator.isRunning()) {
                sparkAnimator.start();
            }
        } else {
            if (sparkAnimator != null && sparkAnimator.isRunning()) {
                sparkAnimator.cancel();
            }
        }
    }

    /**
     * Sets the button style.
     * @param style STYLE_MAGENTA, STYLE_DARK, or STYLE_DECRYPTING
     */
    public void setButtonStyle(int style) {
        this.buttonStyle = style;
        invalidate();
    }

    public void setText(String text) {
        // Null is stored as an empty string, so onDraw's isEmpty check never sees null.
        this.text = text != null ? text : "";
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // A click fires only if the flag is still set; a drag outside clears it, so
                // releasing there does nothing.
                if (isPressed) {
                    isPressed = false;
                    invalidate();
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                isPressed = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // The bounds test includes the edges; dragging back inside sets the pressed flag
                // again, and a redraw happens only when the state flips.
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth()
                        && event.getY() >= 0 && event.getY() <= getHeight();
                if (isPressed != inside) {
                    isPressed = inside;
                    invalidate();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) return;

        // At density 2, the depth is 9 px and a press shifts the face down by 6.75 px.
        float pressOffset = isPressed ? depthPx * 0.75f : 0f;

        int faceTopColor, faceBottomColor, shadowColor, highlightColor;

        if (buttonStyle == STYLE_MAGENTA) {
            faceTopColor = 0xFFFF00B8;    // magenta
            faceBottomColor = 0xFFB3007D; // dark magenta
            shadowColor = 0xFF6B0047;     // deep magenta
            highlightColor = 0xFFFFAAF5;  // light pink
            textPaint.setColor(Color.WHITE);
        } else if (buttonStyle == STYLE_DECRYPTING) {
            faceTopColor = 0xFF350030;    // dark purple
            faceBottomColor = 0xFF20001D; // darker purple
            shadowColor = 0xFF120010;     // near black
            highlightColor = 0x88FF00EE;  // translucent magenta
            textPaint.setColor(0xFFFF66EE); // pinkish
        } else {
            faceTopColor = 0xFF2A2A30;    // dark grey
            faceBottomColor = 0xFF151518; // darker grey
            shadowColor = 0xFF08080A;     // very dark
            highlightColor = 0xFF4E4E58; // grey
            textPaint.setColor(Color.WHITE);
        }

        // Shadow
        shadowPaint.setColor(shadowColor);
        // The shadow stays put from depth to the bottom; the face moves over it, so a press hides
        // most of the shadow.
        shadowRect.set(0, depthPx, w, h);
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);

        // Face
        float faceTop = pressOffset;
        // At rest the face spans 0 to h-depth; pressed, both edges move down by pressOffset.
        float faceBot = h - depthPx + pressOffset;
        faceRect.set(0, faceTop, w, faceBot);

        LinearGradient faceGrad = new LinearGradient(
                0, faceTop, 0, faceBot,
                faceTopColor, faceBottomColor,
                Shader.TileMode.CLAMP
        );
        facePaint.setShader(faceGrad);
        canvas.drawRoundRect(faceRect, cornerRadius, cornerRadius, facePaint);

        // Highlight rim
        highlightPaint.setColor(highlightColor);
        // Insets the rim by half the stroke, so the stroke lies fully inside the face.
        float hs = highlightPaint.getStrokeWidth() / 2f;
        RectF hr = new RectF(hs, faceTop + hs, w - hs, faceBot - hs);
        canvas.save();
        // Clips to the top half of the face, so the rim shows only along the upper edge.
        canvas.clipRect(0, faceTop, w, faceTop + (faceBot - faceTop) * 0.5f);
        canvas.drawRoundRect(hr, cornerRadius, cornerRadius, highlightPaint);
        canvas.restore();

        // Spark / glint
        if (sparkFraction >= -0.4f && sparkFraction <= 1.4f) {
            // For a face 200 px wide, a fraction of 0.5 puts the glint centre at x=100; it is 56
            // px wide at density 2.
            float sx = faceRect.left + faceRect.width() * sparkFraction;
            float sw = 28f * density;

            int[] sparkColors;
            if (buttonStyle == STYLE_MAGENTA) {
                sparkColors = new int[]{0x00FFFFFF, 0x55FFAAF5, 0xEEFFFFFF, 0x55FFAAF5, 0x00FFFFFF};
            } else if (buttonStyle == STYLE_DECRYPTING) {
                sparkColors = new int[]{0x00FFFFFF, 0x44FF00EE, 0xAAFF80EB, 0x44FF00EE, 0x00FFFFFF};
            } else {
                sparkColors = new int[]{0x00FFFFFF, 0x55E0E0E0, 0xEEFFFFFF, 0x55E0E0E0, 0x00FFFFFF};
            }

            // The gradient runs from the top-left to the bottom-right of the band, so the glint
            // slants; stops at 0.35, 0.5 and 0.65 peak at its centre.
            LinearGradient spark = new LinearGradient(
                    sx - sw, faceTop, sx + sw, faceBot,
                    sparkColors, new float[]{0f, 0.35f, 0.5f, 0.65f, 1f},
                    Shader.TileMode.CLAMP
            );
            sparkPaint.setShader(spark);

            canvas.save();
            // Clipping to the face keeps the glint's rounded rectangle from painting outside it.
            canvas.clipRect(faceRect);
            canvas.drawRoundRect(faceRect, cornerRadius, cornerRadius, sparkPaint);
            canvas.restore();
        }

        // Text
        if (!text.isEmpty()) {
            if (buttonStyle == STYLE_MAGENTA) {
                textPaint.setShadowLayer(5f * density, 0, 0, 0x99FFAAF5);
            } else if (buttonStyle == STYLE_DECRYPTING) {
                textPaint.setShadowLayer(5f * density, 0, 0, 0x99FF00EE);
            } else {
                textPaint.setShadowLayer(5f * density, 0, 0, 0x88FFFFFF);
            }

            // Each newline starts a new centred line.
            String[] lines = text.split("\n");
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Line height is ascent to descent from the font metrics plus 2 px.
            float lineH = fm.descent - fm.ascent + 2f;
            float totalH = lineH * lines.length;

            // Centres the text block on the face; subtracting the negative ascent turns the block
            // top into the first baseline. For example, a face from 0 to 91 with one 30 px line
            // and ascent -22 gives ty = 45.5 - 15 + 22 = 52.5.
            float ty = (faceTop + faceBot) / 2f - totalH / 2f - fm.ascent;

            for (int i = 0; i < lines.length; i++) {
                float drawY = ty + i * lineH;
                // With CENTER alignment, an x of w/2 centres each line horizontally.
                canvas.drawText(lines[i], w / 2f, drawY, textPaint);
            }
        }
    }
}
