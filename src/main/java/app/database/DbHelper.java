/*
 * Opens, and on first use creates, the single-table notes database at version 1. Its file path is
 * built from AppDirectories.dbDir, so that static must already be set when a DbHelper is
 * constructed.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

import app.audiomanager.AppDirectories;

/**
 * The notes database, kept in the vault's DB folder (AppDirectories.dbDir) so that it moves with
 * the hidden files. Table note: status 1 marks a live row, is_fake 1 a note of the decoy vault.
 */
public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        // Passing an absolute path makes SQLiteOpenHelper open that file instead of one in the
        // app's private databases folder. The application context is used so the helper holds no
        // reference to an activity.
        super(context.getApplicationContext(), AppDirectories.dbDir.getAbsolutePath() + File.separator + "notes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY aliases the rowid, so an insert without an id gets the next
        // number. The defaults make a new row live (status 1) and not a decoy note (is_fake 0)
        // unless the insert says otherwise.
        db.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY, name TEXT, added_date TEXT, modified_date TEXT, msg TEXT, is_fake INTEGER DEFAULT 0, status INTEGER DEFAULT 1)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
