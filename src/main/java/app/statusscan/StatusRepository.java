/*
 * Holds process-wide static state for the status screens: the scanned path list, the folder where
 * statuses are saved, and the adapter to refresh after a scan. loadStatuses starts a
 * ScanStatusTask, which refills imagePaths.
 */
package app.statusscan;

import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

public final class StatusRepository {
    public static final StatusRepository instance = null;
    public static ArrayList<String> imagePaths = new ArrayList<String>();
    public static ArrayList<String> savedPaths = new ArrayList<>();
    public static String imageFolderPath;
    /** The list shown over imagePaths (Home's strip or the View all grid), told when a scan ends. */
    public static RecyclerView.Adapter statusAdapter;

    public static final void createStatusFolder() {
        // Resolves to the external storage root plus SaveAndroidStatus/status/; mkdirs also
        // creates any missing parent folders.
        File folder=new File(Environment.getExternalStorageDirectory().toString()+ "/SaveAndroidStatus/"+ "status" + "/");
        if(!folder.exists())
            folder.mkdirs();
        // This is assigned whether or not mkdirs succeeds. imageFolderPath stays null until
        // createStatusFolder has run.
        imageFolderPath=folder.getAbsolutePath();
    }

    public static final void loadStatuses() {
        new ScanStatusTask().execute(new String[0]);
    }
}
