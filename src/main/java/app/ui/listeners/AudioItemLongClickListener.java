/*
 * Plays the pressed item through the activity's audioPlayer, calling show before play with the
 * path taken from the adapter's items at the bound position. Returning true consumes the long
 * press, so no click follows it.
 */
package app.ui.listeners;

import android.view.View;

import com.normerio.audiomanagerplus.activities.AudioGalleryActivity;

/** Long press on an audio item: opens audioPlayer and hands it the file's path. */
public class AudioItemLongClickListener implements View.OnLongClickListener {

    public final AudioGalleryActivity.ItemAdapter adapter;
    public final int position;

    public AudioItemLongClickListener(AudioGalleryActivity.ItemAdapter adapter, int position) {
        this.adapter = adapter; this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        AudioGalleryActivity activity = adapter.activity;
        activity.audioPlayer.show();
        activity.audioPlayer.play(adapter.items.get(this.position).path);
        return true;
    }
}
