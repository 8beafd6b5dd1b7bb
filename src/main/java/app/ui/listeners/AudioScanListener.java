/*
 * Completion callback for a media scan started by the audio gallery's hide task; it keeps no
 * reference to the task and changes no state.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.audiomanagerplus.activities.AudioGalleryActivity;

public class AudioScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public AudioScanListener(AudioGalleryActivity.HideAudioTask task) {}
    @Override
    public void onScanCompleted(String path, Uri uri) {}
}
