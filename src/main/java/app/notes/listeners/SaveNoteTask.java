package app.notes.listeners;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.widget.RelativeLayout;

import com.normerio.audiomanagerplus.notes.ListNotesActivity;

import app.ViewIds;
import app.database.DatabaseManager;
import f.c.a.a;
import f.c.a.b_2;
import f.c.a.c_2;

public final class SaveNoteTask extends AsyncTask<String, Void, String> {
    public final ListNotesActivity activity;
    public final c_2 noteHolder;
    public final b_2 resultHolder;

    public SaveNoteTask(ListNotesActivity listNotesActivity, b_2 resultRef, c_2 noteRef) {
        this.activity = listNotesActivity;
        this.resultHolder = resultRef;
        this.noteHolder = noteRef;
    }

    public final void onPostExecute(String str) {
        String str2 = str;
        super.onPostExecute(str2);
        int i = (int) this.resultHolder.b;
        if (i != -1) {
            ((Note) this.noteHolder.b).id = i;
        }
        RelativeLayout relativeLayout = (RelativeLayout) this.activity.findCachedView(ViewIds.rlEditNoteLayout);
        a.b(relativeLayout, "rlEditNoteLayout");
        relativeLayout.setVisibility(8);
        RelativeLayout relativeLayout2 = (RelativeLayout) this.activity.findCachedView(ViewIds.rlListNoteArea);
        a.b(relativeLayout2, "rlListNoteArea");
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
        a.c(strArr, "params");
        DatabaseManager databaseManager = this.activity.getMDBHelper();
        Note note = (Note) this.noteHolder.b;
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
            databaseManager.closeDatabase();
        }
        this.resultHolder.b = insertedId;
        return "";
    }
}
