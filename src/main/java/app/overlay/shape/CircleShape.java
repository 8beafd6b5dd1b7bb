/*
 * Circle highlight whose radius is half the larger side of a Bounds rectangle, recomputed by
 * updateBounds unless autoRadius is off, and drawn centered on the given point.
 */
package app.overlay.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.overlay.bounds.Bounds;

public class CircleShape implements Shape {

    public int radius = 200;
    public boolean autoRadius = true;
    public int offset;

    // Constructor with auto radius based on bounds
    public CircleShape(Bounds bounds) {
        Rect rect = bounds.getRect();
        // The constructor ignores autoRadius; a 100x60 rect gives radius 50, replacing the 200
        // default.
        int radius = Math.max(rect.width(), rect.height()) / 2;
        this.radius = radius;
    }

    @Override
    public void updateBounds(Bounds bounds) {
        if (!autoRadius) return;

        Rect rect = bounds.getRect();
        this.radius = Math.max(rect.width(), rect.height()) / 2;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y) {
        if (radius <= 0) return;
        // Offset enlarges only the drawn radius; getHeight still reports radius times two.
        canvas.drawCircle(x, y, radius + offset, paint);
    }

    @Override
    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public int getHeight() {
        return radius * 2;
    }
}
