package app.statusscan;

import android.os.AsyncTask;
import android.os.Environment;

import c.v.y;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fills StatusRepository.imagePaths with status files. The clear runs on the UI thread before the
 * scan, so readers may briefly see an empty list.
 */
public final class ScanStatusTask extends AsyncTask {
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        StatusRepository.imagePaths.clear();
        StatusRepository.createStatusFolder();
    }

    @Override
    public Object doInBackground(Object[] p0) {
        f.c.a.a.c((String[])p0, "p0");
        StatusRepository repository = StatusRepository.instance;
        ArrayList statusPaths = new ArrayList();
        // listFiles() returns null when the folder is missing or unreadable. The null checks below
        // then let the task finish with no paths added.
        File resultsWhatsFolder = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses/");
        File[] statusFiles = resultsWhatsFolder.listFiles();
        if (statusFiles != null)
            if (statusFiles.length > 0) {
                // Sorting is skipped for a missing or empty listing.
                Arrays.sort(statusFiles, g.a.a.a.c.b_2.c);
            }

        if (statusFiles != null) {
            int index = 0;

            // collect image and video files only
            for(int length = statusFiles.length; index < length; ++index) {
                File imgFile = statusFiles[index];
                f.c.a.a.b(imgFile, "imgFile");
                String name = imgFile.getName();
                f.c.a.a.b(name, "imgFile.name");
                if (y.D(name, ".jpg", false, 2) || y.D(imgFile.getName(), ".jpeg", false, 2) ||y.D(imgFile.getName(), ".png", false, 2)||y.D(imgFile.getName(), ".mp4", false, 2)||y.D(imgFile.getName(), ".MP4", false, 2)) {
                    statusPaths.add(imgFile.getAbsolutePath());
                }
            }
        }

        // Paths are added in one call after the loop, not one by one during the scan.
        StatusRepository.imagePaths.addAll(statusPaths);
        // The result is the array's default toString text, not a path.
        return (((String[])p0).toString());
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute((String)result);
    }
}
