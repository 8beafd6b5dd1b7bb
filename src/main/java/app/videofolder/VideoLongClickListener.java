/*
 * Plays a video on long press by starting DemoVideoView with the video's path and the path of its
 * parent folder.
 */
package app.videofolder;

import android.content.Intent;
import android.view.View;

import com.normerio.audiomanagerplus.activities.DemoVideoView;

import java.io.File;

public class VideoLongClickListener implements View.OnLongClickListener {

    public final VideoListAdapter adapter;
    public final int position;

    @Override
    public boolean onLongClick(View v) {
        adapter.activity.startActivity(new Intent(adapter.activity, DemoVideoView.class)
                .putExtra("path", (adapter.videos.get(this.position)).path)
                .putExtra("VideoFolderActivity",
                        (new File(adapter.videos.get(position).path))
                                .getParentFile().getAbsolutePath()));
        // Returning true consumes the long press, so the click listener does not also fire and
        // toggle selection.
        return true;
    }

    public VideoLongClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
