/*
 * Keeps the activity's selectedCount in step with the selected flags of the adapter's items. It
 * then redraws the list, rebuilds the options menu, and picks both the title and the select-all or
 * unselect-all control from the new count.
 */
package app.ui.listeners;

import android.view.View;

import com.normerio.audiomanagerplus.activities.AudioGalleryActivity;

import java.io.File;

/** Tap on an audio item: toggles its selection, counts it in selectedCount, updates the screen. */
public class AudioItemClickListener implements View.OnClickListener {

    public final AudioGalleryActivity.ItemAdapter adapter;
    public final int position;

    public AudioItemClickListener(AudioGalleryActivity.ItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        boolean selected;
        if (adapter.items.get(position).selected) {
            // The count is decremented first and then clamped at zero, so it never goes negative:
            // a count of 0 with an item still flagged would give -1 and is reset to 0.
            int count = --adapter.activity.selectedCount;
            selected = false;
            if (count < 0) adapter.activity.selectedCount = 0;
        } else {
            selected = true;
            // The increment is capped at the item count, so with 10 items and a count already at
            // 10 the count stays 10.
            if (++adapter.activity.selectedCount > adapter.items.size()) {
                adapter.activity.selectedCount = adapter.items.size();
            }
        }
        adapter.items.get(position).selected = selected;
        // The menu is recreated so that it reflects the updated selectedCount.
        adapter.activity.invalidateOptionsMenu();
        adapter.notifyDataSetChanged();
        // Shows for example 3/10 while anything is selected, otherwise the folder name taken from
        // folderTitle.
        adapter.activity.showTitle(
                adapter.activity.selectedCount > 0
                        ? (adapter.activity.selectedCount + "/" + adapter.items.size())
                        : new File(adapter.activity.folderTitle).getName());
        // Once every item is counted as selected, the control offers unselect-all; at any lower
        // count it offers select-all.
        if (adapter.activity.selectedCount == adapter.items.size()) {
            adapter.activity.showUnselectAll();
        } else {
            adapter.activity.showSelectAll();
        }
    }
}
