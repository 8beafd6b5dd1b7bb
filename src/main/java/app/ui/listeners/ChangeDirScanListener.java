/*
 * Completion callback for a media scan started by the directory change task; it keeps no reference
 * to the task and changes no state.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.normerio.audiomanagerplus.activities.ChangeDirActivity;

public class ChangeDirScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public ChangeDirScanListener(ChangeDirActivity.ChangeDirTask task) {}
    @Override
    public void onScanCompleted(String s, Uri uri) {}
}
