package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the system media provider (authority "media"), which the host here lacks. Before
 * each query or delete it indexes the files under external storage, as the media scanner would,
 * into an in-memory table with the legacy columns the app reads; query() runs the caller's
 * projection, selection and sort order on it (selections that close the WHERE parenthesis to add
 * a GROUP BY work as they did on the legacy provider), and delete() removes the matching files
 * with their rows. Not declared in the manifest: the start class and the tests register it.
 */
public class MediaStoreStandIn extends ContentProvider {

    static final int TYPE_NONE = 0, TYPE_IMAGE = 1, TYPE_AUDIO = 2, TYPE_VIDEO = 3;

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, _display_name TEXT,"
                + " title TEXT, _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                + " mime_type TEXT, media_type INTEGER, bucket_id TEXT, bucket_display_name TEXT, parent INTEGER,"
                + " duration INTEGER)");
        return true;
    }

    /** Brings the table in line with the files on disk: new files get a row, rows of gone files go. */
    private void index() {
        Set<String> onDisk = new HashSet<>();
        walk(Environment.getExternalStorageDirectory(), onDisk);
        try (Cursor cursor = db.rawQuery("SELECT _data FROM files", null)) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (!onDisk.remove(path)) db.delete("files", "_data=?", new String[]{path});
            }
        }
        for (String path : onDisk) {
            File file = new File(path);
            String name = file.getName();
            String mime = mimeType(name);
            File folder = file.getParentFile();
            String bucketId = String.valueOf(folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
            ContentValues values = new ContentValues();
            values.put("_data", path);
            values.put("_display_name", name);
            values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            values.put("_size", file.length());
            values.put("date_added", file.lastModified() / 1000);
            values.put("date_modified", file.lastModified() / 1000);
            values.put("datetaken", file.lastModified());
            values.put("mime_type", mime);
            values.put("media_type", mime == null ? TYPE_NONE : mime.startsWith("image/") ? TYPE_IMAGE
                    : mime.startsWith("video/") ? TYPE_VIDEO : TYPE_AUDIO);
            values.put("bucket_id", bucketId);
            values.put("bucket_display_name", folder.getName());
            // Holds the bucket id, not the _id of the folder's own row as in the system provider;
            // folders get no rows here.
            values.put("parent", Long.parseLong(bucketId));
            // Always 0; the system provider stores the real length in milliseconds for audio and
            // video.
            values.put("duration", 0);
            db.insert("files", null, values);
        }
    }

    /** Collects the files of a tree, leaving out hidden files and folders as the scanner did. */
    private static void walk(File dir, Set<String> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.getName().startsWith(".")) continue;
            if (child.isDirectory()) walk(child, out);
            else out.add(child.getAbsolutePath());
        }
    }

    static String mimeType(String name) {
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "jpg":
            case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "mkv": return "video/x-matroska";
            case "webm": return "video/webm";
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            case "aac": return "audio/aac";
            case "wav": return "audio/x-wav";
            case "amr": return "audio/amr";
            case "ogg": return "application/ogg";
            default: return null;
        }
    }

    /** The rows a content URI covers: content://media/external/{images,video,audio}/media or .../file. */
    private static String scope(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // Only this segment counts: the volume and a trailing row id are ignored, so an item URI
        // covers its whole table, unlike the system provider.
        String table = segments.size() > 1 ? segments.get(1) : "file";
        switch (table) {
            case "images": return "media_type = " + TYPE_IMAGE;
            case "video": return "media_type = " + TYPE_VIDEO;
            case "audio": return "media_type = " + TYPE_AUDIO;
            default: return "1";
        }
    }

    private static String where(Uri uri, String selection) {
        return "(" + scope(uri) + ")" + (selection == null || selection.isEmpty() ? "" : " AND (" + selection + ")");
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        index();
        String columns = projection == null ? "*" : String.join(", ", projection);
        String sql = "SELECT " + columns + " FROM files WHERE " + where(uri, selection)
                + (sortOrder == null ? "" : " ORDER BY " + sortOrder);
        return db.rawQuery(sql, selectionArgs);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        index();
        int deleted = 0;
        try (Cursor cursor = db.rawQuery("SELECT _id, _data FROM files WHERE " + where(uri, selection), selectionArgs)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(1)).delete();
                deleted += db.delete("files", "_id=?", new String[]{cursor.getString(0)});
            }
        }
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        // The system provider names the MIME type of a URI; here it is always null.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is inserted and null comes back; the system provider adds a row and returns its
        // URI.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing; the system provider updates the matching rows.
        return 0;
    }
}
