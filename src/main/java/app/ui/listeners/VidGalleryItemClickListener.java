/*
 * Toggles the selected flag of one video in the open folder and moves the activity's selectedCount
 * to match. It then reports the new count to refreshSelection and rebinds only that row.
 */
package app.ui.listeners;

import android.view.View;

import com.normerio.audiomanagerplus.activities.VidGalleryActivity;

/** Tap on a video of the open folder: selects or unselects it. */
public class VidGalleryItemClickListener implements View.OnClickListener {
  public final VidGalleryActivity.VideoGridAdapter adapter;
  public final int position;

  public VidGalleryItemClickListener(VidGalleryActivity.VideoGridAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    if (adapter.videos.get(position).selected) {
      adapter.videos.get(position).selected = false;
      adapter.activity.selectedCount -= 1;
      // The count is clamped to 0..list size even if it drifts from the flags; in a 3-video folder
      // it never goes above 3 or below 0.
      if (adapter.activity.selectedCount < 0) adapter.activity.selectedCount = 0;
    } else {
      adapter.videos.get(position).selected = true;
      adapter.activity.selectedCount += 1;
      if (adapter.activity.selectedCount > adapter.videos.size())
        adapter.activity.selectedCount = adapter.videos.size();
    }
    // The screen gets the new count first, then only this row is rebound to show its new state.
    adapter.activity.refreshSelection(adapter.activity.selectedCount);
    adapter.notifyItemChanged(position);
  }
}
