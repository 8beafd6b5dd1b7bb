/*
 * Reports a view's window-relative rectangle and center, querying getLocationInWindow on each call
 * so results follow layout changes.
 */
package app.overlay.bounds;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewBounds implements Bounds {

    // View to find bounds
    public final View view;

    public ViewBounds(View view){
        this.view = view;
    }

    @Override
    public Rect getRect() {
        int[] coords = new int[2];

        view.getLocationInWindow(coords);

        int x0 = coords[0];
        int y0 = coords[1];
        // Uses the measured size here, e.g. location (10,20) with measure 100x50 gives
        // Rect(10,20,110,70).
        int x1 = coords[0] + view.getMeasuredWidth();
        int y1 = coords[1] + view.getMeasuredHeight();

        return new Rect(x0, y0, x1, y1);
    }

    @Override
    public Point getCenter() {
        int[] coords = new int[2];
        view.getLocationInWindow(coords);
        // Uses the laid-out width, not the measured one; halving rounds down, so width 101 at x 10
        // gives 60.
        int x = coords[0] + view.getWidth()/2;
        int y = coords[1] + view.getHeight()/2;
        return new Point(x,y);
    }
}
