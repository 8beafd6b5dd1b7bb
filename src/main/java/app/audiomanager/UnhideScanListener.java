/*
 * Scan-completion callback for UnhideTask's restored files; it holds no state and does nothing
 * when a scan finishes.
 */
package app.audiomanager;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class UnhideScanListener implements MediaScannerConnection.OnScanCompletedListener {


    public UnhideScanListener(FileUtils.UnhideTask task) {
    }


    @Override
    public void onScanCompleted(String path, Uri uri) {


    }
}
