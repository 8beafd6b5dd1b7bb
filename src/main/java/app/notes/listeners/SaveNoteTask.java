/*
 * Inserts a note on a background thread, then returns the notes screen to its list view. The note
 * and the insert result travel through Kotlin Ref holders shared with the caller. doInBackground
 * writes the new row id into resultHolder, and onPostExecute copies it into the note's id unless
 * the insert failed, then hides the edit layout, reloads the list, resets the viewing state and
 * hides the keyboard.
 */
package app.notes.listeners;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;

import com.normerio.audiomanagerplus.notes.ListNotesActivity;

import app.ViewIds;
import app.database.DatabaseManager;
import kotlin.jvm.internal.Ref;

public final class SaveNoteTask extends AsyncTask<String, Void, String> {
    public final ListNotesActivity activity;
    public final Ref.ObjectRef<Note> noteHolder;
    public final Ref.LongRef resultHolder;

    public SaveNoteTask(ListNotesActivity listNotesActivity, Ref.LongRef resultRef, Ref.ObjectRef<Note> noteRef) {
        this.activity = listNotesActivity;
        this.resultHolder = resultRef;
        this.noteHolder = noteRef;
    }

    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        // insertWithOnConflict returns -1 when no row was inserted, and in that case the note
        // keeps its previous id; the long row id is narrowed to int.
        int insertedId = (int) this.resultHolder.element;
        if (insertedId != -1) {
            this.noteHolder.element.id = insertedId;
        }
        this.activity.findViewById(ViewIds.rlEditNoteLayout).setVisibility(View.GONE);
        this.activity.findViewById(ViewIds.rlListNoteArea).setVisibility(View.VISIBLE);
        this.activity.loadNotes();
        this.activity.isViewingNote = false;
        this.activity.currentMode = 0;
        this.activity.invalidateOptionsMenu();
        this.activity.currentNoteId = -1;
        // Any error from hiding the keyboard is ignored, and the list reset above has already
        // happened by then.
        try {
            ListNotesActivity.hideKeyboard(this.activity);
        } catch (Throwable e) {
        }
    }

    public final String doInBackground(String... params) {
        DatabaseManager databaseManager = this.activity.getDbManager();
        Note note = this.noteHolder.element;
        long insertedId;
        // Uses the same lock as LoadNoteTask on this manager, so their open and release calls do
        // not interleave.
        synchronized (databaseManager) {
            ContentValues values = new ContentValues();
            values.put("name", note.name);
            values.put("added_date", note.addedDate);
            values.put("modified_date", note.modifiedDate);
            values.put("msg", note.message);
            values.put("is_fake", Integer.valueOf(note.fake));
            // CONFLICT_IGNORE skips a row that would break a constraint and yields -1 instead of
            // throwing.
            insertedId = databaseManager.openDatabase().insertWithOnConflict("note", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            databaseManager.release();
        }
        this.resultHolder.element = insertedId;
        return "";
    }
}
