package app.notes.listeners;

import android.view.View;
import android.widget.ImageView;

import com.normerio.audiomanagerplus.notes.ListNotesActivity;


public final class NoteLongClickListener implements View.OnLongClickListener {
    public final ListNotesActivity.NoteAdapter adapterHolder;
    public final int position;
    public final ListNotesActivity.NoteAdapter.NoteViewHolder viewHolder;

    public NoteLongClickListener(ListNotesActivity.NoteAdapter noteAdapter, int i, ListNotesActivity.NoteAdapter.NoteViewHolder viewHolder2) {
        this.adapterHolder = noteAdapter;
        this.position = i;
        this.viewHolder = viewHolder2;
    }

    public final boolean onLongClick(View view) {
        ListNotesActivity.NoteAdapter noteAdapter = this.adapterHolder;
        if (!noteAdapter.activity.isSelectionMode) {
            ListNotesActivity listNotesActivity = noteAdapter.activity;
            listNotesActivity.isSelectionMode = true;
            int i = noteAdapter.notes.get(this.position).id;
            ListNotesActivity.NoteAdapter.NoteViewHolder viewHolder2 = this.viewHolder;
            ImageView imageView = viewHolder2.getIconImage();
            noteAdapter.toggleSelection(i, viewHolder2, imageView);
        }
        return true;
    }
}
