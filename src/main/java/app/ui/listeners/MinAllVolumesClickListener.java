/*
 * Holds the audio settings activity and, on each click, passes it to the static minAllVolumes
 * helper; the clicked view plays no part.
 */
package app.ui.listeners;

import android.view.View;

import com.normerio.audiomanagerplus.activities.AudioManagerSettingsActivity;

public class MinAllVolumesClickListener implements View.OnClickListener {
    /**
     * The screen the helper acts on, set once by the constructor.
     */
    public final AudioManagerSettingsActivity activity;

    public MinAllVolumesClickListener(AudioManagerSettingsActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // Counterpart to the Max All button: calls minAllVolumes with this activity.
        AudioManagerSettingsActivity.minAllVolumes(activity);
    }
}
