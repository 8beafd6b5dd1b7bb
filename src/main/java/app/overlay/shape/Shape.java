package app.overlay.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.overlay.bounds.Bounds;

/**
 * Outline drawn centered on x, y; offset enlarges it outward on every side.
 */
public interface Shape {

    // Draw shape using coordinates
    void draw(Canvas canvas, Paint paint, int x, int y);

    // Set shape offset
    void setOffset(int offset);

    // Update computation of shape bounds
    void updateBounds(Bounds bounds);

    // Get height of shape
    int getHeight();
}
