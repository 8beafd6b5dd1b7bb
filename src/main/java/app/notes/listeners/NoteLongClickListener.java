/*
 * A long press on a notes row turns on selection mode and selects that row's note. Once selection
 * mode is on, further long presses change nothing.
 */
package app.notes.listeners;

import android.view.View;
import android.widget.ImageView;

import com.normerio.audiomanagerplus.notes.ListNotesActivity;


public final class NoteLongClickListener implements View.OnLongClickListener {
    public final ListNotesActivity.NoteAdapter adapter;
    public final int position;
    public final ListNotesActivity.NoteAdapter.NoteViewHolder viewHolder;

    public NoteLongClickListener(ListNotesActivity.NoteAdapter noteAdapter, int position, ListNotesActivity.NoteAdapter.NoteViewHolder viewHolder) {
        this.adapter = noteAdapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    public final boolean onLongClick(View view) {
        ListNotesActivity.NoteAdapter noteAdapter = this.adapter;
        if (!noteAdapter.activity.isSelectionMode) {
            ListNotesActivity listNotesActivity = noteAdapter.activity;
            // The mode flag is set before the toggle, so later taps on rows take the selection
            // branch of NoteClickListener.
            listNotesActivity.isSelectionMode = true;
            int noteId = noteAdapter.notes.get(this.position).id;
            ImageView imageView = this.viewHolder.getIconImage();
            noteAdapter.toggleSelection(noteId, this.viewHolder, imageView);
        }
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }
}
