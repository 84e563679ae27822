/*
 * Draws a fixed scatter of 36 translucent coloured dots and takes no part in touch or focus. The
 * dots are generated once in init. Each stores its position as fractions of the view size and its
 * radius in dp, so onDraw maps the same layout onto any size without regenerating it.
 */
package com.example.boomarmymaanwin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CosmicParticleOverlayView extends View {

    /**
     * Position is stored as 0..1 fractions of width and height, radius in dp, and colour as ARGB.
     */
    private static class Particle {
        float xRatio;
        float yRatio;
        float radiusDp;
        int color;
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Particle> particles = new ArrayList<>();

    public CosmicParticleOverlayView(Context context) {
        super(context);
        init();
    }

    public CosmicParticleOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CosmicParticleOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Not clickable or focusable, so the overlay does not take touches or focus meant for the
        // views under it.
        setClickable(false);
        setFocusable(false);

        // A seeded Random yields the same sequence every time, so every instance gets the same dot
        // layout.
        Random random = new Random(1337);

        // Neon palette (bright/cyber + magenta highlights)
        int[] palette = new int[] {
                Color.argb(160, 255, 42, 77),
                Color.argb(140, 224, 64, 251),
                Color.argb(120, 124, 77, 255),
                Color.argb(180, 255, 82, 82),
                Color.argb(90, 255, 128, 171)
        };

        // Fixed seed keeps the particle layout identical between draws
        for (int i = 0; i < 36; i++) {
            Particle p = new Particle();
            p.xRatio = random.nextFloat();
            p.yRatio = random.nextFloat();
            // Radius ranges from 1.0 to 3.2 dp.
            p.radiusDp = 1.0f + random.nextFloat() * 2.2f;
            // Each dot picks one of the five palette entries at random.
            p.color = palette[random.nextInt(palette.length)];
            particles.add(p);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float density = getResources().getDisplayMetrics().density;
        int w = getWidth();
        int h = getHeight();
        // Nothing is drawn until the view has a non-zero size.
        if (w == 0 || h == 0) return;

        for (Particle p : particles) {
            float cx = p.xRatio * w;
            float cy = p.yRatio * h;
            // Converts dp to px; at density 2, a radius of 1.5 dp becomes 3 px.
            float radius = p.radiusDp * density;

            paint.setColor(p.color);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
