/*
 * Whenever the dialog is cancelled, for example by Back or a tap outside it, calls refresh on the
 * activity's playerController and leaves the dialog itself alone.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.normerio.audiomanagerplus.activities.VideoPlayerActivity;

public class VideoControllerCancelListener implements DialogInterface.OnCancelListener {
    public final VideoPlayerActivity activity;

    public VideoControllerCancelListener(VideoPlayerActivity activity) { this.activity = activity; }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.playerController.refresh();
    }
}
