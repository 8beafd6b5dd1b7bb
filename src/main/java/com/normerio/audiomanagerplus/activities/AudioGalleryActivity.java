/*
 * Lists the device's external audio files grouped by the folder they are stored in, and lets the
 * user select audios in a folder and hide them. onCreate queries MediaStore newest first and fills
 * the static folders list, which FolderAdapter shows. ItemAdapter shows the currentAudios list,
 * and each row gets listener objects built from its adapter and position. Hiding asks for
 * confirmation in an InfoDialog, then HideAudioTask copies each selected file into the app's audio
 * directory under a .enc_md5 suffix, has the copy scanned, removes the source's MediaStore row and
 * moves on to HiddenAudioActivity. The back key unwinds one layer per press: preview, then
 * selection, then the open folder, and finally leaves for HiddenAudioActivity.
 */
package com.normerio.audiomanagerplus.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.normerio.audiomanagerplus.R;
import com.normerio.audiomanagerplus.utils.EmptyRecyclerView;

import app.dialog.CaptureActivity;
import app.dialog.InfoDialog;
import app.dialog.SpacingDecoration;
import app.ui.listeners.AudioFolderClickListener;
import app.ui.listeners.AudioGalleryDialogListener;
import app.ui.listeners.AudioItemClickListener;
import app.ui.listeners.AudioItemLongClickListener;
import app.ui.listeners.AudioScanListener;
import app.data.model.ImageFolder;
import app.data.model.ImageModel;
import app.preview.AudioPlayerDialog;
import app.audiomanager.AppDirectories;
import app.audiomanager.AudioManagerPrefs;
import app.audiomanager.FileUtils;
import com.bumptech.glide.Glide;
import titlefactory.FontLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Relies on setToolbar, showTitle and showToast, which it does not define and so inherits. It is
 * its own click listener for the two bottom-menu buttons.
 */
public class AudioGalleryActivity extends CaptureActivity implements View.OnClickListener {

    /**
     * folderList shows the folder rows and itemList the audios of one folder; only folderList is
     * given the empty-text view.
     */
    public EmptyRecyclerView itemList, folderList;
    public ItemAdapter itemAdapter;
    public FolderAdapter folderAdapter;

    /**
     * Static, so it outlives this instance and is shared by every instance. onCreate clears and
     * rebuilds it, and the positions passed to the folder row listeners index into it.
     */
    public static ArrayList<ImageFolder> folders = new ArrayList<>();
    /**
     * Index into folders of the folder whose audios are open; onBackPressed and the hide action
     * read that folder's images through it.
     */
    public static int currentFolderIndex;
    /**
     * itemAdapter holds this same list, so its contents must change in place and be followed by a
     * notify call before the rows update. The select-all toggle and updateSelection count against
     * its size.
     */
    public ArrayList<ImageModel> currentAudios;

    /**
     * Used as the toolbar title whenever no audio is selected.
     */
    public String folderTitle;

    /**
     * Number of selected audios; zero means no selection, which decides both the back-key layer
     * and whether hiding is allowed.
     */
    public int selectedCount = 0;

    // true while the audios of a folder are shown instead of the folder list
    public boolean showingAudios;

    // set while scanning when the current file's folder is already in the list
    public boolean folderFound;

    public Toolbar toolbar;
    /**
     * onBackPressed reads a visible coverLayout as the folder-contents view; previewHelper holds a
     * preview view that the back key removes before anything else.
     */
    public RelativeLayout coverLayout, previewHelper;
    public LinearLayout bottomMenu, hideSelectedLayout, selectForHideLayout;
    public ImageView selectAllIcon;
    public TextView selectAllText;
    public TextView emptyView;

    public AudioPlayerDialog audioPlayer;
    /**
     * Created in HideAudioTask.onPreExecute and dismissed in its onPostExecute.
     */
    public ProgressDialog progressDialog;

    public AudioManagerPrefs prefs;

