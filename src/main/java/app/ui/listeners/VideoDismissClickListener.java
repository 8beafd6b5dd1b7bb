/*
 * Every button of the dialog leads to the same playerController refresh, whatever value which
 * holds; the dialog object is not touched.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.normerio.audiomanagerplus.activities.VideoPlayerActivity;

public class VideoDismissClickListener implements DialogInterface.OnClickListener {
    public final VideoPlayerActivity activity;

    public VideoDismissClickListener(VideoPlayerActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.playerController.refresh();
    }
}
