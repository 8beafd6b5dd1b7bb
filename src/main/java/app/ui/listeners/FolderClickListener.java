/*
 * Opening a folder row in the music picker resets the selection count and records a current
 * folder. It then starts a background scan of that folder through ProgressTask with a
 * FolderScanCallback.
 */
package app.ui.listeners;

import android.view.View;

import app.audiomanager.ProgressTask;
import com.normerio.audiomanagerplus.activities.MusicPickerrActivy;

import java.io.File;

public class FolderClickListener implements View.OnClickListener {
  private final MusicPickerrActivy.MusicFolderAdapter adapter;
  private final int position;

  public FolderClickListener(MusicPickerrActivy.MusicFolderAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    MusicPickerrActivy activity = adapter.activity;
    String path = adapter.folders.get(position).path;
    activity.selectedCount = 0;
    // The current folder is the directory that contains the row's stored path, e.g. /a/b/c.mp3
    // gives /a/b; the callback queries audio in that directory.
    activity.currentFolder = new File(path).getParentFile().getAbsolutePath();
    new ProgressTask(activity, new FolderScanCallback(activity, path)).execute();
  }
}
