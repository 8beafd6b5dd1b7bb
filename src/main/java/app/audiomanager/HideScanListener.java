/*
 * Scan-completion callback for HideTask's output files; it holds no state and does nothing when a
 * scan finishes.
 */
package app.audiomanager;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class HideScanListener implements MediaScannerConnection.OnScanCompletedListener {


    public HideScanListener(FileUtils.HideTask task) {
    }


    @Override
    public void onScanCompleted(String path, Uri uri) {


    }
}
