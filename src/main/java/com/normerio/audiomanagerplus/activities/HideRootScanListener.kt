/*
 * Receives media-scan completion callbacks and ignores the path and uri.
 */
package com.normerio.audiomanagerplus.activities

import android.media.MediaScannerConnection
import android.net.Uri

object HideRootScanListener : MediaScannerConnection.OnScanCompletedListener {
    override fun onScanCompleted(path: String?, uri: Uri?) {

    }
}
