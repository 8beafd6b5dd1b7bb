/*
 * Loads one active note by id off the main thread, then returns the notes screen to its list view.
 * doInBackground queries the note table while holding a lock on the activity's DatabaseManager,
 * filtering on status 1 and on the activity's fake mode, and stores the result in the activity's
 * currentNote. onPostExecute then runs on the main thread, hides the edit layout, shows the list,
 * reloads the notes and resets the viewing flags.
 */
package app.notes.listeners;

import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import com.normerio.audiomanagerplus.notes.ListNotesActivity;

import app.ViewIds;
import app.database.DatabaseManager;

public final class LoadNoteTask extends AsyncTask<String, Void, String> {
    public final ListNotesActivity activity;
    public final int noteId;

    public LoadNoteTask(ListNotesActivity listNotesActivity, int noteId) {
        this.activity = listNotesActivity;
        this.noteId = noteId;
    }

    public final void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            this.activity.findViewById(ViewIds.rlEditNoteLayout).setVisibility(View.GONE);
            this.activity.findViewById(ViewIds.rlListNoteArea).setVisibility(View.VISIBLE);
            this.activity.loadNotes();
            // The flags change before invalidateOptionsMenu, so the rebuilt menu sees the list
            // state.
            this.activity.isViewingNote = false;
            this.activity.currentMode = 0;
            this.activity.invalidateOptionsMenu();
        } catch (Throwable e) {
            // On any failure the same reset runs again, and currentNoteId is also set to -1.
            this.activity.findViewById(ViewIds.rlEditNoteLayout).setVisibility(View.GONE);
            this.activity.findViewById(ViewIds.rlListNoteArea).setVisibility(View.VISIBLE);
            this.activity.loadNotes();
            this.activity.isViewingNote = false;
            this.activity.currentMode = 0;
            this.activity.invalidateOptionsMenu();
            this.activity.currentNoteId = -1;
        }
    }

    public final String doInBackground(String... params) {
        DatabaseManager databaseManager = this.activity.getDbManager();
        // Fake mode maps to 1 and normal mode to 0, matching the is_fake column, so a note saved
        // in one mode is not found from the other.
        int isFake = this.activity.isFakeMode() ? 1 : 0;
        int id = this.noteId;
        Note note;
        // Holding the shared manager's lock keeps this openDatabase/release pair from interleaving
        // with other code that locks the same manager, such as SaveNoteTask.
        synchronized (databaseManager) {
            // If no row matches, currentNote ends up as an empty Note with id 0 and null text
            // fields rather than null.
            note = new Note();
            String query = "SELECT * FROM note WHERE status ='1' AND id ='" + id + "' AND is_fake ='" + isFake + "'";
            Cursor cursor = databaseManager.openDatabase().rawQuery(query, null);
            // Only the first matching row is read.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                note = new Note();
                note.id = cursor.getInt(cursor.getColumnIndex("id"));
                note.name = cursor.getString(cursor.getColumnIndex("name"));
                note.addedDate = cursor.getString(cursor.getColumnIndex("added_date"));
                note.modifiedDate = cursor.getString(cursor.getColumnIndex("modified_date"));
                note.message = cursor.getString(cursor.getColumnIndex("msg"));
                note.fake = cursor.getInt(cursor.getColumnIndex("is_fake"));
                cursor.getInt(cursor.getColumnIndex("status"));
                cursor.moveToNext();
            }
            cursor.close();
            databaseManager.release();
        }
        this.activity.currentNote = note;
        return "";
    }
}
