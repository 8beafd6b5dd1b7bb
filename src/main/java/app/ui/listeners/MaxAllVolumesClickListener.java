/*
 * Holds the audio settings activity and, when clicked, hands it to the static maxAllVolumes
 * helper, which sets the volumes for that screen.
 */
package app.ui.listeners;

import android.view.View;

import com.normerio.audiomanagerplus.activities.AudioManagerSettingsActivity;

/** The settings screen's Max All button: turns every volume up to its maximum. */
public class MaxAllVolumesClickListener implements View.OnClickListener {

    /**
     * The screen passed to the static helper on each click, fixed when the listener is built.
     */
    public final AudioManagerSettingsActivity activity;

    public MaxAllVolumesClickListener(AudioManagerSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The static helper takes the activity as its argument; the clicked view plays no part.
        AudioManagerSettingsActivity.maxAllVolumes(this.activity);
    }
}
