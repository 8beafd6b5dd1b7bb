/*
 * Long-press handler for the photo grid. It reads and sets the static selectionMode flag on
 * HiddenCamPhotosActivity and selects the pressed item through the static toggle helper.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.normerio.audiomanagerplus.activities.HiddenCamPhotosActivity;

/** Long-press on a hidden-camera photo: starts selection mode with the pressed photo selected. */
public final class HiddenCamPhotosLongClickListener implements AdapterView.OnItemLongClickListener {
  private final HiddenCamPhotosActivity activity;

  public HiddenCamPhotosLongClickListener(HiddenCamPhotosActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // Only a long press made outside selection mode starts it and selects the pressed photo;
    // within selection mode a long press changes nothing.
    if (!HiddenCamPhotosActivity.selectionMode) {
      HiddenCamPhotosActivity.selectionMode = true;
      HiddenCamPhotosActivity.toggleItemSelection(this.activity, position);
    }

    // The press is consumed in both cases, so the grid does not also report an item click for it.
    return true;
  }
}
