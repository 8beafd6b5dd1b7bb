/*
 * Completion callback for a media scan started by the video gallery's hide task; it keeps no
 * reference to the task and changes no state.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.audiomanagerplus.activities.VidGalleryActivity;

public class VideoScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public VideoScanListener(VidGalleryActivity.HideVideosTask task) {}
    @Override
    public void onScanCompleted(String s, Uri uri) {}
}
