/*
 * Lists the device's videos grouped by folder and lets the user select some of them and copy them
 * into the app's video directory to hide them. onCreate queries the media store once, newest
 * first, and builds the static folders list that the vertical folder list shows, while a
 * three-column grid adapter shows the activity's videos list. Selection lives in each ImageModel's
 * selected flag, with selectedCount as the running total that drives the title and the select-all
 * control. Back presses step out of the preview, then the selection, then the open folder, and
 * finally go to HidePhotoVideoActivity. Hiding runs in HideVideosTask, which copies each chosen
 * file, drops the original's media store row, shows progress in a dialog and then leaves for
 * HidePhotoVideoActivity.
 */
package com.normerio.audiomanagerplus.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.normerio.audiomanagerplus.R;
import com.normerio.audiomanagerplus.utils.EmptyRecyclerView;

import app.ui.listeners.VideoItemLongClickListener;
import app.ui.listeners.VideoScanListener;
import app.ui.listeners.VidGalleryDialogListener;
import app.ui.listeners.VidGalleryFolderClickListener;
import app.ui.listeners.VidGalleryItemClickListener;
import app.dialog.CaptureActivity;
import app.dialog.InfoDialog;
import app.data.model.ImageFolder;
import app.data.model.ImageModel;
import app.audiomanager.AudioManagerPrefs;
import app.audiomanager.AppDirectories;
import app.audiomanager.ColumnSpacingDecoration;
import titlefactory.FontLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import widgets.FontTextView;

/**
 * Handles clicks on the two bottom-menu layouts itself through onClick; the list items get their
 * own listener objects from the adapters.
 */
public class VidGalleryActivity extends CaptureActivity implements View.OnClickListener {

