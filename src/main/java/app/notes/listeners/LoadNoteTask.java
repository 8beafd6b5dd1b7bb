package app.notes.listeners;

import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.RelativeLayout;

import com.normerio.audiomanagerplus.notes.ListNotesActivity;

import app.ViewIds;
import app.database.DatabaseManager;

public final class LoadNoteTask extends AsyncTask<String, Void, String> {
    public final ListNotesActivity activity;
    public final int noteId;

    public LoadNoteTask(ListNotesActivity listNotesActivity, int i) {
        this.activity = listNotesActivity;
        this.noteId = i;
    }

    public final void onPostExecute(String str) {
        String str2 = str;
        super.onPostExecute(str2);
        try {
            RelativeLayout relativeLayout = (RelativeLayout) this.activity.findViewById(ViewIds.rlEditNoteLayout);
            relativeLayout.setVisibility(8);
            RelativeLayout relativeLayout2 = (RelativeLayout) this.activity.findViewById(ViewIds.rlListNoteArea);
            relativeLayout2.setVisibility(0);
            this.activity.loadNotes();
            this.activity.isViewingNote = false;
            ListNotesActivity listNotesActivity = this.activity;
            this.activity.getClass();
            listNotesActivity.currentMode = 0;
            this.activity.invalidateOptionsMenu();
        } catch (Throwable th) {
            RelativeLayout relativeLayout3 = (RelativeLayout) this.activity.findViewById(ViewIds.rlEditNoteLayout);
            relativeLayout3.setVisibility(8);
            RelativeLayout relativeLayout4 = (RelativeLayout) this.activity.findViewById(ViewIds.rlListNoteArea);
            relativeLayout4.setVisibility(0);
            this.activity.loadNotes();
            this.activity.isViewingNote = false;
            ListNotesActivity listNotesActivity2 = this.activity;
            listNotesActivity2.currentMode = 0;
            this.activity.invalidateOptionsMenu();
            this.activity.currentNoteId = -1;
        }
    }

    public final String doInBackground(String... strArr) {
        DatabaseManager databaseManager = this.activity.getDbManager();
        int isFake = this.activity.isFakeMode() ? 1 : 0;
        int id = this.noteId;
        Note note;
        synchronized (databaseManager) {
            note = new Note();
            String query = "SELECT * FROM note WHERE status ='1' AND id ='" + id + "' AND is_fake ='" + isFake + "'";
            Cursor cursor = databaseManager.openDatabase().rawQuery(query, null);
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
