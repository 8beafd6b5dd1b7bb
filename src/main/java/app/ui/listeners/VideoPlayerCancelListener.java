/*
 * When the dialog is cancelled, refreshes the controller only while a MediaPlayer exists and is
 * not playing; while playback runs, or with no player at all, nothing happens.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.normerio.audiomanagerplus.activities.VideoPlayerActivity;

public class VideoPlayerCancelListener implements DialogInterface.OnCancelListener {
    public final VideoPlayerActivity activity;

    public VideoPlayerCancelListener(VideoPlayerActivity activity) { this.activity = activity; }

    @Override
    public void onCancel(DialogInterface dialog) {
        MediaPlayer player = activity.player;
        if (player != null && !player.isPlaying()) {
            activity.playerController.refresh();
        }
    }
}
