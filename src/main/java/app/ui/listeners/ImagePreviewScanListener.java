/*
 * Completion callback for a media scan started by the preview's unhide task; it keeps no reference
 * to the task and changes no state.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.audiomanagerplus.activities.ImagePreviewActivity;

public class ImagePreviewScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public ImagePreviewScanListener(ImagePreviewActivity.UnhideImageTask task) {}
    @Override
    public void onScanCompleted(String s, Uri uri) {}
}
