/*
 * Switches the audio gallery from its folder list to the item view of the tapped folder by writing
 * straight into the activity's fields. The folder is looked up in the static
 * AudioGalleryActivity.folders list by the position fixed when the listener was built, so that
 * list must keep the order it had at binding. The item adapter is notified only after
 * currentAudios has been refilled.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;

import com.normerio.audiomanagerplus.activities.AudioGalleryActivity;

/** Tap on a folder: clears the "quick_image" flag, opens the folder and lists its audio. */
public class AudioFolderClickListener implements View.OnClickListener {

    public final AudioGalleryActivity.FolderAdapter adapter;
    public final int position;

    public AudioFolderClickListener(AudioGalleryActivity.FolderAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        AudioGalleryActivity activity = adapter.activity;
        int position = this.position;
        // The flag reads as true when it has never been stored, so the first tap writes false and
        // every later tap skips the write.
        if (activity.appState.prefs.getBoolean("quick_image", true)) {
            SharedPreferences.Editor editor = activity.appState.prefs.edit();
            editor.putBoolean("quick_image", false);
            editor.apply();
        }
        activity.showingAudios = true;
        activity.invalidateOptionsMenu();
        // Selection counting starts again from zero for the newly opened folder.
        activity.selectedCount = 0;
        activity.currentFolderIndex = position;
        activity.showTitle(AudioGalleryActivity.folders.get(position).path);
        activity.folderTitle = AudioGalleryActivity.folders.get(position).path;
        activity.folderList.setVisibility(View.GONE);
        activity.coverLayout.setVisibility(View.VISIBLE);
        activity.itemList.removeAllViews();
        activity.itemList.invalidate();
        // Clearing and refilling keeps the same list object, so anything holding that reference
        // sees the new folder's items.
        activity.currentAudios.clear();
        activity.currentAudios.addAll(AudioGalleryActivity.folders.get(position).images);
        activity.itemAdapter.notifyDataSetChanged();
    }
}
