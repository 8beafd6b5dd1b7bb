package app.medialibrary;

/** Columns read from ExternalFilesTable. */
public final class FileColumns {
    /** The audio files of a folder: path and size. */
    public static final String[] PROJECTION = {"_data", "_size"};
    /** One row per folder (the query groups by parent): a file of it and how many audio files it holds. */
    public static final String[] FOLDER_PROJECTION = {"_data", "COUNT(_id) AS dataCount"};
}
