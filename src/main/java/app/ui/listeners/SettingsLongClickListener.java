package app.ui.listeners;

import android.view.View;

import com.normerio.audiomanagerplus.activities.AudioManagerSettingsActivity;

public class SettingsLongClickListener implements View.OnLongClickListener {
    public final AudioManagerSettingsActivity activity;

    public SettingsLongClickListener(AudioManagerSettingsActivity activity) { this.activity = activity; }

    @Override
    public boolean onLongClick(View v) {
        // True consumes the long press, so no click follows and nothing else happens.
        return true;
    }
}
