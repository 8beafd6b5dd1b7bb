/*
 * Tapping a row in the music picker's audio list flips its selected flag and keeps the activity's
 * selectedCount between 0 and the list size. It then refreshes the options menu, the list, the
 * title and the select-all control from that count.
 */
package app.ui.listeners;

import android.view.View;

import com.bumptech.glide.Glide;
import com.normerio.audiomanagerplus.R;
import com.normerio.audiomanagerplus.activities.MusicPickerrActivy;

import java.io.File;

public class ItemSelectClickListener implements View.OnClickListener {
  private final MusicPickerrActivy.AudioAdapter adapter;
  private final int position;

  public ItemSelectClickListener(MusicPickerrActivy.AudioAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    boolean value = true;
    if (adapter.audios.get(position).selected) {
      // A selected row is being unselected, so the count drops; otherwise it rises and the flag is
      // set to true below.
      value = false;
      adapter.activity.selectedCount--;
      if (adapter.activity.selectedCount < 0) adapter.activity.selectedCount = 0;
    } else {
      adapter.activity.selectedCount++;
      if (adapter.activity.selectedCount > adapter.audios.size())
        adapter.activity.selectedCount = adapter.audios.size();
    }
    adapter.audios.get(position).selected = value;
    adapter.activity.invalidateOptionsMenu();
    // notifyDataSetChanged redraws every row, not just the tapped one.
    adapter.notifyDataSetChanged();
    // The title shows progress such as 3/10 while anything is selected, and the current folder's
    // name when nothing is.
    adapter.activity.showTitle(adapter.activity.selectedCount > 0 ? (adapter.activity.selectedCount + "/" + adapter.audios.size()) : new File(adapter.activity.currentFolder).getName());

    if (adapter.activity.selectedCount == adapter.audios.size()) {
      // everything is selected: offer to unselect
      MusicPickerrActivy activity = adapter.activity;
      Glide.with(activity).load(R.drawable.ic_select_all).into(activity.selectAllIcon);
      activity.selectAllLabel.setText("Unselect");
    } else {
      // Any partial selection, including none, restores the default select-all icon and label
      // through resetSelectIcon.
      adapter.activity.resetSelectIcon();
    }
  }
}
