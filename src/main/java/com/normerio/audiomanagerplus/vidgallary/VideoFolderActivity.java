/*
 * Lists the device's video folders. onCreate finds the views and starts LoadFoldersTask. The
 * task's onPreExecute shows a progress dialog on the UI thread, its background step calls
 * loadFolders to query MediaStore and fill folderList, and its onPostExecute binds a FolderAdapter
 * or shows a no-folders message, closing the dialog in both cases. folderList is the state shared
 * between the two threads: it is only read once loading has finished. Back and the toolbar home
 * button both go to HidePhotoVideoActivity with Type set to Video.
 */
package com.normerio.audiomanagerplus.vidgallary;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normerio.audiomanagerplus.R;
import com.normerio.audiomanagerplus.activities.HidePhotoVideoActivity;

import app.dialog.CaptureActivity;
import app.videofolder.FolderAdapter;
import app.videofolder.VideoFolder;
import titlefactory.FontLoader;

import java.io.File;
import java.util.ArrayList;

public class VideoFolderActivity extends CaptureActivity {
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static VideoFolderActivity current;
    public ArrayList<VideoFolder> folderList;
    public FolderAdapter adapter;
    public TextView emptyText;
    public RecyclerView recyclerView;
    public Toolbar folderToolbar;

    public class LoadFoldersTask extends AsyncTask<Void, Void, Void> {
        public ProgressDialog progressDialog;
        public LoadFoldersTask(){}
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            folderList = new ArrayList<>();
            progressDialog = new ProgressDialog(VideoFolderActivity.this);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        public Void doInBackground(Void... params) {
            // Runs off the UI thread; loadFolders touches only folderList and the content
            // resolver, never a view.
            loadFolders(com.normerio.audiomanagerplus.vidgallary.VideoFolderActivity.this);
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Visibility 8 is View.GONE and 0 is View.VISIBLE, so the message is hidden exactly
            // when there are folders to show.
            if (folderList.size() > 0) {
                emptyText.setVisibility(8);
                recyclerView.setLayoutManager(new LinearLayoutManager(com.normerio.audiomanagerplus.vidgallary.VideoFolderActivity.this));
                adapter = new FolderAdapter(VideoFolderActivity.this, folderList);
                recyclerView.setAdapter(adapter);

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                emptyText.setVisibility(0);
                emptyText.setText("No Video Folder Found ");

                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Each cursor row is one video file. Its parent directory is listed on disk and the qualifying
     * files in it are counted, so a directory is rescanned once for every video row it holds.
     */
    public static void loadFolders(com.normerio.audiomanagerplus.vidgallary.VideoFolderActivity videoFolderActivity) {
        videoFolderActivity.folderList = new ArrayList();
        // No selection or sort order is passed, so every indexed video comes back in the
        // provider's default order.
        Cursor query = videoFolderActivity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"bucket_id", "bucket_display_name", "datetaken", "_data"}, null, null, null);
        String coverPath = "";
        // A null cursor, or one with no rows, leaves folderList empty.
        if (query != null && query.moveToFirst()) {
            int nameColumn = query.getColumnIndex("bucket_display_name");
            int dataColumn = query.getColumnIndex("_data");
            do {
                String bucketName = query.getString(nameColumn);
                String videoPath = query.getString(dataColumn);
                if (bucketName != null && bucketName.length() > 0) {
                    File file = new File(videoPath);
                    File directory = new File(file.getParent());
                    ArrayList coverAndCount = new ArrayList();
                    File[] listFiles = directory.listFiles();
                    int videoCount = 0;
                    if (listFiles != null) {
                        // Walks the listing from its last entry back to the first, so the cover is
                        // the last qualifying entry in listFiles order.
                        int length = listFiles.length - 1;
                        int coverTaken = 0;
                        int matches = 0;
                        while (length >= 0) {
                            if (!listFiles[length].isDirectory()) {
                                String path = listFiles[length].toString();
                                // A file counts as a video when its size in whole KiB is non-zero
                                // and its path ends with one of these extensions in all-lower or
                                // all-upper case. For example, a 2048-byte clip.mp4 gives 2 and
                                // counts, while a 900-byte clip.mp4 gives 0 and is skipped.
                                if (((int) (listFiles[length].length() / 1024)) != 0 && (path.endsWith("mp4") || path.endsWith("MP4") || path.endsWith("3gp") || path.endsWith("3GP") || path.endsWith("flv") || path.endsWith("FLV") || path.endsWith("mpeg") || path.endsWith("MPEG") | path.endsWith("webm") || path.endsWith("WEBM") || path.endsWith("mkv") || path.endsWith("MKV") || path.endsWith("mov") || path.endsWith("MOV") || path.endsWith("avi") || path.endsWith("AVI"))) {
                                    if (coverTaken == 0) {
                                        coverPath = path;
                                        coverTaken = 1;
                                    }
                                    matches++;
                                }
                            }
                            length--;
                        }
                        // If listFiles returns null, the count stays 0 and coverPath is still
                        // empty, so the check below drops the directory.
                        videoCount = matches;
                    }
                    coverAndCount.add(coverPath);
                    coverAndCount.add(String.valueOf(videoCount));
                    String name = directory.getName();
                    String directoryPath = String.valueOf(directory);
                    String cover = (String) coverAndCount.get(0);
                    String count = (String) coverAndCount.get(1);
                    // A folder is kept only if it has both a cover path and a non-zero count, and
                    // only once: every video of a folder is a row of its own.
                    boolean listed = false;
                    for (VideoFolder folder : videoFolderActivity.folderList)
                        if (folder.folderPath.equals(directory.getAbsolutePath()))
                            listed = true;
                    if (!listed && !cover.equals("") && !count.equals("0")) {
                        videoFolderActivity.folderList.add(new VideoFolder(name, directoryPath, directory.getAbsolutePath().toString(), cover, count));
                    }
                    // Reset so that a directory with no qualifying file cannot inherit the
                    // previous directory's cover.
                    coverPath = "";
                }
            } while (query.moveToNext());
        }
        if (query != null) {
            query.close();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.video_folder_list);
        current = this;
        folderToolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rvFolderList);
        emptyText = findViewById(R.id.tvNoFolderFound);
        setToolbar(folderToolbar);
        getSupportActionBar().setTitle(FontLoader.createTitle(this, "Videos"));

        // Loading runs once per creation; onResume does not reload.
        new VideoFolderActivity.LoadFoldersTask().execute(new Void[0]);
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onBackPressed() {
        // Finishes this screen and opens the hidden-items screen, instead of returning to whatever
        // activity started it.
        Intent intent = new Intent(this, HidePhotoVideoActivity.class);
        intent.putExtra("Type", "Video");
        startActivity(intent);
        finish();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home is routed through onBackPressed, so it finishes the activity the same way.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
