/*
 * Toggles one video's selected flag on tap and keeps VideoListActivity's selectedCount in step
 * with it.
 */
package app.videofolder;

import android.view.View;

public class VideoSelectListener implements View.OnClickListener {

    public final VideoListAdapter adapter;
    public final int position;

    @Override
    public void onClick(View v) {
        // toggle selection and keep the selected count within [0, size]
        if ((this.adapter.videos.get(this.position)).selected) {
            (this.adapter.videos.get(this.position)).selected = false;
            adapter.activity.selectedCount--;
            // For example, deselecting while the count is already 0 would give -1, so the count is
            // reset to 0.
            if (adapter.activity.selectedCount < 0) {
                adapter.activity.selectedCount = 0;
            }
        } else {
            (adapter.videos.get(this.position)).selected = true;
            adapter.activity.selectedCount++;
            // For example, with 5 videos and a count already at 5, selecting another leaves the
            // count at 5 rather than 6.
            if (adapter.activity.selectedCount > adapter.videos.size()) {
                adapter.activity.selectedCount = adapter.videos.size();
            }
        }

        // The activity is told about the new count first. Then only this cell is redrawn, which
        // reruns onBindViewHolder to update the tick and alpha.
        adapter.activity.updateSelection();
        adapter.notifyItemChanged(this.position);
    }

    public VideoSelectListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

}
