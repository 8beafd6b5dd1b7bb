package app.ui.listeners;

import android.content.DialogInterface;

import app.player.VideoPlayerController;
import com.normerio.audiomanagerplus.activities.VideoPlayerActivity;

/** OK of the seek dialog: seeks to the chosen position and refreshes the controller. */
public class VideoSeekDialogListener implements DialogInterface.OnClickListener {
    public final VideoPlayerActivity activity;
    public final long position; // chosen by the user

    public VideoSeekDialogListener(VideoPlayerActivity activity, long position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        VideoPlayerController ctrl = activity.playerController;
        // The long position is cast to int for seekTo; values above Integer.MAX_VALUE would wrap.
        ctrl.playerHost.seekTo((int) this.position);
        // refresh follows the seek so the controller shows the new position.
        ctrl.refresh();
    }
}