    /**
     * Each press undoes one layer, checked in this order: an open preview, a selection, the open
     * folder. With none left it opens HiddenAudioActivity, using CLEAR_TOP to drop any activities
     * above an existing copy, and finishes.
     */
    @Override
    public void onBackPressed() {

        if (previewHelper.getVisibility() == View.VISIBLE) {

            previewHelper.setVisibility(View.GONE);
            previewHelper.removeAllViews();

        } else {

            if (selectedCount != 0) {
                // Only the open folder's models are cleared; the notify after the count reset
                // repaints the rows without the accent colour.
                for (ImageModel model : folders.get(currentFolderIndex).images) model.selected = false;
                selectedCount = 0;
                updateSelection(0);
                itemAdapter.notifyDataSetChanged();
                showSelectAll();
            } else if (selectedCount == 0 && coverLayout.getVisibility() == View.VISIBLE) {
                // Going back to the folder list; showingAudios false plus the menu rebuild hides
                // the info item again.
                updateSelection(0);
                coverLayout.setVisibility(View.GONE);
                getSupportActionBar().setTitle(FontLoader.createTitle(this, "Audios"));
                folderList.setVisibility(View.VISIBLE);
                showingAudios = false;
                invalidateOptionsMenu();
                showSelectAll();
            } else {
                Intent intent = new Intent(getApplicationContext(), HiddenAudioActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }

        }
    }

    /**
     * Both cases return on success; the shared toast at the end is reached only when a case has
     * set errorMessage, and other view ids return without one.
     */
    @Override
    public void onClick(View view) {

        String errorMessage;

        switch (view.getId()) {
            case R.id.llHideSelectedPhoto:

                if (selectedCount > 0) {

                    // The set of audios to hide is fixed here at the click, before the dialog
                    // opens.
                    final ArrayList<ImageModel> selected = new ArrayList<>();

                    for (ImageModel audio : folders.get(currentFolderIndex).images) {
                        if (audio.selected) selected.add(audio);
                    }

                    final InfoDialog dialog = new InfoDialog(this);
                    dialog.show();
                    dialog.titleView.setText("Hide Audio");
                    dialog.messageView.setText("Do you want to hide selected audios ?");
                    dialog.messageView.setVisibility(View.VISIBLE);
                    dialog.okButton.setText("Hide");
                    dialog.listener = new InfoDialog.ButtonListener() {
                        @Override
                        public void onOk() {
                            // The count is reset before the task starts; the models' selected
                            // flags are cleared later in onPostExecute.
                            selectedCount = 0;
                            new HideAudioTask(selected).execute();
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    };
                    return;

                } else errorMessage = "No audio selected";

                break;
            case R.id.llSelectForHide:
                // Example: with 5 audios and 2 selected, the else branch selects all five and
                // titles 5/5; pressing again, with 5 >= 5, clears them all and restores
                // folderTitle.
                if (currentAudios.size() > 0) {
                    if (selectedCount >= currentAudios.size()) {
                        for (ImageModel mediaModel : currentAudios) mediaModel.selected = false;
                        selectedCount = 0;
                        showTitle(folderTitle);
                        Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
                        selectAllText.setText("Select");

                    } else {
                        for (ImageModel mediaModel : currentAudios) mediaModel.selected = true;
                        selectedCount = currentAudios.size();
                        Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
                        selectAllText.setText("Unselect");
                        showTitle(selectedCount + "/" + currentAudios.size());
                    }
                    itemAdapter.notifyDataSetChanged();
                    return;

                } else errorMessage = "There is no audios";
                break;
            default:
                return;
        }
        showToast(errorMessage);
    }

    /**
     * Sets up views, then reads the whole audio table within this call before the adapters are
     * attached, so FolderAdapter starts from the finished folders list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_photo);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        prefs = AudioManagerPrefs.getInstance(this);
        audioPlayer = new AudioPlayerDialog(this);
        currentAudios = new ArrayList<>();
        currentAudios.clear();

        emptyView = findViewById(R.id.empView);
        toolbar = findViewById(R.id.toolbarImageSelection);
        folderList = findViewById(R.id.rvFolders);
        itemList = findViewById(R.id.rvFolderImages);
        previewHelper = findViewById(R.id.preview_helper);

        coverLayout = findViewById(R.id.rlImageCover);
        bottomMenu = findViewById(R.id.llBottomMenu);
        hideSelectedLayout = findViewById(R.id.llHideSelectedPhoto);
        selectForHideLayout = findViewById(R.id.llSelectForHide);
        selectAllIcon = findViewById(R.id.ivall);
        selectAllText = findViewById(R.id.tvall);

        hideSelectedLayout.setOnClickListener(this);
        selectForHideLayout.setOnClickListener(this);

        emptyView.setText("No Audio Found");
        folderList.setEmptyView(emptyView);

        setToolbar(toolbar);
        getSupportActionBar().setTitle(FontLoader.createTitle(this, "Audios"));

        Context applicationContext = getApplicationContext();
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(applicationContext, 0, false);
        // Cleared because folders is static and would otherwise still hold an earlier instance's
        // rows.
        folders.clear();

        Uri uri;
        Cursor cursor;
        int dataColumn;

        String audioPath = null;

        String[] projection = {MediaStore.MediaColumns.DATA,
                MediaStore.Audio.Media._ID};

        uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        // Sorted by DATE_ADDED descending, so each folder's audios are appended newest first and
        // folders appear in the order of their newest audio.
        cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");

        dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

        Log.i("CURSUR_COUNT", cursor.getCount() + " ");

        int folderIndex = 0;
        // group the audios by the folder they are stored in
        while (cursor.moveToNext()) {

            audioPath = cursor.getString(dataColumn);

            // _ID is read as a long, turned into text, and parsed back to a long for the model.
            String audioId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID)) + "";
            String filename = new File(audioPath).getName();
            // path keeps the full parent directory, which the search below matches on; folderName
            // is only its last segment and serves as the label.
            String path = new File(audioPath).getParentFile().getAbsolutePath();
            String folderName = new File(audioPath).getParentFile().getName();

            try {

                // files without an extension throw here and are skipped
                String ext = audioPath.substring(audioPath.lastIndexOf("."));

                // Example: rows /m/Music/a.mp3, /m/Rec/b.m4a, /m/Music/c.mp3 in that order give
                // Music [a, c] and Rec [b]. Matching is on the full parent path, so two folders
                // with the same name stay apart. folderFound is reset on each pass and stays true
                // only on a break; before the first folder exists the loop does not run and the
                // flag keeps its field default of false.
                for (int index = 0; index < folders.size(); index++) {
                    if (folders.get(index).path.equals(audioPath.substring(0, audioPath.lastIndexOf("/")))) {
                        folderFound = true;
                        folderIndex = index;
                        break;
                    } else folderFound = false;
                }

                if (folderFound) {
                    // The folder's list is copied into a new list with the file appended, and that
                    // new list replaces the old one.
                    ArrayList<ImageModel> temp = new ArrayList<>();
                    temp.addAll(folders.get(folderIndex).images);
                    temp.add(new ImageModel(Long.parseLong(audioId), filename, audioPath, false));
                    folders.get(folderIndex).images = temp;
                } else {
                    ArrayList<ImageModel> temp = new ArrayList<>();
                    temp.add(new ImageModel(Long.parseLong(audioId), filename, audioPath, false));
                    ImageFolder folder = new ImageFolder();
                    folder.name = folderName;
                    folder.images = temp;
                    folder.path = path;
                    folders.add(folder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        cursor.close();

        folderList.setHasFixedSize(true);
        // The int 1 is LinearLayoutManager.VERTICAL, used for both lists.
        folderList.setLayoutManager(new LinearLayoutManager(this, 1, false));

        folderAdapter = new FolderAdapter();
        folderList.setAdapter(folderAdapter);

        itemList.setHasFixedSize(true);
        itemList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        itemList.addItemDecoration(new SpacingDecoration(6));
        // The adapter keeps a reference to currentAudios itself.
        itemAdapter = new ItemAdapter(currentAudios);
        itemList.setAdapter(itemAdapter);

    }

    /**
     * Reads the static folders list directly, so any change to that list needs a notify on this
     * adapter.
     */
    public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public AudioGalleryActivity activity = AudioGalleryActivity.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FolderHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_folder_raw, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            FolderHolder folderHolder = (FolderHolder) holder;
            String path = folders.get(i).path;
            // The count text is hidden on every folder row; only the name is shown.
            folderHolder.countView.setVisibility(View.GONE);
            folderHolder.nameView.setText(folders.get(i).name);
            // A fresh listener per bind carries this adapter and the bound position, which indexes
            // folders.
            folderHolder.itemView.setOnClickListener(new AudioFolderClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return folders.size();
        }

        public class FolderHolder extends RecyclerView.ViewHolder {
            public TextView nameView, countView;

            public FolderHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tvAudioFolderName);
                countView = view.findViewById(R.id.tvAudioCount);
            }
        }
    }


    public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public AudioGalleryActivity activity = AudioGalleryActivity.this;
        public ArrayList<ImageModel> items;

        public ItemAdapter(ArrayList<ImageModel> list) {
            items = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_raw, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            ItemHolder itemHolder = (ItemHolder) holder;
            String path = items.get(i).path;
            // Example: /m/Music/song.mp3 shows as song.mp3; a path with no slash shows whole,
            // since lastIndexOf gives -1 and the substring starts at 0.
            String file_name = path.substring(path.lastIndexOf("/") + 1);
            itemHolder.nameView.setText(file_name);
            // The second line shows the file size as text from FileUtils.
            itemHolder.countView.setText(FileUtils.formatFileSize(path));

            // Both branches set the background because holders are recycled; without the else, a
            // reused row would keep the accent colour of an earlier selected audio.
            if (items.get(i).selected)
                itemHolder.rootLayout.setBackgroundColor(ContextCompat.getColor(AudioGalleryActivity.this, R.color.colorAccentLite));
            else
                itemHolder.rootLayout.setBackground(ContextCompat.getDrawable(AudioGalleryActivity.this, R.drawable.ripple));

            // New click and long-click listeners are made on every bind, so each carries the
            // position this holder currently shows.
            itemHolder.itemView.setOnClickListener(new AudioItemClickListener(this, i));
            itemHolder.itemView.setOnLongClickListener(new AudioItemLongClickListener(this, i));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ItemHolder extends RecyclerView.ViewHolder {
            public TextView nameView, countView;
            public ImageView iconView;
            public RelativeLayout rootLayout;

            public ItemHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tvAudioFolderName);
                countView = view.findViewById(R.id.tvAudioCount);
                iconView = view.findViewById(R.id.ivAudio);
                rootLayout = view.findViewById(R.id.rlrawmain);
            }

        }
    }

    /**
     * Copies the selected files off the main thread; progress and the final step come back on the
     * main thread through the AsyncTask callbacks.
     */
    public class HideAudioTask extends AsyncTask<String, String, String> {
        public int total;
        public ArrayList<ImageModel> selectedItems;

        public HideAudioTask(ArrayList<ImageModel> arrayList) {
            selectedItems = arrayList;
            // total is fixed at construction; onPostExecute empties selectedItems only after the
            // loop is done with it.
            total = arrayList.size();
        }

        @Override
        public String doInBackground(String... strArr) {
            for (int i = 0; i < total; i++) {
                String sourceFile = selectedItems.get(i).path;

                String desPath = AppDirectories.getAudioDir().getAbsolutePath();
                String fileName = sourceFile.substring(sourceFile.lastIndexOf("/") + 1);
                InputStream in = null;
                OutputStream out = null;

                try {

                    String sourcePath = sourceFile.substring(0, sourceFile.lastIndexOf("/") + 1);
                    // Example: /m/Music/song.mp3 is copied to the audio directory as
                    // song.mp3.enc_md5; the bytes are copied unchanged and only the name gains the
                    // suffix.
                    String destination = desPath + "/" + fileName + ".enc_md5";

                    File desFolder = new File(desPath);
                    // Creates the target directory tree on first use. mkdirs' result is not
                    // checked, so a failure shows up when the FileOutputStream cannot be opened.
                    if (desFolder.exists() == false) {
                        desFolder.mkdirs();
                    }

                    File fileToCopy = new File(selectedItems.get(i).path);

                    // The size is read up front only to compute the percentage.
                    long srcFileSize = fileToCopy.length();

                    in = new FileInputStream(sourcePath + fileName);
                    out = new FileOutputStream(destination);


                    byte[] buf = new byte[1024];
                    int len;
                    long currentLen = 0;
                    long percentage = 0;

                    while ((len = in.read(buf)) != -1) {
                        long newLen = currentLen + len;
                        try {
                            // Example: a 2,048,000-byte file after 1,000 chunks of 1,024 bytes
                            // gives 1,024,000 * 100 / 2,048,000 = 50. The product is a long, and
                            // integer division rounds each value down.
                            percentage = (newLen * 100) / srcFileSize;
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        try {
                            // A single file reports its own percentage against a max of 100. With
                            // several files the file index is reported against a max of total, so
                            // three files show 0, 1 and 2.
                            if (selectedItems.size() == 1)
                                publishProgress("" + (int) percentage);
                            else publishProgress("" + (int) i);

                            out.write(buf, 0, len);
                            currentLen = newLen;

                        } catch (Exception e) {
                            // a failed write, e.g. on a full disk, ends this file's copy
                            throw e;
                        }

                    }
                    // Both streams are closed before the scan request, so the copy is complete on
                    // disk when the scanner is asked to read it.
                    out.flush();
                    out.close();
                    in.close();


                    // Asks the media scanner to index the new copy; its completion callback goes
                    // to AudioScanListener, built with this task.
                    MediaScannerConnection.scanFile(AudioGalleryActivity.this, new String[]{destination}, null, new AudioScanListener(this));

                    try {
                        // Removes only the source's MediaStore row; the source file on disk is not
                        // deleted here. A failure here is logged and leaves the copy in place.
                        deleteFromMediaStore(new File(sourcePath + fileName));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                } catch (FileNotFoundException e) {
                    // Reached when the source or destination cannot be opened. No partial copy
                    // exists at that point, so nothing is deleted and the loop moves to the next
                    // file.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The partial copy goes; the source keeps its file and MediaStore row.
                    new File(desPath + "/" + fileName + ".enc_md5").delete();
                } finally {
                    // On success the streams are already closed, and closing a closed stream has
                    // no effect; on the failure paths this is the only close.
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            return null;
        }

        /**
         * Runs after every file has been tried, whatever failed. It clears the selected flags on
         * the hidden models, which are the same objects held in folders, then opens
         * HiddenAudioActivity and finishes.
         */
        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();

            for (ImageModel mediaModel : selectedItems) mediaModel.selected = false;
            selectedItems.clear();

            selectedItems.clear();
            ExitActivity.beforeNavigation();
            Intent intent = new Intent(AudioGalleryActivity.this, HiddenAudioActivity.class);
            startActivity(intent);
            finish();
        }

        /**
         * Made non-cancellable so it stays up while files are copied; the max matches what
         * doInBackground publishes for one file or for several.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AudioGalleryActivity.this);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);

            progressDialog.setTitle("Hide Audio");
            progressDialog.setMessage("Hiding Audio. Please wait...");

            if (selectedItems.size() == 1) progressDialog.setMax(100);
            else progressDialog.setMax(total);

            progressDialog.show();
        }

        /**
         * Progress arrives as text and is parsed back to an int.
         */
        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            progressDialog.setProgress(Integer.parseInt(values[0]));
        }
    }

    /**
     * Deletes rows from the external Files table whose DATA column equals the file's path. It
     * tries the canonical path first, since a path through a symbolic link can be stored in either
     * form. If getCanonicalPath fails, the absolute path is used.
     */
    public void deleteFromMediaStore(File file) {
        String path;
        try {
            path = file.getCanonicalPath();
        } catch (Exception e) {
            path = file.getAbsolutePath();
        }


        Uri uri = MediaStore.Files.getContentUri("external");
        int deleted = getContentResolver().delete(
                uri,
                MediaStore.Files.FileColumns.DATA + "=?",
                new String[]{path});

        // The retry with the absolute path runs only when the first delete removed nothing and the
        // two path forms differ, so the same query is never sent twice.
        if (deleted == 0 && !file.getAbsolutePath().equals(path)) deleted = getContentResolver().delete(
                uri,
                MediaStore.Files.FileColumns.DATA + "=?",
                new String[]{file.getAbsolutePath()});
    }

    /**
     * Rebuilds the menu, then sets title and button. Example: 3 of 5 selected titles the toolbar
     * 3/5 and offers Select; 5 of 5 titles it 5/5 and offers Unselect; 0 restores folderTitle.
     */
    public final void updateSelection(int selected) {
        invalidateOptionsMenu();
        showTitle(selected > 0 ? selected + "/" + currentAudios.size() : folderTitle);
        if (selected == currentAudios.size()) showUnselectAll();
        else showSelectAll();
    }

    /**
     * Sets the select-all button to offer selecting, with the icon loaded through Glide;
     * showUnselectAll below is its counterpart.
     */
    public final void showSelectAll() {
        Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
        selectAllText.setText("Select");
    }

    public final void showUnselectAll() {
        Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
        selectAllText.setText("Unselect");
    }

    /**
     * Rebuilt on each invalidateOptionsMenu. The done item is always hidden, and the info item is
     * shown only while a folder's audios are open.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        MenuItem done = menu.findItem(R.id.item_hide_image_done);
        done.setVisible(false);

        MenuItem info = menu.findItem(R.id.item_hide_image_info);
        if (showingAudios) {
            info.setVisible(true);
        } else {
            info.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home calls onBackPressed and then falls through into the done case, which only breaks;
        // all cases end at the super call.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
            case R.id.item_hide_image_done:

                break;

            case R.id.item_hide_image_info:
                final InfoDialog dialog = new InfoDialog(this);
                dialog.show();
                dialog.titleView.setText("Audio Preview");
                dialog.messageView.setText("Long Press on audio for preview");
                dialog.messageView.setVisibility(View.VISIBLE);
                dialog.okButton.setText("Got It");
                // The dialog is shown with its cancel button hidden; its OK handling goes to
                // AudioGalleryDialogListener.
                dialog.hideCancel();
                dialog.listener = new AudioGalleryDialogListener(this, dialog);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Defers to the base class only; the static folders list keeps its contents after this
     * instance is gone until the next onCreate clears it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
