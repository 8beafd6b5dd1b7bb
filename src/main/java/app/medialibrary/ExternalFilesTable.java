/*
 * Holds the content uri of the media provider's files table on the external volume, the table that
 * AudioQuery reads.
 */
package app.medialibrary;

import android.net.Uri;
import android.provider.MediaStore;

/** The media provider's table of every file on external storage (media_type, parent, mime_type, _data). */
public final class ExternalFilesTable {
    public static final Uri CONTENT_URI = MediaStore.Files.getContentUri("external");
}
