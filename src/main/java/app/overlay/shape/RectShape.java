/*
 * Rectangle highlight kept as a Rect centered on the origin; updateBounds copies a view's size
 * into width and height, updateRect rebuilds the Rect, and draw shifts it to the given point.
 */
package app.overlay.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.overlay.bounds.Bounds;

public class RectShape implements Shape {

    public int width = 0;
    public int height = 0;
    public Rect bounds;
    public boolean fillWidth = false;
    public boolean autoUpdate = true;
    public int offset;

    public RectShape(int width, int height) {
        this.width = width;
        this.height = height;
        updateRect();
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int x, int y) {
        if(bounds.isEmpty()) return;
        // Each side moves outward by offset, so the drawn rectangle grows by twice offset in each
        // dimension.
        canvas.drawRect(bounds.left + x - offset, bounds.top + y - offset, bounds.right + x + offset, bounds.bottom + y + offset, paint);
    }

    @Override
    public void setOffset(int offset) {
        this.offset = offset;
    }

    // Update current bounds of shape
    @Override
    public void updateBounds(Bounds viewBounds){
        if(!autoUpdate) return;
        Rect viewRect = viewBounds.getRect();

        this.height = viewRect.height();
        // Integer.MAX_VALUE is halved in updateRect to about a billion each side, so the width is
        // effectively unbounded.
        this.width = fillWidth ? Integer.MAX_VALUE: viewRect.width();

        updateRect();
    }

    // Update shape with new width and height
    public final void updateRect(){
        bounds = new Rect(-width/2,-height/2,width/2,height/2);
    }

    @Override
    public int getHeight() {
        return height;
    }
}
