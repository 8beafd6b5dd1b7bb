/*
 * Works as a ProgressTask callback: onWorkerRun appends one MusicFolder per row of a media store
 * query to the activity's folders list. onComplete wraps that same list in a new
 * MusicFolderAdapter set on folderList.
 */
package app.ui.listeners;

import android.database.Cursor;

import app.audiomanager.ProgressTask;
import com.normerio.audiomanagerplus.activities.MusicPickerrActivy;
import app.medialibrary.ExternalFilesTable;
import app.medialibrary.FileColumns;

import java.io.File;

/**
 * Loads the picker's folder list: asks the media store for the folders that hold audio files.
 */
public class MusicFolderLoadTask implements ProgressTask.Callback {
    public final MusicPickerrActivy activity;

    public MusicFolderLoadTask(MusicPickerrActivy activity) {
        this.activity = activity;
    }

    @Override
    public void onWorkerRun() {
        Cursor cursor = null;
        try {
            // The selection closes the parenthesis the provider puts around it and appends a GROUP
            // BY on parent, so the query returns one row per parent folder among rows with
            // media_type = 2.
            cursor = activity.getContentResolver().query(
                    ExternalFilesTable.CONTENT_URI,
                    FileColumns.FOLDER_PROJECTION,
                    "media_type = 2) GROUP BY (parent",
                    null,
                    "date_added DESC"
            );

            // The result of moveToFirst is not checked: a null cursor or an empty result throws on
            // the first read, the catch prints the error, and folders keeps whatever had already
            // been added.
            cursor.moveToFirst();
            do {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                // The folder's name is the parent directory of the row's _data path, while the
                // full file path is what the MusicFolder stores.
                String folderName = new File(path).getParentFile().getName();
                int count = cursor.getInt(cursor.getColumnIndex("dataCount"));

                activity.folders.add(activity.new MusicFolder(folderName, count, path));
            } while (cursor.moveToNext());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on success and after a caught exception
            // alike.
            if (cursor != null) cursor.close();
        }
    }

    @Override
    public void onComplete() {
        activity.folderList.setAdapter(activity.new MusicFolderAdapter(activity.folders));
    }
}
