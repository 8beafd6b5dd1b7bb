/*
 * Reads notes from SQLite through one shared connection that is counted per open. openDatabase
 * fetches a writable database from the static helper only when the count rises to one, and release
 * closes it when the count falls to zero. getNotes opens, reads matching rows into Note objects,
 * then closes its cursor and releases, so each open is paired with one release.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.notes.listeners.Note;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseManager {
    public static DbHelper helper;

    public AtomicInteger openCount = new AtomicInteger();
    public static DatabaseManager instance;
    public static SQLiteDatabase database;

    /**
     * Returns notes whose status is 1 and whose is_fake is 1 when isFake is true, else 0. An empty
     * result gives an empty list, never null.
     */
    public synchronized ArrayList<Note> getNotes(boolean isFake) {
        ArrayList<Note> notes = new ArrayList<>();

        String str = "SELECT * FROM note WHERE status ='1' AND is_fake ='" + (isFake ? 1 : 0) + "'";
        Cursor cursor = openDatabase().rawQuery(str, null);

        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                Note note = new Note();
                note.id = cursor.getInt(cursor.getColumnIndex("id"));
                note.name = cursor.getString(cursor.getColumnIndex("name"));
                note.addedDate = cursor.getString(cursor.getColumnIndex("added_date"));
                note.modifiedDate = cursor.getString(cursor.getColumnIndex("modified_date"));
                note.message = cursor.getString(cursor.getColumnIndex("msg"));
                note.fake = cursor.getInt(cursor.getColumnIndex("is_fake"));
                cursor.getInt(cursor.getColumnIndex("status"));
                notes.add(note);
                cursor.moveToNext();
            }
        }

        // The cursor is closed before release because release may close the database the cursor
        // reads from.
        cursor.close();
        release();
        return notes;
    }

    public synchronized boolean release() {
        // Closing happens only on the step from 1 to 0, so two opens followed by two releases
        // close the database on the second release.
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
        return false;
    }

    public synchronized SQLiteDatabase openDatabase() {
        try {
            // Only the first opener fetches the database. If fetching throws, the count is
            // lowered again, so the next open fetches anew, and null is returned.
            if (openCount.incrementAndGet() == 1) {
                database = helper.getWritableDatabase();
            }
            return database;
        } catch (Exception e) {
            Log.e("Database", "Error opening DB in W mode ", e);
            openCount.decrementAndGet();
            return null;
        }
    }

}
