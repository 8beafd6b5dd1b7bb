/*
 * A base AppCompatActivity that loads the shared preference object in onCreate and offers toolbar,
 * title and toast helpers to its subclasses. dispatchCapture picks a photo or a video by the
 * subclass type and a folder by MyApplication.isFakeMode. It stores the target file and its
 * content uri in statics and starts the camera app for a result. The static helpers rotate a
 * bitmap by its EXIF data and format a timestamp.
 */
package app.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.normerio.audiomanagerplus.MyApplication;
import com.normerio.audiomanagerplus.R;
import com.normerio.audiomanagerplus.activities.HiddenCamPhotosActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.audiomanager.AppDirectories;
import app.audiomanager.AudioManagerPrefs;
import titlefactory.FontLoader;

/**
 * Base of the app's screens: the preference store, the toolbar with its styled title, toasts, and
 * the flags a screen sets while it has sent the user to an outside screen (share chooser, system
 * settings, player).
 */
public class CaptureActivity extends AppCompatActivity {

    /**
     * Set in onCreate, so it is null before super.onCreate has run in a subclass.
     */
    public AudioManagerPrefs appState;
    public Toolbar toolbar;
    public boolean exiting;
    public boolean activityStarted;

    /** The file the camera app writes the last capture to, in the hidden-camera folder. */
    public static File outputFile;
    /** The content uri of outputFile handed to the camera app. */
    public static Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appState = AudioManagerPrefs.getInstance(this);
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null right after setSupportActionBar, so it needs no check
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_btn);
    }

    /** Sets the action-bar title (a screen name, or a "3/7" selection count). */
    public void showTitle(String title) {
        // This method may run before any toolbar is set, so the action bar is checked first.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(FontLoader.createTitle(this, title));
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hands a capture to the camera app, into the hidden-camera folder of the vault in use: a
     * photo (request 4399) for the hidden-camera photos screen, a recording (request 4398) for
     * the recorder.
     */
    public void dispatchCapture() {
        // The kind of capture depends only on the runtime class: every subclass except
        // HiddenCamPhotosActivity records video.
        boolean photo = this instanceof HiddenCamPhotosActivity;
        // In fake mode the decoy vault's folders are used, so captures never mix between the two
        // vaults.
        File dir = photo
                ? (MyApplication.isFakeMode ? AppDirectories.vaultHiddenCamImagesDir : AppDirectories.hiddenCamImagesDir)
                : (MyApplication.isFakeMode ? AppDirectories.vaultHiddenCamVideoDir : AppDirectories.hiddenCamVideoDir);
        // The name is a prefix, the current time in milliseconds and an extension, so two captures
        // made in the same millisecond would get the same name.
        outputFile = new File(dir, (photo ? "IMG_" : "VID_") + System.currentTimeMillis() + (photo ? ".jpg" : ".mp4"));
        // The authority must match a FileProvider declared as the package name plus ".provider",
        // and the file must lie in a path that provider exposes; otherwise this call throws.
        captureUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", outputFile);
        Intent intent = new Intent(photo ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        // These grants let the camera app write through the content uri, which it cannot do with a
        // raw file path.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, photo ? 4399 : 4398);
    }

    /** The bitmap turned upright by the EXIF orientation of the picture at uri. */
    public static Bitmap fixRotation(Context context, Bitmap bitmap, Uri uri) throws IOException {
        int degrees;
        // try-with-resources closes the stream even when ExifInterface throws; the IOException
        // then goes to the caller.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            degrees = new ExifInterface(in).getRotationDegrees();
        }
        // With no rotation, the same bitmap object is returned without a copy.
        if (degrees == 0) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 degree turn swaps width and height in the new bitmap. The filter flag
        // smooths the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static String formatDate(long millis) {
        // A new formatter is created on every call, so no formatter instance is ever shared
        // between threads. The pattern uses a 12-hour clock with an AM/PM marker and a short month
        // name in the default locale.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(millis));
    }
}
