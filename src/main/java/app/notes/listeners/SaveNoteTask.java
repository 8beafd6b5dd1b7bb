package app.notes.listeners;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.widget.RelativeLayout;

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

    public final void onPostExecute(String str) {
        String str2 = str;
        super.onPostExecute(str2);
        int i = (int) this.resultHolder.element;
        if (i != -1) {
            ((Note) this.noteHolder.element).id = i;
        }
        RelativeLayout relativeLayout = (RelativeLayout) this.activity.findViewById(ViewIds.rlEditNoteLayout);
        relativeLayout.setVisibility(8);
        RelativeLayout relativeLayout2 = (RelativeLayout) this.activity.findViewById(ViewIds.rlListNoteArea);
        relativeLayout2.setVisibility(0);
        this.activity.loadNotes();
        this.activity.isViewingNote = false;
        ListNotesActivity listNotesActivity = this.activity;
        listNotesActivity.currentMode = 0;
        this.activity.invalidateOptionsMenu();
        ListNotesActivity listNotesActivity2 = this.activity;
        listNotesActivity2.currentNoteId = -1;
        try {
            ListNotesActivity.hideKeyboard(listNotesActivity2);
        } catch (Throwable th) {
        }
    }

    public final String doInBackground(String... strArr) {
        DatabaseManager databaseManager = this.activity.getDbManager();
        Note note = (Note) this.noteHolder.element;
        long insertedId;
        synchronized (databaseManager) {
            ContentValues values = new ContentValues();
            values.put("name", note.name);
            values.put("added_date", note.addedDate);
            values.put("modified_date", note.modifiedDate);
            values.put("msg", note.message);
            values.put("is_fake", Integer.valueOf(note.fake));
            // 4 is SQLiteDatabase.CONFLICT_IGNORE
            insertedId = databaseManager.openDatabase().insertWithOnConflict("note", null, values, 4);
            databaseManager.release();
        }
        this.resultHolder.element = insertedId;
        return "";
    }
}
