/*
 * A Glide bitmap transformation that rotates each image by a fixed angle in degrees and ignores
 * the requested output size. The cache key is built from the angle, so the same image rotated by
 * different angles is cached separately.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {
    public float degrees=0f;

    public RotateTransformation(Context context,float rotateRotationAngle) {
        super();
        this.degrees = rotateRotationAngle;
    }

    @Override public Bitmap transform(BitmapPool pool, Bitmap toTransform,
                              int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(),
                matrix, true);
    }

    /**
     * For example, 90f gives "rotate90.0", and updateDiskCacheKey feeds that as UTF-8 bytes into
     * the digest.
     */
    public String getId() {
        return "rotate" + degrees;
    }

    @Override public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(StandardCharsets.UTF_8));
    }
}
