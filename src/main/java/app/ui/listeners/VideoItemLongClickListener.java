/*
 * Sets activityStarted on VidGalleryActivity, then starts DemoVideoView for a result under request
 * code 202. The video's path goes in under path and its parent directory under
 * VideoFolderActivity. Both are read from the activity's videos list at the bound position, so
 * that list and the grid must share the same indexing.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.normerio.audiomanagerplus.activities.DemoVideoView;
import com.normerio.audiomanagerplus.activities.VidGalleryActivity;

import java.io.File;

/** Long press on a video: plays it in the DemoVideoView screen. */
public class VideoItemLongClickListener implements View.OnLongClickListener {

    public final VidGalleryActivity.VideoGridAdapter adapter;
    public final int position;

    public VideoItemLongClickListener(VidGalleryActivity.VideoGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.activity.activityStarted = true;
        Intent intent = new Intent(adapter.activity, DemoVideoView.class);
        intent.putExtra("path", adapter.activity.videos.get(this.position).path);
        intent.putExtra("VideoFolderActivity",
                new File(adapter.activity.videos.get(this.position).path)
                        .getParentFile().getAbsolutePath());
        adapter.activity.startActivityForResult(intent, 202);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
