package app.ui.listeners;

import android.view.View;

import com.normerio.audiomanagerplus.activities.AudioManagerSettingsActivity;

public class SettingsOptionTwoClickListener implements View.OnClickListener {
    public final AudioManagerSettingsActivity activity;

    public SettingsOptionTwoClickListener(AudioManagerSettingsActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // Counterpart to the option-one button: calls minAllVolumes with this activity.
        AudioManagerSettingsActivity.minAllVolumes(activity);
    }
}
