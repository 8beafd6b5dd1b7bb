package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import d.c.a.m.i.m.c_2;
import d.c.a.m.k.d.d_2;

/**
 * Rotates the whole bitmap by degrees and ignores outWidth and outHeight, so the output is sized
 * from the rotated source.
 */
public class RotateTransformation extends d_2 {
    public float degrees=0f;

    public RotateTransformation(Context context,float rotateRotationAngle) {
        super(context);
        this.degrees = rotateRotationAngle;
    }

    @Override public Bitmap b(c_2 pool, Bitmap toTransform,
                              int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // With a rotation matrix the result size follows the rotated bounds, so 90 degrees swaps
        // width and height. The true flag filters the resampled pixels.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(),
                matrix, true);
    }

    /**
     * The id carries the angle, so each rotation gets its own id, e.g. 90f gives "rotate90.0".
     */
    @Override public String getId() {
        return "rotate" + degrees;
    }
}
