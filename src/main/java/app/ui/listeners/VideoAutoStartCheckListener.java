package app.ui.listeners;

import android.widget.CompoundButton;

import com.normerio.audiomanagerplus.activities.VideoPlayerActivity;

// VideoAutoStartCheckListener — 자동 시작 체크박스
// "ALWASE_START_TRACK_" 설정으로 트랙 자동 선택 여부 저장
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
