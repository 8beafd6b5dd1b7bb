package app.overlay.bounds;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Supplies a target's window rectangle and center to shapes.
 */
public interface Bounds {

    // Get center point of bounds
    Point getCenter();

    // Get current bounds rect
    Rect getRect();
}
