/*
 * Opens a folder in the video picker. The click switches the activity into video mode and
 * refreshes its menu, then resets the selection count and stores the folder index in a static
 * field. It titles the screen with the folder name, swaps the folder list for the video grid and
 * refills the video list from that folder.
 */
package app.ui.listeners;

import android.view.View;

import com.normerio.audiomanagerplus.activities.VidGalleryActivity;

/** Tap on a folder row: shows that folder's videos in the grid, titled with the folder name. */
public class VidGalleryFolderClickListener implements View.OnClickListener {
  public final VidGalleryActivity.FolderAdapter adapter;
  public final int position;

  public VidGalleryFolderClickListener(VidGalleryActivity.FolderAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    VidGalleryActivity activity = adapter.activity;
    // Setting showingVideos before invalidateOptionsMenu means the rebuilt menu already sees video
    // mode.
    activity.showingVideos = true;
    activity.invalidateOptionsMenu();
    // The count starts from 0 for the newly opened folder.
    activity.selectedCount = 0;
    VidGalleryActivity.currentFolderIndex = position;
    // defaultTitle is kept as well as shown, so the screen can go back to the folder name later.
    activity.defaultTitle = VidGalleryActivity.folders.get(position).name;
    activity.showTitle(activity.defaultTitle);
    activity.folderList.setVisibility(View.GONE);
    activity.coverLayout.setVisibility(View.VISIBLE);
    // The list is refilled in place rather than replaced, so anything holding this same list
    // object sees the new folder's videos after the notify.
    activity.videos.clear();
    activity.videos.addAll(VidGalleryActivity.folders.get(position).images);
    activity.videoAdapter.notifyDataSetChanged();
  }
}
