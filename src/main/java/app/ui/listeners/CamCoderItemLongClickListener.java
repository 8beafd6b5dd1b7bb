/*
 * Long-pressing a row in the hidden camcorder list turns on the activity's shared static
 * item-select mode and marks the pressed row through the activity's toggle helper.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.normerio.audiomanagerplus.activities.HiddenCamCoderActivity;

public final class CamCoderItemLongClickListener implements AdapterView.OnItemLongClickListener {
  private final HiddenCamCoderActivity activity;

  public CamCoderItemLongClickListener(HiddenCamCoderActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // Only the first long press enters the mode and marks a row; later ones do nothing. True is
    // always returned, so the press is consumed.
    if (!HiddenCamCoderActivity.itemSelectMode) {
      HiddenCamCoderActivity.itemSelectMode = true;
      HiddenCamCoderActivity.toggleItemSelection(this.activity, position);
    }

    return true;
  }
}
