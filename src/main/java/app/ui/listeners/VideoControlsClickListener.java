package app.ui.listeners;

import android.os.Handler;
import android.view.View;

import com.normerio.audiomanagerplus.activities.VideoPlayerActivity;

/** Tap on the video: shows the controls and hides them again 5 s later. */
public class VideoControlsClickListener implements View.OnClickListener {

    public final VideoPlayerActivity activity;
    public final Handler handler = new Handler();

    public VideoControlsClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When hidden, the controller's own show handles display; when shown, the panel is forced
        // visible, then hidden 5000 ms later.
        if (!this.activity.playerController.controlsVisible) {
            activity.playerController.show();
        } else {
            activity.playerController.controlsLayout.setVisibility(View.VISIBLE);
            // The Handler binds to the UI thread's looper, so the hide runs there; a later tap
            // replaces the hide still pending.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.playerController.controlsLayout.setVisibility(View.INVISIBLE);
                }
            }, 5000);
        }
    }
}
