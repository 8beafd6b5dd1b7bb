/*
 * Handles a tap on a folder row by starting VideoListActivity for that folder. The folder path
 * goes under the extra key VideoFolderActivity.
 */
package app.videofolder;

import android.content.Intent;
import android.view.View;

import com.normerio.audiomanagerplus.vidgallary.VideoListActivity;

public class FolderClickListener implements View.OnClickListener {

    public final FolderAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, VideoListActivity.class);
        intent.putExtra("VideoFolderActivity", ((VideoFolder)this.adapter.folders.get(this.position)).folderPath);
        // Started for result with request code 1, so any result from the video list returns to
        // VideoFolderActivity under that code.
        adapter.activity.startActivityForResult(intent, 1);
    }

    public FolderClickListener(FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
