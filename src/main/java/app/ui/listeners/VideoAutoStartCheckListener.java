package app.ui.listeners;

import android.widget.CompoundButton;

import com.normerio.audiomanagerplus.activities.VideoPlayerActivity;

/**
 * The "always" check box: stores under "ALWASE_START_TRACK_" whether the track dialog opens as a
 * video starts.
 */
public class VideoAutoStartCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final VideoPlayerActivity activity;

    public VideoAutoStartCheckListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Writes the checked state as is under ALWASE_START_TRACK_, so unchecking stores false
        // rather than removing the key.
        if (checked) {
            this.activity.playerPrefs.putBoolean("ALWASE_START_TRACK_", true).apply();
        } else {
            this.activity.playerPrefs.putBoolean("ALWASE_START_TRACK_", false).apply();
        }
    }
}
