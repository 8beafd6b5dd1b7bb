/*
 * Builds a media-provider query for the audio files in one folder, escaping the folder path so
 * that its characters match literally in SQL LIKE.
 */
package app.audiomanager;

import android.content.Context;
import android.database.Cursor;

import app.medialibrary.ExternalFilesTable;
import app.medialibrary.FileColumns;

public final class AudioQuery {
   // Audio files lying directly in the folder, not in its subfolders, newest first.
   public static final Cursor queryAudioInFolder(Context context, String folderPath) {
      // Backslash is escaped first so the escapes added for % and _ are not doubled. For example,
      // "/sdcard/My_Music" becomes "/sdcard/My\_Music/", so _ matches only an underscore and the
      // trailing / keeps "/sdcard/My_Music2" out.
      folderPath = folderPath.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "/";
      return context.getContentResolver().query(ExternalFilesTable.CONTENT_URI, FileColumns.PROJECTION, "_data LIKE ? ESCAPE '\\' AND _data NOT LIKE ? ESCAPE '\\'  AND (mime_type LIKE ? OR mime_type LIKE ?)", new String[]{folderPath + "%", folderPath + "%/%", "audio%", "application/ogg"}, "date_added DESC");
   }
}
