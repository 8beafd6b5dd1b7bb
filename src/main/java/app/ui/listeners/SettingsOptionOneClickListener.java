package app.ui.listeners;

import android.view.View;

import com.normerio.audiomanagerplus.activities.AudioManagerSettingsActivity;

// SettingsOptionOneClickListener — 설정 화면 버튼 클릭을 액티비티에 전달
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
