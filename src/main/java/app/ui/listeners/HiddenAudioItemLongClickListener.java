/*
 * Long-pressing a hidden-audio row enters selection mode and toggles that row. This happens only
 * while playbackEnabled is true and selection mode is not already on.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.normerio.audiomanagerplus.activities.HiddenAudioActivity;

public class HiddenAudioItemLongClickListener implements AdapterView.OnItemLongClickListener {
  private final HiddenAudioActivity activity;

  public HiddenAudioItemLongClickListener(HiddenAudioActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    if (this.activity.playbackEnabled) {
      if (!this.activity.selectionMode) {
        this.activity.selectionMode = true;
        HiddenAudioActivity.toggleItem(this.activity, position);
      }
    }
    // Returning true in every case consumes the press.
    return true;
  }
}
