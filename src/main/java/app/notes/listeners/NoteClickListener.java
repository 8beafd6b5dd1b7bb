package app.notes.listeners;

import android.view.View;
import android.widget.ImageView;

import com.normerio.audiomanagerplus.notes.ListNotesActivity;


public final class NoteClickListener implements View.OnClickListener {
    public final ListNotesActivity.NoteAdapter adapterHolder;
    public final int position;
    public final ListNotesActivity.NoteAdapter.NoteViewHolder viewHolder;

    public NoteClickListener(ListNotesActivity.NoteAdapter noteAdapter, int i, ListNotesActivity.NoteAdapter.NoteViewHolder viewHolder2) {
        this.adapterHolder = noteAdapter;
        this.position = i;
        this.viewHolder = viewHolder2;
    }

    public final void onClick(View view) {
        ListNotesActivity.NoteAdapter noteAdapter = this.adapterHolder;
        ListNotesActivity listNotesActivity = noteAdapter.activity;
        if (listNotesActivity.isSelectionMode) {
            int i = noteAdapter.notes.get(this.position).id;
            ListNotesActivity.NoteAdapter.NoteViewHolder viewHolder2 = this.viewHolder;
            ImageView imageView = viewHolder2.getIconImage();
            noteAdapter.toggleSelection(i, viewHolder2, imageView);
            return;
        }
        Object obj = noteAdapter.notes.get(position);
        Note note = (Note) obj;
        listNotesActivity.currentNote = null;
        listNotesActivity.currentNote = note;
        listNotesActivity.showNoteDetails(note);
    }
}
