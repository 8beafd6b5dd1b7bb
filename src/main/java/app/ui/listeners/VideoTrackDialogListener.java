/*
 * Applies the track picked in the dialog: which indexes the activity's tracks list, and each
 * entry's index is passed to MediaPlayer.selectTrack. The controller is then updated, and
 * trackDialog is dismissed.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.widget.TextView;

import app.player.VideoPlayerController;
import com.normerio.audiomanagerplus.activities.VideoPlayerActivity;

public class VideoTrackDialogListener implements DialogInterface.OnClickListener {
    public final VideoPlayerActivity activity;

    public VideoTrackDialogListener(VideoPlayerActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.player.selectTrack((activity.tracks.get(which)).index);
        VideoPlayerController controller = activity.playerController;
        VideoPlayerController.PlayerHost host = controller.playerHost;
        // Without a playerHost, only the track switch and the dismissal happen.
        if (host != null) {
            // After the track change, seeks 800 ms ahead and refreshes the position and the time
            // shown.
            controller.seeking = true;
            // At 61000 ms the seek goes to 61800 ms, and that same value is formatted for the time
            // text, so the label shows the seek target rather than a fresh position read.
            int position = (int) (host.getCurrentPosition() + 800L);
            controller.playerHost.seekTo(position);
            controller.refresh();
            TextView timeText = controller.currentTimeText;
            if (timeText != null) {
                timeText.setText(controller.formatTime(position));
            }
        }
        // The dismissal sits outside the host check, so it runs whether or not a host exists,
        // provided selectTrack has not thrown.
        activity.trackDialog.dismiss();
    }
}