    /**
     * Index into folders of the folder whose videos are open. It is static, so every instance
     * shares it, and onBackPressed and the hide action read it to find the current folder's
     * images.
     */
    public static int currentFolderIndex;
    /**
     * Static, so it is shared across instances and outlives the activity; onCreate clears and
     * refills it, and FolderAdapter reads it directly rather than holding a copy.
     */
    public static ArrayList<ImageFolder> folders = new ArrayList<>();
    /**
     * The videos shown in the grid. The same list object is handed to VideoGridAdapter, so changes
     * to it appear once the adapter is notified.
     */
    public ArrayList<ImageModel> videos;
    public VideoGridAdapter videoAdapter;
    public FolderAdapter folderAdapter;
    /**
     * Title shown when nothing is selected; refreshSelection and the select-all toggle fall back
     * to it.
     */
    public String defaultTitle;
    /**
     * Count of selected items, kept in step with the selected flags by every path that changes
     * them; zero means no selection is active.
     */
    public int selectedCount = 0;
    /**
     * True while a folder's video grid is open; onCreateOptionsMenu reads it to decide whether the
     * info item shows.
     */
    public boolean showingVideos;
    // set while scanning when the current video's folder is already known
    public boolean folderExists;
    public Context appContext;
    public ProgressDialog progressDialog;
    public AudioManagerPrefs prefs;
    public Toolbar selectionToolbar;
    public EmptyRecyclerView folderList, videoList;
    public RelativeLayout previewContainer, coverLayout;
    public LinearLayout bottomMenu, hideSelectedLayout, selectForHideLayout;
    public ImageView selectAllIcon;
    public TextView selectAllText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_video);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        prefs = AudioManagerPrefs.getInstance(this);
        videos = new ArrayList();
        videos.clear();
        selectionToolbar = findViewById(R.id.toolbarImageSelection);
        folderList = (EmptyRecyclerView) findViewById(R.id.rvFolders);
        videoList = (EmptyRecyclerView) findViewById(R.id.rvFolderImages);
        previewContainer = (RelativeLayout) findViewById(R.id.preview_helper);
        coverLayout = (RelativeLayout) findViewById(R.id.rlImageCover);
        bottomMenu = (LinearLayout) findViewById(R.id.llBottomMenu);
        hideSelectedLayout = (LinearLayout) findViewById(R.id.llHideSelectedPhoto);
        selectForHideLayout = (LinearLayout) findViewById(R.id.llSelectForHide);
        selectAllIcon = (ImageView) findViewById(R.id.ivall);
        selectAllText = (TextView) findViewById(R.id.tvall);
        hideSelectedLayout.setOnClickListener(this);
        selectForHideLayout.setOnClickListener(this);
        FontTextView emptyView = (FontTextView) findViewById(R.id.empView);
        emptyView.setText("No Videos Found");
        folderList.setEmptyView(emptyView);
        setToolbar(selectionToolbar);
        getSupportActionBar().setTitle(FontLoader.createTitle(this, "Videos"));
        ArrayList<ImageModel> listImages = new ArrayList<>();
        appContext = getApplicationContext();
        LinearLayoutManager layoutManager=new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
        // folders is static, so entries left by an earlier instance are dropped before the scan
        // refills it.
        folders.clear();
        int folderIndex = 0;
        String[] projection = {MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
        // Newest first, so videos within each folder keep that order and folders appear in the
        // order of their newest video, since a folder is added when its first row is seen.
        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";

        Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, sortOrder);
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);

        // Groups rows by parent directory. For /a/Camera/x.mp4 the folder path is /a/Camera, so a
        // later /a/Camera/y.mp4 joins that folder while /a/Movies/z.mp4 starts a new one.
        while (cursor.moveToNext()) {
            String imagePath = cursor.getString(dataColumn);
            // MediaStore.Images.Media._ID names the same _id column that the projection asks for.
            Long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            String bucketName = cursor.getString(nameColumn);
            try {
                // The result is unused. A path with no dot gives lastIndexOf -1, substring(-1)
                // throws, and the catch below skips that row; a null path is skipped the same way.
                imagePath.substring(imagePath.lastIndexOf("."));
                // With no folders yet the loop body never runs, so folderExists keeps its earlier
                // value, which is false for the first row of a new instance.
                for (int i = 0; i < folders.size(); i++) {
                    if (folders.get(i).path.equals(imagePath.substring(0, imagePath.lastIndexOf("/")))) {
                        folderExists = true;
                        folderIndex = i;
                        break;
                    }else{
                        folderExists=false;
                    }
                }
                if (folderExists) {
                    // The folder gets a new list with the video appended, rather than having its
                    // old list changed in place.
                    ArrayList<ImageModel> temp = new ArrayList<>();
                    temp.addAll(folders.get(folderIndex).images);
                    temp.add(new ImageModel(id, bucketName, imagePath, false));
                    folders.get(folderIndex).images = temp;
                } else {
                    ArrayList<ImageModel> temp = new ArrayList<>();
                    temp.add(new ImageModel(id, bucketName, imagePath, false));
                    ImageFolder folder = new ImageFolder();
                    folder.name = cursor.getString(nameColumn);
                    folder.images = temp;
                    folder.path = imagePath.substring(0, imagePath.lastIndexOf("/"));
                    folders.add(folder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        folderList.setHasFixedSize(true);
        folderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        folderAdapter = new FolderAdapter();
        folderList.setAdapter(folderAdapter);
        videoList.setHasFixedSize(true);
        videoList.setLayoutManager(new GridLayoutManager(this, 3));
        videoList.addItemDecoration(new ColumnSpacingDecoration(6, 3));
        // Starts on the empty videos list, so the grid shows nothing until that list is filled and
        // the adapter notified.
        videoAdapter = new VideoGridAdapter(videos);
        videoList.setAdapter(videoAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        menu.findItem(R.id.item_hide_image_done).setVisible(false);
        // The done item is always hidden, and the info item shows only while a folder's videos are
        // open; invalidateOptionsMenu makes this run again.
        if (showingVideos)
            menu.findItem(R.id.item_hide_image_info).setVisible(true);
        else
            menu.findItem(R.id.item_hide_image_info).setVisible(false);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Home goes through the same back handling as the system back button, then the item still
        // passes on to super.
        if (itemId == android.R.id.home)
            onBackPressed();
        if (itemId == R.id.item_hide_image_done);
        else if (itemId == R.id.item_hide_image_info) {
            InfoDialog dialog = new InfoDialog(this);
            dialog.show();
            dialog.titleView.setText("Video Preview");
            dialog.messageView.setText("If you want to see quick video preview, then long press on video file.");
            dialog.messageView.setVisibility(View.VISIBLE);
            dialog.okButton.setText("Got It");
            dialog.hideCancel();
            dialog.listener = new VidGalleryDialogListener(this, dialog);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the select-all control into its Select state, with the deselect icon and label.
     */
    public final void resetSelectButton() {
        Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
        selectAllText.setText("Select");
    }

    /**
     * Refreshes the menu, the title and the select-all control for count selected items. With 2 of
     * 5 the title reads 2/5 and the control offers Select; with 5 of 5 it offers Unselect. With
     * zero videos and a count of 0 the equality holds, so Unselect is shown.
     */
    public void refreshSelection(int count) {
        invalidateOptionsMenu();
        if (count > 0)
            showTitle(count + "/" + videos.size());
        else
            showTitle(defaultTitle);
        if (count == videos.size()) {
            Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
            selectAllText.setText("Unselect");
        } else
            resetSelectButton();
    }

    @Override
    public void onBackPressed() {
        // Back steps out one level at a time: the preview first, then any selection, then the open
        // folder, and only then leaves the screen.
        if (previewContainer.getVisibility() == View.VISIBLE) {
            previewContainer.setVisibility(View.GONE);
            previewContainer.removeAllViews();
        } else if (selectedCount != 0) {
            // Clears the flags on the current folder's images, then repaints the grid so the ticks
            // disappear and the title returns to defaultTitle.
            for (ImageModel imageModel : folders.get(currentFolderIndex).images) {
                imageModel.selected = false;
            }
            selectedCount = 0;
            refreshSelection(selectedCount);
            videoAdapter.notifyDataSetChanged();
            resetSelectButton();
        } else {
            if (selectedCount == 0 && coverLayout.getVisibility() == View.VISIBLE) {
                refreshSelection(selectedCount);
                coverLayout.setVisibility(View.GONE);
                getSupportActionBar().setTitle(FontLoader.createTitle(this, "Videos"));
                folderList.setVisibility(View.VISIBLE);
                showingVideos = false;
                // With showingVideos now false, the rebuilt menu no longer has the info item.
                reloadFolders();
                resetSelectButton();
            } else {
                // CLEAR_TOP brings back an existing HidePhotoVideoActivity in the task and closes
                // what sits above it; finish removes this screen as well.
                Intent intent = new Intent(this.getApplicationContext(), HidePhotoVideoActivity.class);
                intent.putExtra("Type", "Video");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llHideSelectedPhoto:
                if (selectedCount > 0) {
                    // A new list of the current folder's selected items, built before the dialog
                    // opens, so the task gets the selection as it stood when Hide was tapped.
                    final ArrayList<ImageModel> selected = new ArrayList<ImageModel>();
                    for (ImageModel imageModel : folders.get(currentFolderIndex).images)
                        if (imageModel.selected)
                            selected.add(imageModel);
                    final InfoDialog dialog = new InfoDialog(VidGalleryActivity.this);
                    dialog.show();
                    dialog.titleView.setText("Hide Video");
                    dialog.messageView.setText("Do you want to hide selected video ?");
                    dialog.messageView.setVisibility(View.VISIBLE);
                    dialog.okButton.setText("Hide");
                    dialog.listener = new InfoDialog.ButtonListener() {
                        @Override
                        public void onOk() {
                            // The count is zeroed before the task starts, and the task clears the
                            // items' flags when it finishes.
                            selectedCount = 0;
                            HideVideosTask hideVideosTask = new HideVideosTask(selected);
                            hideVideosTask.execute();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    };
                } else
                    showToast("No videos selected");
                break;
            case R.id.llSelectForHide:
                // Toggle. If everything is already selected, all are cleared; otherwise all are
                // selected. With 3 of 5 selected, a tap selects all 5, and a second tap clears
                // them.
                if(videos.size()>0) {
                    if (selectedCount >= videos.size()) {
                        for (ImageModel imageModel : videos)
                            imageModel.selected = false;
                        selectedCount = 0;
                        showTitle(defaultTitle);
                        Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
                        selectAllText.setText("Select");
                    } else {
                        for (ImageModel imageModel : videos)
                            imageModel.selected = true;
                        selectedCount = videos.size();
                        Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
                        selectAllText.setText("Unselect");
                        showTitle(selectedCount + "/" + videos.size());
                    }
                    videoAdapter.notifyDataSetChanged();
                }else {
                    showToast("There are no videos");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 202 resets exiting to false, and results for any other code leave it
        // unchanged.
        if (requestCode == 202)
            exiting = false;
    }

    /** Shows the folder list again after a folder is left, with the menu of the folder list. */
    public void reloadFolders() {
        folderAdapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    /**
     * Removes the media store row for file from the external Files table, matching its path
     * against the DATA column; it runs on the task's background thread.
     */
    public void deleteFromMediaStore(File file) {
        String filePath;
        // The canonical path resolves symbolic links and dot segments; if that fails, the absolute
        // path is used instead.
        try {
            filePath = file.getCanonicalPath();
        } catch (Exception e) {
            filePath = file.getAbsolutePath();
        }
        Uri contentUri = MediaStore.Files.getContentUri("external");
        int deleted = getContentResolver().delete(contentUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{filePath});
        // If nothing matched and the two forms differ, the delete is tried once more with the
        // absolute form, which covers a row stored under the unresolved path.
        if (deleted == 0 && !file.getAbsolutePath().equals(filePath)) {
            getContentResolver().delete(contentUri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        }
    }

    /**
     * Grid adapter over a list of ImageModel that draws each item as a thumbnail with a selection
     * tick.
     */
    public class VideoGridAdapter extends RecyclerView.Adapter {

        public ArrayList<ImageModel> videos;
        public VidGalleryActivity activity = VidGalleryActivity.this;

        public VideoGridAdapter(ArrayList<ImageModel> videos) {
            this.videos = videos;
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView tickIcon, thumbView;
            public RelativeLayout itemLayout;

            public VideoViewHolder(View itemView) {
                super(itemView);
                this.tickIcon = (ImageView) itemView.findViewById(R.id.ivSelecttick);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.clMainRawFolder);
                this.thumbView = (ImageView) itemView.findViewById(R.id.sivFolderImages);
                // The duration label in the item layout is always hidden in this grid.
                itemView.findViewById(R.id.tvDuration).setVisibility(View.GONE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_video_raw, null);
            VideoViewHolder viewHolder = new VideoViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // Glide loads a frame from the file path and shows the placeholder until it is ready;
            // the application context ties the request to the application's lifecycle rather than
            // to this activity's.
            RequestBuilder<Drawable> request = Glide.with(appContext).load(videos.get(position).path);
            request = request.placeholder(R.drawable.ic_video_holder);
            request.into(viewHolder.thumbView);
            // Selected items are dimmed to 20% opacity and show the tick. Both branches set both
            // values because recycled views keep whatever the last bind gave them.
            if (videos.get(position).selected) {
                viewHolder.thumbView.setAlpha(0.2f);
                viewHolder.tickIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.thumbView.setAlpha(1f);
                viewHolder.tickIcon.setVisibility(View.GONE);
            }
            // New listeners are made on each bind with the bound position, so a recycled view
            // never keeps the position of an earlier item.
            viewHolder.itemLayout.setOnClickListener(new VidGalleryItemClickListener(this, position));
            viewHolder.itemLayout.setOnLongClickListener(new VideoItemLongClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }
    }

    /**
     * Adapter over the static folders list that shows each folder's name and video count; its item
     * count follows that list's size directly.
     */
    public class FolderAdapter extends RecyclerView.Adapter {

        public VidGalleryActivity activity = VidGalleryActivity.this;

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbView;
            public RelativeLayout itemLayout;
            public TextView nameView, countView;

            public FolderViewHolder(View itemView) {
                super(itemView);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.rlVideoFolderItemView);
                this.nameView = (TextView) itemView.findViewById(R.id.tvVideoFolderName);
                this.countView = (TextView) itemView.findViewById(R.id.tvTotalVideo);
                this.thumbView = (ImageView) itemView.findViewById(R.id.ivVideoFolderThumb);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_folder_raw_item, null);
            FolderViewHolder folderViewHolder = new FolderViewHolder(view);
            return folderViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
            Log.i("PHtosos", folders.get(position).path);
            folderViewHolder.nameView.setText(folders.get(position).name);
            String countString;
            // Singular only for exactly one: 1 gives 1 Video, while 0 and 7 give 0 Videos and 7
            // Videos.
            if (folders.get(position).images.size() == 1)
                countString = folders.get(position).images.size() + " Video";
            else
                countString = folders.get(position).images.size() + " Videos";
            folderViewHolder.countView.setText(countString);

            // Each bind makes a fresh click listener holding this adapter and the folder's
            // position.
            folderViewHolder.itemView.setOnClickListener(new VidGalleryFolderClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }
    }

    /**
     * Copies the given videos on a background thread while a progress dialog, kept in the
     * activity's progressDialog field, shows how far it has got.
     */
    public class HideVideosTask extends AsyncTask<String, String, String> {

        public ArrayList<ImageModel> videos;
        public int total;

        public HideVideosTask(ArrayList<ImageModel> videos) {
            this.videos = videos;
            // total is fixed here, so the loop and the dialog's maximum use the size the list had
            // when the task was built.
            total = videos.size();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(VidGalleryActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Hide Video");
            progressDialog.setMessage("Hiding Video. Please wait...");
            // A single video reports a percentage, so the bar runs from 0 to 100; several videos
            // report the index of the one being copied, so the bar runs up to total.
            if (videos.size() == 1)
                progressDialog.setMax(100);
            else
                progressDialog.setMax(total);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... strings) {
            // copy each selected video into the hidden folder, then drop the original's media store entry
            for (int i = 0; i < total; i++) {
                String videoPath = this.videos.get(i).path;
                String path = AppDirectories.getVideoDir().getAbsolutePath();
                // For /a/Camera/clip.mp4, picName is clip.mp4 and location is /a/Camera/, so the
                // copy goes into the video directory as clip.mp4.enc_md5.
                String picName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
                String location = videoPath.substring(0, videoPath.lastIndexOf("/") + 1);
                String fileName = path + "/" + picName + ".enc_md5";
                InputStream is = null;
                OutputStream os = null;
                try {
                    File f = new File(path);
                    // Creates the video directory on first use, including any missing parent
                    // directories.
                    if (!f.exists())
                        f.mkdirs();
                    String movFullPath = this.videos.get(i).path;
                    File original = new File(movFullPath);
                    // Size of the source file, the divisor for the single-video percentage.
                    long totalSize = original.length();
                    is = new FileInputStream(location + picName);
                    os = new FileOutputStream(fileName);
                    // Bytes are written unchanged, up to 1024 at a time, so the hidden file is a
                    // byte-for-byte copy.
                    byte[] buffer = new byte[1024];
                    long copiedLength = 0;
                    int length;
                    while ((length = is.read(buffer)) != -1) {
                        long currentLength = copiedLength + length;
                        try {
                            long percent = (currentLength * 100) / totalSize;
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        try {
                            // For one video this is the percentage so far, so 25 MB of a 50 MB
                            // file gives 50. For several it is the zero-based index i, so while
                            // the third of five is copied the bar shows 2 of 5.
                            if (videos.size() == 1)
                                this.publishProgress("" + (int) ((currentLength * 100) / totalSize));
                            else
                                this.publishProgress(String.valueOf(i));
                            os.write(buffer, 0, length);
                            // Advanced only after a successful write, so the next percentage
                            // counts only bytes actually written.
                            copiedLength = currentLength;
                        } catch (Exception e) {
                            // A failed write, e.g. on a full disk, ends this video's copy.
                            throw e;
                        }
                    }
                    os.flush();
                    os.close();
                    is.close();
                    // Asks the media scanner to index the new file, with a VideoScanListener built
                    // on this task as its callback.
                    MediaScannerConnection.scanFile(VidGalleryActivity.this, new String[]{fileName}, null,
                            new VideoScanListener(this));
                    try {
                        // A failure to drop the media store row is only logged, and the copy stays
                        // where it is.
                        deleteFromMediaStore(new File(location + picName));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The partial copy goes; the original keeps its file and media store row.
                    new File(fileName).delete();
                } finally {
                    // Closes both streams on every path; closing the streams that the normal path
                    // already closed has no further effect.
                    try {
                        if (is != null) is.close();
                        if (os != null) os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread and parses the string from publishProgress back into the
            // bar's value.
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog was made in onPreExecute and is closed before the screen is left.
            progressDialog.dismiss();
            // Here videos is the task's own field, the selected list, which shadows the activity's
            // videos. Its flags are reset before it is cleared.
            for (ImageModel imageModel : videos)
                imageModel.selected = false;
            videos.clear();
            videos.clear();
            ExitActivity.beforeNavigation();
            // Unlike the back-press path, this start adds no CLEAR_TOP flag, and finish closes
            // this screen.
            Intent intent = new Intent(VidGalleryActivity.this, HidePhotoVideoActivity.class);
            intent.putExtra("Type", "Video");
            startActivity(intent);
            finish();
        }
    }
}
