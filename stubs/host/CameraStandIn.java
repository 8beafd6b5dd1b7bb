package host;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the camera app, which the host here lacks: it answers an ACTION_IMAGE_CAPTURE or
 * ACTION_VIDEO_CAPTURE request as the camera would, by writing the picture (a small JPEG) or the
 * recording (a few bytes) to the request's EXTRA_OUTPUT; the caller then hands the returned data
 * to the requesting screen with RESULT_OK.
 */
public final class CameraStandIn {

    private CameraStandIn() {
    }

    public static Intent answer(Context context, Intent request) throws IOException {
        // Requires EXTRA_OUTPUT; a camera app asked for a picture without it returns a thumbnail
        // in the "data" extra instead.
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = context.getContentResolver().openOutputStream(output)) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
                Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
                picture.eraseColor(Color.rgb(30, 136, 229));
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                out.write("recording".getBytes(StandardCharsets.UTF_8));
            }
        }
        return new Intent().setData(output);
    }
}
