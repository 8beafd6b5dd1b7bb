/*
 * Long-pressing a gallery image shows a preview of it in the activity's previewHelper container,
 * replacing any preview already there. The preview's close label hides and empties that container
 * again.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.TextView;

import app.preview.QuickPreviewView;
import com.normerio.audiomanagerplus.R;
import com.normerio.audiomanagerplus.activities.GalleryActivity;

public class ImagePreviewLongClickListener implements View.OnLongClickListener {
  GalleryActivity.ImageAdapter adapter;
  int position;

  public ImagePreviewLongClickListener(GalleryActivity.ImageAdapter adapter, int pos) {
    this.adapter = adapter;
    this.position = pos;
  }

  @Override
  public boolean onLongClick(View v) {
    QuickPreviewView helperView = new QuickPreviewView(adapter.activity);
    helperView.setImagePreview(adapter.images.get(position).path);
    TextView closeButton = helperView.findViewById(R.id.ttclose);
    closeButton.setOnClickListener(new View.OnClickListener() {
      // Closing both hides and empties the container, so the preview view is dropped rather than
      // kept hidden.
      @Override
      public void onClick(View v) {
        adapter.activity.previewHelper.setVisibility(View.GONE);
        adapter.activity.previewHelper.removeAllViews();
      }
    });
    adapter.activity.previewHelper.setVisibility(View.VISIBLE);
    // Emptying the container before adding keeps at most one preview in it, even after repeated
    // long presses.
    adapter.activity.previewHelper.removeAllViews();
    adapter.activity.previewHelper.addView(helperView);
    return true;
  }
}
