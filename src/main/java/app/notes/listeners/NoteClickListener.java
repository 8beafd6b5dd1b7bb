/*
 * Handles a tap on one row of the notes list. In selection mode it toggles that note's selection
 * by id; otherwise it makes the note current and opens its details.
 */
package app.notes.listeners;

import android.view.View;
import android.widget.ImageView;

import com.normerio.audiomanagerplus.notes.ListNotesActivity;


public final class NoteClickListener implements View.OnClickListener {
    public final ListNotesActivity.NoteAdapter adapter;
    public final int position;
    public final ListNotesActivity.NoteAdapter.NoteViewHolder viewHolder;

    public NoteClickListener(ListNotesActivity.NoteAdapter noteAdapter, int position, ListNotesActivity.NoteAdapter.NoteViewHolder viewHolder) {
        this.adapter = noteAdapter;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    public final void onClick(View view) {
        ListNotesActivity.NoteAdapter noteAdapter = this.adapter;
        ListNotesActivity listNotesActivity = noteAdapter.activity;
        if (listNotesActivity.isSelectionMode) {
            // The adapter gets the note's id plus this row's holder and icon view, so it can
            // update the row it belongs to.
            int noteId = noteAdapter.notes.get(this.position).id;
            ImageView imageView = this.viewHolder.getIconImage();
            noteAdapter.toggleSelection(noteId, this.viewHolder, imageView);
            return;
        }
        // Looks the note up by the position fixed when this listener was created, so that position
        // must still index the adapter's notes list.
        Note note = noteAdapter.notes.get(position);
        listNotesActivity.currentNote = null;
        listNotesActivity.currentNote = note;
        listNotesActivity.showNoteDetails(note);
    }
}
