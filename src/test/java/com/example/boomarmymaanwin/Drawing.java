/*
 * Lets tests read what a view draws. Drawing.of lays the view out at the size asked for when it
 * needs to, then calls draw on a fresh Drawing. The overridden calls append Ops to ops instead of
 * painting. Tests filter ops by name with all, then read colours, alphas or texts in call order.
 * toString joins every op, so two recordings can be compared as strings to spot any change.
 */
package com.example.boomarmymaanwin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A canvas that records each draw call with the paint's colour at the time of the call, since
 * views reuse and change their paints while they draw.
 */
final class Drawing extends Canvas {

    /**
     * One call: its name, the paint's colour and alpha (kept apart in Robolectric's legacy paint),
     * its numbers, and its text or bitmap.
     */
    static final class Op {
        final String name;
        final int color;
        final int alpha;
        /**
         * What the numbers mean depends on the call. They are left, top, right and bottom for
         * rect, roundRect, oval, path and bitmap; cx, cy and radius for a circle; x and baseline y
         * for text; oval left, oval top, start and sweep for an arc; and degrees for rotate.
         */
        final float[] args;
        final String text;
        final Bitmap bitmap;

        Op(String name, Paint paint, String text, Bitmap bitmap, float... args) {
            this.name = name;
            // rotate passes no paint, so its colour and alpha are 0.
            this.color = paint == null ? 0 : paint.getColor();
            this.alpha = paint == null ? 0 : paint.getAlpha();
            this.args = args;
            this.text = text;
            this.bitmap = bitmap;
        }

        @Override
        public String toString() {
            // Example: a circle with paint 0xFFFFA000 gives "circleffffa000/255[10.0, 20.0,
            // 5.0]null". The bitmap is left out, so a change only in a bitmap's pixels leaves the
            // string the same.
            return name + Integer.toHexString(color) + "/" + alpha + Arrays.toString(args) + text;
        }
    }

    final List<Op> ops = new ArrayList<>();

    private Drawing() {
        // The 1 x 1 bitmap only gives Canvas a target. Calls that are not overridden here, such as
        // save or translate, go to the base Canvas and are not recorded, so the recorded numbers
        // are the ones the view passed in.
        super(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    }

    /** Lays the view out at the given size if it has none yet, and draws it. */
    static Drawing of(View view, int width, int height) {
        // A view already laid out at this size keeps its layout, so drawing it does not cause a
        // new measure or layout.
        if (view.getWidth() != width || view.getHeight() != height) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        Drawing canvas = new Drawing();
        // draw, unlike onDraw, also draws the background and any children, so their calls are
        // recorded too.
        view.draw(canvas);
        return canvas;
    }

    List<Op> all(String name) {
        List<Op> found = new ArrayList<>();
        for (Op op : ops) if (op.name.equals(name)) found.add(op);
        return found;
    }

    List<Integer> colors(String name) {
        List<Integer> found = new ArrayList<>();
        for (Op op : all(name)) found.add(op.color);
        return found;
    }

    List<Integer> alphas(String name) {
        List<Integer> found = new ArrayList<>();
        for (Op op : all(name)) found.add(op.alpha);
        return found;
    }

    List<String> texts() {
        List<String> found = new ArrayList<>();
        for (Op op : all("text")) found.add(op.text);
        return found;
    }

    @Override
    public String toString() {
        return ops.toString();
    }

    @Override public void rotate(float degrees) {
        ops.add(new Op("rotate", null, null, null, degrees));
    }

    @Override public void drawCircle(float cx, float cy, float radius, Paint paint) {
        ops.add(new Op("circle", paint, null, null, cx, cy, radius));
    }

    @Override public void drawOval(RectF oval, Paint paint) {
        ops.add(new Op("oval", paint, null, null, oval.left, oval.top, oval.right, oval.bottom));
    }

    @Override public void drawRect(float left, float top, float right, float bottom, Paint paint) {
        ops.add(new Op("rect", paint, null, null, left, top, right, bottom));
    }

    @Override public void drawRect(RectF rect, Paint paint) {
        // Passes the RectF form on to the float form, so each rect is recorded once under "rect".
        drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
    }

    @Override public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        // The corner radii rx and ry are not recorded.
        ops.add(new Op("roundRect", paint, null, null, rect.left, rect.top, rect.right, rect.bottom));
    }

    @Override public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
        ops.add(new Op("line", paint, null, null, x1, y1, x2, y2));
    }

    @Override public void drawPath(Path path, Paint paint) {
        RectF bounds = new RectF();
        // Only the exact bounds are kept, so two paths with the same bounds but different shapes
        // record the same.
        path.computeBounds(bounds, true);
        ops.add(new Op("path", paint, null, null, bounds.left, bounds.top, bounds.right, bounds.bottom));
    }

    @Override public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
        // The oval's right and bottom and the center flag are not recorded.
        ops.add(new Op("arc", paint, null, null, oval.left, oval.top, start, sweep));
    }

    @Override public void drawText(String text, float x, float y, Paint paint) {
        ops.add(new Op("text", paint, text, null, x, y));
    }

    @Override public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        // src is not recorded. The bitmap is kept by reference so that tests can read its pixels.
        ops.add(new Op("bitmap", paint, null, bitmap, dst.left, dst.top, dst.right, dst.bottom));
    }
}
