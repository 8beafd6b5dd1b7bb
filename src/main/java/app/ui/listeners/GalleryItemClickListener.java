/*
 * Tapping a gallery grid cell flips that image's selected flag and moves the activity's
 * selectedCount by one to match. It then passes the count to refreshSelection and redraws only
 * that cell.
 */
package app.ui.listeners;

import android.view.View;

import com.normerio.audiomanagerplus.activities.GalleryActivity;

public class GalleryItemClickListener implements View.OnClickListener {
  public final GalleryActivity.ImageAdapter adapter;
  public final int position;

  public GalleryItemClickListener(GalleryActivity.ImageAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    if (adapter.images.get(position).selected) {
      adapter.images.get(position).selected = false;
      adapter.activity.selectedCount -= 1;
      // The count is clamped to the range 0 to images.size() in both directions.
      if (adapter.activity.selectedCount < 0) adapter.activity.selectedCount = 0;
    } else {
      adapter.images.get(position).selected = true;
      adapter.activity.selectedCount += 1;
      if (adapter.activity.selectedCount > adapter.images.size())
        adapter.activity.selectedCount = adapter.images.size();
    }
    adapter.activity.refreshSelection(adapter.activity.selectedCount);
    // notifyItemChanged redraws just this position rather than the whole grid.
    adapter.notifyItemChanged(position);
  }
}
