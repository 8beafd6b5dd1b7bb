/*
 * Completion callback for the rescan requested after an image deletion; it keeps no reference to
 * the task and changes no state.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class ImageDeleteScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public ImageDeleteScanListener(ImageDeleteTask task) {}
    @Override
    public void onScanCompleted(String s, Uri uri) {}
}
