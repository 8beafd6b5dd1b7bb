/*
 * Fills a circle centred in the padded area, with a radius equal to half of the smaller content
 * dimension.
 */
package app.passcode.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Simple view which draws a circle of a specified color.
 */
public class ColorCircleView extends View {


    public int color = Color.BLACK;
    public Paint paint;

    public ColorCircleView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        // invalidate schedules a redraw, so the new color shows on the next frame.
        this.color = color;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // centerX and centerY are half the content size, and adding the start padding gives the
        // true centre. For example, a width of 100 with padding 10 on each side gives centerX 40
        // and a centre at 50; a height of 60 with padding 10 gives centerY 20, so the radius is
        // min(40, 20) = 20.
        final double centerX = 0.5 * (getWidth() - getPaddingLeft() - getPaddingRight());
        final double centerY = 0.5 * (getHeight() - getPaddingTop() - getPaddingBottom());
        final double startX = getPaddingLeft();
        final double startY = getPaddingTop();

        final double radius = Math.min(centerX, centerY);

        paint.setColor(color);
        canvas.drawCircle((int) (startX + centerX), (int) (startY + centerY), (int) radius, paint);
    }
}
