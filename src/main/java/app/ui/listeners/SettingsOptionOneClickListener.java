package app.ui.listeners;

import android.view.View;

import com.normerio.audiomanagerplus.activities.AudioManagerSettingsActivity;

/** Passes a click of the settings screen's button on to the activity. */
public class SettingsOptionOneClickListener implements View.OnClickListener {

    public final AudioManagerSettingsActivity activity;

    public SettingsOptionOneClickListener(AudioManagerSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The static helper takes the activity as its argument; the clicked view plays no part.
        AudioManagerSettingsActivity.maxAllVolumes(this.activity);
    }
}
