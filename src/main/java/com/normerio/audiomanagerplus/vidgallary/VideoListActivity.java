/*
 * Shows the videos of one folder as a three-column grid and lets the user select some or all of
 * them and hide them. The folder path arrives in the VideoFolderActivity intent extra.
 * LoadVideosTask fills videoList through loadVideos off the UI thread and then binds a
 * VideoListAdapter. Selection lives in each ImageModel's selected flag, with selectedCount as the
 * running total. updateSelection, the select-all button and onBackPressed keep the title, the
 * select-all icon and its text in step with that total. Confirming the hide dialog passes the
 * selected items to FileUtils.hideFiles, and on completion opens HidePhotoVideoActivity.
 */
package com.normerio.audiomanagerplus.vidgallary;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normerio.audiomanagerplus.R;
import com.normerio.audiomanagerplus.activities.HidePhotoVideoActivity;

import com.bumptech.glide.Glide;
import app.dialog.CaptureActivity;
import app.dialog.InfoDialog;
import app.data.model.ImageModel;
import app.audiomanager.AppDirectories;
import app.audiomanager.AudioManagerPrefs;
import app.audiomanager.ColumnSpacingDecoration;
import app.audiomanager.FileUtils;
import app.videofolder.DialogDismissListener;
import app.videofolder.VideoListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class VideoListActivity extends CaptureActivity implements View.OnClickListener {

    public TextView selectAllText;
    public ImageView selectAllIcon;
    public LinearLayout bottomMenu;
    public RelativeLayout audioLayout;
    public ArrayList<ImageModel> selectedVideos;
    public ArrayList<ImageModel> videoList;
    public VideoListAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout hideSelectedButton;
    public LinearLayout selectForHideButton;
    public Toolbar videoToolbar;
    public File files[];
    /**
     * Running count of selected videos; updateSelection compares it with videoList.size() to
     * choose between the Select and Unselect states.
     */
    public int selectedCount;
    public String folderPath;
    public String title;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.folder_images_activity);
        recyclerView = findViewById(R.id.rvVideos);
        videoToolbar = findViewById(R.id.toolbar);
        hideSelectedButton = findViewById(R.id.llHideSelectedPhoto);
        selectForHideButton = findViewById(R.id.llSelectForHide);
        audioLayout = findViewById(R.id.rlAudioLayout);
        bottomMenu = findViewById(R.id.llBottomMenu);
        selectAllIcon = findViewById(R.id.ivall);
        selectAllText = findViewById(R.id.tvall);
        hideSelectedButton.setOnClickListener(this);
        selectForHideButton.setOnClickListener(this);
        setToolbar(videoToolbar);

        appState = AudioManagerPrefs.getInstance(this);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        // getExtras() must be non-null, so the activity has to be started with the folder path
        // under the VideoFolderActivity key.
        folderPath = getIntent().getExtras().getString("VideoFolderActivity");

        // Shows the full path until onPostExecute replaces it with the folder's name.
        showTitle(folderPath);

        new LoadVideosTask().execute(new Void[0]);
        selectedCount = 0;
        invalidateOptionsMenu();

        // A missing key reads as true, so the quick_video flag is cleared on the first visit.
        if (appState.prefs.getBoolean("quick_video",true)) {
            appState.prefs.edit().putBoolean("quick_video", false).apply();
        }
    }

    public class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        public LoadVideosTask(){}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // videoList is created only once per instance, so a second run of the task would
            // append to the items already there.
            if (videoList == null) {
                videoList = new ArrayList<>();
            }
        }

        public Void doInBackground(Void... params) {
            loadVideos(VideoListActivity.this);
            return null;
        }

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            showTitle(title);
            if (videoList.size() > 0) {
                recyclerView.setLayoutManager(new GridLayoutManager(VideoListActivity.this, 3));
                adapter = new VideoListAdapter(VideoListActivity.this, videoList);
                recyclerView.addItemDecoration(new ColumnSpacingDecoration(10, 3));
                recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Fills videoList with one ImageModel per qualifying file directly inside folderPath, walking
     * listFiles from the end; subfolders are not entered. A path that is not a directory, or a
     * listing that returns null, leaves the list untouched, but title is always set.
     */
    public static void loadVideos(com.normerio.audiomanagerplus.vidgallary.VideoListActivity videoListActivity) {
        File file = new File(videoListActivity.folderPath);
        videoListActivity.title = file.getName();
        if (file.isDirectory()) {
            videoListActivity.files = file.listFiles();
            if (videoListActivity.files == null) {
                return;
            }
            int length = videoListActivity.files.length;
            while (true) {
                length--;
                if (length < 0) {
                    return;
                }
                String path = videoListActivity.files[length].getAbsoluteFile().toString();
                // Uses the same rule as the folder scan: a size of at least 1024 bytes and one of
                // the listed extensions in all-lower or all-upper case.
                if (((int) (videoListActivity.files[length].length() / 1024)) != 0 && (path.endsWith("3gp") || path.endsWith("3GP") || path.endsWith("flv") || path.endsWith("FLV") || path.endsWith("mov") || path.endsWith("MOV") || path.endsWith("mpeg") || path.endsWith("MPEG") || path.endsWith("mp4") || path.endsWith("MP4") || path.endsWith("mkv") || path.endsWith("MKV") || path.endsWith("webm") || path.endsWith("WEBM") || path.endsWith("avi") || path.endsWith("AVI"))) {
                    videoListActivity.videoList.add(new ImageModel(Long.valueOf(0), videoListActivity.files[length].getName(), videoListActivity.files[length].getAbsolutePath(), false, 0));
                }
            }
        }
    }

    /**
     * While anything is selected the title reads count/total, for example 2/5. The control reads
     * Unselect only when every video is selected. invalidateOptionsMenu makes onCreateOptionsMenu
     * run again.
     */
    public void updateSelection() {
        showTitle(selectedCount > 0 ? selectedCount + "/" + videoList.size() : title);
        if (selectedCount == videoList.size()) {
            Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
            selectAllText.setText("Unselect");
        } else {
            resetSelection();
        }
        invalidateOptionsMenu();
    }

    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        menu.findItem(R.id.item_hide_image_done).setVisible(false);
        menu.findItem(R.id.item_hide_image_info).setVisible(true);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.item_hide_image_done) {
            return super.onOptionsItemSelected(menuItem);
        }
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (menuItem.getItemId() == R.id.item_hide_image_info) {
            InfoDialog infoDialog = new InfoDialog(this);
            infoDialog.show();
            infoDialog.titleView.setText("Video Preview");
            infoDialog.messageView.setText("If you want to see quick video preview, then long press on video file.");
            infoDialog.messageView.setVisibility(View.VISIBLE);
            infoDialog.okButton.setText("Got It");
            infoDialog.hideCancel();
            infoDialog.listener = new DialogDismissListener(this, infoDialog);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onBackPressed() {
        // With nothing selected, Back leaves for the folder list; otherwise it only clears the
        // selection and stays on this screen.
        if (selectedCount == 0) {
            startActivity(new Intent(this, VideoFolderActivity.class));
            finish();
            return;
        }
        Iterator it = videoList.iterator();
        while (it.hasNext()) {
            ((ImageModel) it.next()).selected = false;
        }
        adapter.notifyDataSetChanged();
        selectedCount = 0;
        updateSelection();
        // When the list is non-empty, updateSelection has already reset the control. This call
        // covers the case where both counts are 0, in which updateSelection would show Unselect.
        resetSelection();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llHideSelectedPhoto:
                if (selectedCount > 0) {
                    // Built from the flags at the moment of the click, so the dialog acts on the
                    // selection as it stood when it opened.
                    selectedVideos = new ArrayList<>();
                    selectedVideos.clear();
                    for (ImageModel imageModel : videoList) {
                        if (imageModel.selected) {
                            selectedVideos.add(imageModel);
                        }
                    }
                    final InfoDialog dialog = new InfoDialog(this);
                    dialog.show();
                    dialog.titleView.setText("Hide Video");
                    dialog.messageView.setText("Do you want to hide selected Video");
                    dialog.messageView.setVisibility(0);
                    dialog.okButton.setText("Hide");
                    dialog.listener = new InfoDialog.ButtonListener() {
                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onOk() {

                            dialog.dismiss();
                            // Cleared only once the user confirms; Cancel keeps the selection.
                            selectedCount = 0;

                            // The selected items are handed to FileUtils.hideFiles with the app's
                            // video directory as the destination.
                            String destinationDir = AppDirectories.getVideoDir().getAbsolutePath();

                            FileUtils.hideFiles(selectedVideos,
                                    destinationDir,
                                    VideoListActivity.this,
                                    new FileUtils.CompletionListener() {
                                        @Override
                                        public void onFinished() {
                                            // On completion the user lands on the hidden-items
                                            // screen for videos, with the same Type extra that
                                            // VideoFolderActivity sends.
                                            Intent intent = new Intent(VideoListActivity.this, HidePhotoVideoActivity.class);
                                            intent.putExtra("Type", "Video");
                                            startActivity(intent);
                                            finish();

                                        }

                                    });
                        }
                    };
                    return;
                } else {
                    showToast("No videos selected");
                    return;
                }
            case R.id.llSelectForHide:
                // Returns before adapter is used; when no videos were found, onPostExecute never
                // created an adapter.
                if (videoList.size() <= 0) {
                    showToast("There are no videos");
                    return;
                }
                // Acts as a toggle. If everything is selected, all flags are cleared; otherwise
                // every item is selected. For example, 5 of 5 selected clears to 0, while 3 of 5
                // selects all 5 and the title reads 5/5.
                if (selectedCount >= videoList.size()) {
                    Iterator it = videoList.iterator();
                    while (it.hasNext()) {
                        ((ImageModel) it.next()).selected = false;
                    }
                    selectedCount = 0;
                    showTitle(title);
                    Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
                    selectAllText.setText("Select");
                } else {
                    for (ImageModel imageModel : videoList) {
                        imageModel.selected = true;
                    }
                    selectedCount = videoList.size();
                    Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
                    selectAllText.setText("Unselect");
                    showTitle(selectedCount + "/" + videoList.size());
                }
                adapter.notifyDataSetChanged();
                return;
        }
    }

    /**
     * Puts the select-all control back into its Select state with the deselect icon.
     */
    public final void resetSelection() {
        Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
        selectAllText.setText("Select");
    }

    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    public void onPause() {
        super.onPause();
    }
}
