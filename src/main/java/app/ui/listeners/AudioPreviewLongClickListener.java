/*
 * On a long press of an audio row, opens the picker screen's audio player and plays the file at
 * this row's position in the adapter's list.
 */
package app.ui.listeners;

import android.view.View;

import com.normerio.audiomanagerplus.activities.MusicPickerrActivy;

public class AudioPreviewLongClickListener implements View.OnLongClickListener {
  private final MusicPickerrActivy.AudioAdapter adapter;
  private final int position;

  public AudioPreviewLongClickListener(MusicPickerrActivy.AudioAdapter adapter, int pos) {
    this.adapter = adapter;
    this.position = pos;
  }

  @Override
  public boolean onLongClick(View v) {
    adapter.activity.audioPlayer.show();
    adapter.activity.audioPlayer.play(adapter.audios.get(position).path);
    // Returning true consumes the long press, so the row's click listener, which toggles
    // selection, does not also fire.
    return true;
  }
}
