/*
 * Scans the WhatsApp statuses folder and fills the shared StatusRepository.imagePaths list.
 * onPreExecute runs on the main thread: it clears the list and makes sure the save folder exists.
 * doInBackground collects matching file paths newest first and appends them. onPostExecute then
 * tells the registered adapter to redraw.
 */
package app.statusscan;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class ScanStatusTask extends AsyncTask {
    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Clearing before each scan stops repeated scans from piling up duplicate entries.
        StatusRepository.imagePaths.clear();
        StatusRepository.createStatusFolder();
    }

    @Override
    public Object doInBackground(Object[] params) {
        ArrayList statusPaths = new ArrayList();
        File resultsWhatsFolder = new File(Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/.Statuses/");
        // listFiles returns null when the folder is missing or unreadable; in that case the list
        // simply stays empty.
        File[] statusFiles = resultsWhatsFolder.listFiles();
        if (statusFiles != null)
            if (statusFiles.length > 0) {
                // LASTMODIFIED_REVERSE orders files by descending modification time, so the newest
                // status comes first.
                Arrays.sort(statusFiles, org.apache.commons.io.comparator.LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            }

        if (statusFiles != null) {
            int index = 0;

            // collect image and video files only
            for(int length = statusFiles.length; index < length; ++index) {
                File file = statusFiles[index];
                String name = file.getName();
                // The extension check is case-sensitive except for mp4. For example, clip.MP4 is
                // kept but PHOTO.JPG is not.
                if (name.endsWith(".jpg") || file.getName().endsWith(".jpeg") ||file.getName().endsWith(".png")||file.getName().endsWith(".mp4")||file.getName().endsWith(".MP4")) {
                    statusPaths.add(file.getAbsolutePath());
                }
            }
        }

        StatusRepository.imagePaths.addAll(statusPaths);
        return (((String[])params).toString());
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        // The adapters hold imagePaths itself; they only redraw once told that it has changed.
        if (StatusRepository.statusAdapter != null) {
            StatusRepository.statusAdapter.notifyDataSetChanged();
        }
    }
}
