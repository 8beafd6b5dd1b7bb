/*
 * A tap on a hidden-audio row plays it or, in selection mode, toggles its selection. Playing shows
 * the player area, hides two menu items, stops any current playback and replaces the player
 * layout's content with a new AudioPlayerView for the tapped position.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.AudioPlayerView;
import com.normerio.audiomanagerplus.activities.HiddenAudioActivity;

public class HiddenAudioItemClickListener implements AdapterView.OnItemClickListener {
  private final HiddenAudioActivity activity;

  public HiddenAudioItemClickListener(HiddenAudioActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (!this.activity.selectionMode) {
      this.activity.playerLayout.setVisibility(View.VISIBLE);
      this.activity.optionsMenuItem.setVisible(false);
      this.activity.hideAddMenuItem.setVisible(false);
      if (this.activity.playerController != null) {
        boolean playing = false;
        try {
          // Any Throwable from isPlaying() is logged and treated as not playing, so a new player
          // is still built.
          playing = this.activity.playerController.mediaPlayer.isPlaying();
        } catch (Throwable e) {
          e.printStackTrace();
        }
        if (playing)
          this.activity.playerController.stopPlayback();
      }
      // Old views are removed first, so the layout holds only the new player.
      this.activity.playerLayout.removeAllViews();
      this.activity.playerController = new AudioPlayerView(this.activity, this.activity.audioItems, position, this.activity.playerCallback);
      this.activity.playerLayout.addView(this.activity.playerController);
      // playbackEnabled is cleared while the player is shown, and HiddenAudioItemLongClickListener
      // ignores long presses until it is set again.
      this.activity.playbackEnabled = false;
    } else {
      HiddenAudioActivity.toggleItem(this.activity, position);
    }
  }
}
