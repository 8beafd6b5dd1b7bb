package imagezoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the pinch-zoom touch helper library of the image quick preview, which is not
 * served here. Set on an ImageView, it zooms for real: two fingers scale the picture around their
 * focus (1x to 5x), one finger drags a zoomed picture, the picture is kept on screen, and the
 * callback hears each gesture end.
 */
public class ZoomTouchListener implements View.OnTouchListener {

    public interface Callback {
        void onGestureEnd();
    }

    private static final float MAX_ZOOM = 5f;

    private final Callback callback;
    private final ScaleGestureDetector scaleDetector;
    private final Matrix matrix = new Matrix();
    private ImageView view;
    private Drawable fitted;
    private float zoom = 1f, lastX, lastY;

    public ZoomTouchListener(Context context, Callback callback) {
        this.callback = callback;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView image = (ImageView) v;
        Drawable drawable = image.getDrawable();
        if (drawable == null) return false;
        if (image != view || drawable != fitted) fit(image, drawable);
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    apply();
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                callback.onGestureEnd();
                break;
        }
        return true;
    }

    /** Starts from the picture fitted in the view, as fitCenter shows it. */
    private void fit(ImageView image, Drawable drawable) {
        view = image;
        fitted = drawable;
        zoom = 1f;
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, image.getWidth(), image.getHeight()), Matrix.ScaleToFit.CENTER);
        image.setScaleType(ImageView.ScaleType.MATRIX);
        image.setImageMatrix(matrix);
    }

    /** Keeps the picture centred where it is smaller than the view and edge to edge where larger. */
    private void apply() {
        RectF bounds = new RectF(0, 0, fitted.getIntrinsicWidth(), fitted.getIntrinsicHeight());
        matrix.mapRect(bounds);
        float width = view.getWidth(), height = view.getHeight();
        float dx = bounds.width() <= width ? (width - bounds.width()) / 2 - bounds.left
                : bounds.left > 0 ? -bounds.left : bounds.right < width ? width - bounds.right : 0;
        float dy = bounds.height() <= height ? (height - bounds.height()) / 2 - bounds.top
                : bounds.top > 0 ? -bounds.top : bounds.bottom < height ? height - bounds.bottom : 0;
        matrix.postTranslate(dx, dy);
        view.setImageMatrix(matrix);
    }
}
