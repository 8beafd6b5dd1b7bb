/*
 * Player callback that holds the hidden-audio activity; it overrides none of PlayerListener's
 * methods here.
 */
package app.ui.listeners;

import app.dialog.AudioPlayerView;
import com.normerio.audiomanagerplus.activities.HiddenAudioActivity;

public class HiddenAudioListener implements AudioPlayerView.PlayerListener {
  final HiddenAudioActivity activity;

  public HiddenAudioListener(HiddenAudioActivity activity) {
    this.activity = activity;
  }
}
