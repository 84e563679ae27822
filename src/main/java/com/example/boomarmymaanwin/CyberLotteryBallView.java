/*
 * Shows a numbered ball image chosen by resource name and paints two soft radial glows behind it,
 * one centred and one shifted downward as a shadow. The gradients are rebuilt in every onDraw from
 * the current size and density, and the image drawn by the superclass lands on top.
 */
package com.example.boomarmymaanwin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Lottery ball view: shows the static "ball_N" drawable for the current number
 * and draws a radial glow layer behind it.
 */
public class CyberLotteryBallView extends AppCompatImageView {

    private int ballNumber = 7;
    private final Paint ambientGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CyberLotteryBallView(Context context) {
        super(context);
        init();
    }

    public CyberLotteryBallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CyberLotteryBallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Sets the default number 7 during construction, so a ball image shows before any caller sets
     * one.
     */
    private void init() {
        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setBallData(7);
        ambientGlowPaint.setStyle(Paint.Style.FILL);
    }

    public void setBallData(int number) {
        this.ballNumber = number;
        // Looks up a drawable named ball_ plus the number at runtime. If none exists the id is 0
        // and the previous image stays, though ballNumber still changes.
        int resId = getResources().getIdentifier(
                "ball_" + number, "drawable", getContext().getPackageName());
        if (resId != 0) {
            setImageResource(resId);
        }
    }

    public int getBallNumber() {
        return ballNumber;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0) {
            float density = getResources().getDisplayMetrics().density;
            float cx = w / 2f;
            float cy = h / 2f;

            // 1. Draw shadow directly beneath sphere for floating weight
            float ballRadius = 19f * density;
            // The shadow circle sits 0.75 of a 19 dp radius below centre. At density 2 that is
            // 28.5 px down, with a 52 px radius.
            float dropShadowY = cy + ballRadius * 0.75f;
            float dropShadowRadius = 26f * density;
            // The last stop is fully transparent at the circle's own radius, so the filled circle
            // fades out without a hard edge.
            RadialGradient shadowGrad = new RadialGradient(
                    cx, dropShadowY, dropShadowRadius,
                    new int[]{0xFFFFDE00, 0xBBFFAA00, 0x66FF8800, 0x00000000},
                    new float[]{0.0f, 0.35f, 0.7f, 1.0f},
                    Shader.TileMode.CLAMP
            );
            ambientGlowPaint.setShader(shadowGrad);
            canvas.drawCircle(cx, dropShadowY, dropShadowRadius, ambientGlowPaint);

            // 2. Draw ambient cyberpunk glow layer behind sphere
            float glowRadius = 36f * density;
            RadialGradient glowGrad = new RadialGradient(
                    cx, cy, glowRadius,
                    new int[]{0xFFFFDE00, 0xBBFFB700, 0x66FFA000, 0x00000000},
                    new float[]{0.0f, 0.32f, 0.68f, 1.0f},
                    Shader.TileMode.CLAMP
            );
            // The same paint is reused by swapping its shader, so the centred glow is drawn after
            // the shadow and over it.
            ambientGlowPaint.setShader(glowGrad);
            canvas.drawCircle(cx, cy, glowRadius, ambientGlowPaint);
        }
        // 3. Draw the actual sphere drawable on top
        super.onDraw(canvas);
    }
}
