/*
 * Paints a LinearLayout container as a filled rounded panel with a thin outline and L-shaped marks
 * at its four corners, all placed from the current size in onDraw. setAlertMode swaps the outline
 * and corner colours and redraws.
 */
package com.example.boomarmymaanwin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Reusable futuristic HUD card: rounded background, inner border, corner brackets.
 */
public class CyberHudCardView extends LinearLayout {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cardRect = new RectF();

    /**
     * These pixel values hold only until init replaces them with 24 dp and 3.5 dp.
     */
    private float cornerLength = 28f;
    private float cornerStroke = 4f;
    private boolean isAlertMode = false;

    public CyberHudCardView(Context context) {
        super(context);
        init();
    }

    public CyberHudCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CyberHudCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);

        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(0xEE160122);

        borderPaint.setStyle(Paint.Style.STROKE);
        // The outline stroke, like the 8 px corner radius in onDraw, is in raw pixels and not
        // scaled by density.
        borderPaint.setStrokeWidth(1.8f);
        borderPaint.setColor(0x88FF00EE);

        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(cornerStroke);
        cornerPaint.setColor(0xFFFF00EE);
        cornerPaint.setStrokeCap(Paint.Cap.SQUARE);

        float d = getResources().getDisplayMetrics().density;
        cornerLength = 24f * d;
        cornerStroke = 3.5f * d;
        cornerPaint.setStrokeWidth(cornerStroke);
    }

    /**
     * Alert mode uses a more opaque outline and a different corner colour. Both branches
     * invalidate, so the change shows at once.
     */
    public void setAlertMode(boolean alert) {
        this.isAlertMode = alert;
        if (alert) {
            cornerPaint.setColor(0xFFFFFFFF);
            borderPaint.setColor(0xEEFF00EE);
        } else {
            cornerPaint.setColor(0xFFFF00EE);
            borderPaint.setColor(0x88FF00EE);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            super.onDraw(canvas);
            return;
        }

        // An inset of half the corner stroke plus 1 px keeps the thick marks inside the view. At
        // density 2 the stroke is 7 px and the inset 4.5 px.
        float inset = cornerStroke / 2f + 1f;
        cardRect.set(inset, inset, w - inset, h - inset);

        canvas.drawRoundRect(cardRect, 8f, 8f, bgPaint);
        canvas.drawRoundRect(cardRect, 8f, 8f, borderPaint);

        float l = inset;
        float t = inset;
        float r = w - inset;
        float b = h - inset;
        float len = cornerLength;

        // Two lines per corner, each cornerLength long from the corner point. Square caps extend
        // half a stroke past each end, so each pair meets as a solid corner.
        canvas.drawLine(l, t, l + len, t, cornerPaint);
        canvas.drawLine(l, t, l, t + len, cornerPaint);
        canvas.drawLine(r - len, t, r, t, cornerPaint);
        canvas.drawLine(r, t, r, t + len, cornerPaint);
        canvas.drawLine(l, b, l + len, b, cornerPaint);
        canvas.drawLine(l, b - len, l, b, cornerPaint);
        canvas.drawLine(r - len, b, r, b, cornerPaint);
        canvas.drawLine(r, b - len, r, b, cornerPaint);

        super.onDraw(canvas);
    }
}
