/*
 * Shows the files of an app-managed image or video folder as a grid or list, and lets the user
 * select them to delete, unhide into a chosen folder, or share. onCreate picks the folder from the
 * "Type" intent extra, restores the saved layout choice, builds the adapter over mediaItems and
 * calls loadFiles, which refills that shared list from the folder. Selection lives in each item's
 * selected flag, the static selectedCount and the adapter's selectable flag. enterSelectionMode
 * and resetSelection switch the toolbar and bottom menu between browsing and selecting. Sharing
 * copies the selected files into a temporary share folder, passes them to a chooser, and
 * onActivityResult deletes the copies.
 */
package com.normerio.audiomanagerplus.activities;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;

import com.normerio.audiomanagerplus.R;
import app.ads.nativead.AdHelper;
import com.normerio.audiomanagerplus.app.adapter.MediaGridAdapter;
import app.audiomanager.AppDirectories;
import app.audiomanager.ColumnSpacingDecoration;
import app.audiomanager.FileUtils;
import app.data.model.RecordingData;
import app.dialog.CaptureActivity;
import app.dialog.InfoDialog;
import app.ui.listeners.HidePhotoVideoDeleteListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HidePhotoVideoActivity extends CaptureActivity implements View.OnClickListener
{
    public RecyclerView recyclerView;
    public File directory;
    /**
     * Filled only by the unhide callback with the items selected at confirm time, and cleared
     * before each fill.
     */
    public ArrayList<RecordingData> selectedItems;
    /**
     * The adapter is built on this same list instance, so loadFiles clears and refills it in place
     * and then calls notifyDataSetChanged rather than handing the adapter a new list.
     */
    public ArrayList<RecordingData> mediaItems;
    public RelativeLayout noFilesLayout;
    /**
     * Static, so the count is shared by every instance of this activity. It is reset to 0 on
     * entering selection mode, on reset and after sharing, and set to the item count by
     * select-all.
     */
    public static int selectedCount = 0;
    public Toolbar vaultToolbar;
    public GridLayoutManager gridLayoutManager;
    public LinearLayoutManager linearLayoutManager;
    public AdView adView;
    public ImageView selectAllIcon;
    public TextView selectAllText, addHideButton;
    public LinearLayout bottomMenu;
    /**
     * Set in onCreate to "Image" or "Video" from type. It chooses which gallery the add actions
     * open, the adapter's mode and the MIME type used when sharing.
     */
    public String mediaType;
    public MediaGridAdapter adapter;
    /**
     * Raw value of the "Type" extra, left as "" when the extra is absent. Used as the screen title
     * and to choose the folder in loadFiles.
     */
    public String type = "";


    public MenuItem hideAddItem, optionsItem, gridListItem;

    public ColumnSpacingDecoration itemDecoration;
    /**
     * Temporary copies made by shareSelected, remembered so onActivityResult can delete them once
     * the chooser returns.
     */
    public ArrayList<File> sharedFiles = new ArrayList<>();


    public HidePhotoVideoActivity()
    {
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Replaces the process VM policy with one built with no detections enabled, so no VM
        // policy violations are detected from here on.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        setContentView(R.layout.activity_vault);

        selectAllIcon = findViewById(R.id.ivSelectAll);
        selectAllText = findViewById(R.id.tvSelectAll);
        recyclerView = findViewById(R.id.gridview);
        noFilesLayout = findViewById(R.id.lout_no_files);
        vaultToolbar = findViewById(R.id.toolbar);

        addHideButton = findViewById(R.id.btnAddHideFile);
        bottomMenu = findViewById(R.id.llBottomMenu);

        selectedItems = new ArrayList<>();
        mediaItems = new ArrayList<>();
        if (mediaItems.size() > 0) mediaItems.clear();

        Boolean has_handler;
        has_handler = Build.VERSION.SDK_INT >= 19 ? Boolean.TRUE : null;

        if (has_handler)
        {

        }

        // Without the extra, type stays "", neither branch below runs, and mediaType is never
        // assigned.
        if (getIntent().hasExtra("Type")) type = getIntent().getStringExtra("Type");
        File f;
        if (type.equalsIgnoreCase("Image"))
        {
            f = AppDirectories.getImagesDir();
            f.getAbsolutePath();
            mediaType = "Image";
        }
        else if (type.equalsIgnoreCase("Video"))
        {
            f = AppDirectories.getVideoDir();
            f.getAbsolutePath();
            mediaType = "Video";
        }

        // Grid of 3 columns. The decoration below is given the same span count, 3, with 10 as its
        // spacing, so both must change together.
        gridLayoutManager = new GridLayoutManager(this, 3);
        int spanCount = 3;
        int spacing = 10;
        itemDecoration = new ColumnSpacingDecoration(spacing, spanCount);

        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // The preference stores true for list view, so the default of false gives the grid. The
        // spacing decoration is attached only in grid mode and removed for the list.
        if (!appState.prefs.getBoolean("layout_manager_helper", false))
        {
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(itemDecoration);
            isGridView = true;

        }
        else
        {
            isGridView = false;
            try
            {
                recyclerView.removeItemDecoration(itemDecoration);
            }
            catch (Throwable th)
            {
                th.printStackTrace();
            }
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        // The adapter takes isGridView at construction, so it must be created after the layout
        // decision above. refreshLayout builds a new one whenever the layout is toggled.
        adapter = new MediaGridAdapter(this, mediaItems, mediaType, isGridView);

        recyclerView.setAdapter(adapter);
        setToolbar(vaultToolbar);

        showTitle(type);
        // Fills mediaItems from the folder chosen above and either notifies the adapter or shows
        // the empty view.
        loadFiles();

        // Opens the gallery picker that matches mediaType and then finishes every activity in this
        // task affinity. If mediaType is neither value, the tap does nothing.
        addHideButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mediaType.equalsIgnoreCase("Image"))
                {
                    ExitActivity.beforeNavigation();
                    startActivity(new Intent(HidePhotoVideoActivity.this, GalleryActivity.class));
                    finishAffinity();
                }
                else if (mediaType.equalsIgnoreCase("Video"))
                {
                    ExitActivity.beforeNavigation();
                    startActivity(new Intent(HidePhotoVideoActivity.this, VidGalleryActivity.class));
                    finishAffinity();
                }
            }
        });

        adView = findViewById(R.id.adView2);
        AdHelper.loadBanner(adView);
    }


    /**
     * Mirror of the persisted layout preference, inverted: true means grid, while the stored
     * "layout_manager_helper" true means list.
     */
    public boolean isGridView = true;

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        // Toggles only when there are items. The icon always shows the layout a tap would switch
        // to. For example, from grid it sets isGridView false, shows ic_grid and stores true.
        if (item.getItemId() == R.id.item_grid_list)
        {
            if (mediaItems.size() > 0)
            {
                if (isGridView)
                {
                    isGridView = false;
                    gridListItem.setIcon(R.drawable.ic_grid);
                }
                else
                {
                    isGridView = true;
                    gridListItem.setIcon(R.drawable.ic_listview);
                }
                refreshLayout();

                appState.prefs.edit().putBoolean("layout_manager_helper", !isGridView).apply();
            }
            else
            {
                showToast("There is nothing to manager layout");
            }
            return true;
        }

        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }

        // Enters selection mode with nothing selected; the title becomes "0/N", e.g. "0/12" for
        // twelve files.
        if (item.getItemId() == R.id.item_options)
        {
            if (mediaItems.size() > 0)
            {
                enterSelectionMode();
                selectedCount = 0;
                adapter.selectable = true;
                showTitle(selectedCount + "/" + mediaItems.size());
            }
            else
            {
                showToast("There are no items");
            }

            return true;
        }
        // Same navigation as the add button in onCreate, except that ExitActivity.beforeNavigation
        // is not called first.
        if (item.getItemId() == R.id.item_hide_add)
        {
            if (mediaType.equalsIgnoreCase("Image"))
            {
                startActivity(new Intent(HidePhotoVideoActivity.this, GalleryActivity.class));
                finishAffinity();
            }
            else if (mediaType.equalsIgnoreCase("Video"))
            {
                startActivity(new Intent(HidePhotoVideoActivity.this, VidGalleryActivity.class));
                finishAffinity();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Resolves the folder from type and asks the media scanner to scan it, ignoring completion. It
     * then builds one unselected RecordingData per directory entry, sorts the list and updates the
     * views.
     */
    public final void loadFiles()
    {
        if (mediaItems.size() > 0) mediaItems.clear();

        String dirPath = "";
        File f;
        if (type.equalsIgnoreCase("Image"))
        {
            f = AppDirectories.getImagesDir();
            dirPath = f.getAbsolutePath();
        }
        else if (type.equalsIgnoreCase("Video"))
        {
            f = AppDirectories.getVideoDir();
            dirPath = f.getAbsolutePath();
        }

        MediaScannerConnection.scanFile(this, new String[]{dirPath}, null,
                new MediaScannerConnection.OnScanCompletedListener()
                {
                    @Override
                    public void onScanCompleted(String path, Uri uri)
                    {

                    }
                });


        directory = new File(dirPath);
        // When the path is not an existing directory, the list stays empty and the empty-state
        // view is shown below.
        if (!(directory.exists() && directory.isDirectory())) ;
        else
        {
            for (int i = 0; i < directory.listFiles().length; i++)
            {
                RecordingData item = new RecordingData();
                item.file = directory.listFiles()[i];
                item.name = directory.listFiles()[i].getName();
                item.location = directory.listFiles()[i].getAbsolutePath();
                item.selected = false;
                // Stays 0 unless the entry's extension matches one of the video endings checked
                // below.
                long duration = 0;
                // Takes the path from its last dot on, dot included; for example "/dir/a.jpg"
                // gives ".jpg". A path with no dot makes lastIndexOf return -1 and substring
                // throws.
                String fileExtension = directory.listFiles()[i].getAbsolutePath().substring(directory.listFiles()[i].getAbsolutePath().lastIndexOf("."));

                if (fileExtension.equalsIgnoreCase("mp4.enc_md5") || fileExtension.equalsIgnoreCase("3gp.enc_md5") || fileExtension.equalsIgnoreCase("mkv.enc_md5") || fileExtension.equalsIgnoreCase("wmv.enc_md5") || fileExtension.equalsIgnoreCase("flv.enc_md5") || fileExtension.equalsIgnoreCase("mov.enc_md5") || fileExtension.equalsIgnoreCase("mpeg.enc_md5") || fileExtension.equalsIgnoreCase("webm.enc_md5") || fileExtension.equalsIgnoreCase("avi.enc_md5"))
                {
                    String[] projection = {MediaStore.Video.VideoColumns._ID};
                    Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.VideoColumns.DATA + " LIKE ? ", new String[]{directory.listFiles()[i].getAbsolutePath()}, null);
                    cursor.moveToFirst();
                    duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
                }
                item.duration = duration;
                mediaItems.add(item);
            }


            // The comparator puts the newest file first; the reverse below then lists the oldest
            // first.
            Collections.sort(mediaItems, new Comparator()
            {
                @Override
                public int compare(Object lhs, Object rhs)
                {
                    return ((RecordingData) lhs).file.lastModified() > ((RecordingData) rhs).file.lastModified() ? -1 : ((RecordingData) lhs).file.lastModified() < ((RecordingData) rhs).file.lastModified() ? 1 : 0;
                }
            });
            Collections.reverse(mediaItems);

        }

        // With items, the empty view is hidden and the adapter refreshed. With none, the adapter
        // is detached from the RecyclerView and the empty layout is shown.
        if (mediaItems != null && mediaItems.size() > 0)
        {
            noFilesLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
        else
        {
            recyclerView.setAdapter(null);
            noFilesLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Rebuilds the adapter from scratch, because the adapter fixes grid or list mode when it is
     * constructed. The spacing decoration is removed before switching to the list, so column
     * spacing does not apply to list rows.
     */
    public void refreshLayout()
    {
        recyclerView.removeAllViews();
        recyclerView.removeAllViewsInLayout();
        recyclerView.setAdapter(null);
        adapter = null;


        if (isGridView)
        {
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(itemDecoration);
        }
        else
        {
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.setLayoutManager(linearLayoutManager);
        }

        adapter = new MediaGridAdapter(this, mediaItems, mediaType, isGridView);

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onBackPressed()
    {
        // A visible bottom menu means selection mode, so Back only leaves selection. Otherwise it
        // opens HomeActivity and finishes the whole affinity.
        if (bottomMenu.getVisibility() == View.VISIBLE) resetSelection();
        else
        {
            startActivity(new Intent(HidePhotoVideoActivity.this, HomeActivity.class));
            finishAffinity();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The three items are kept in fields because enterSelectionMode and resetSelection show
        // and hide them. Those methods therefore need the menu to have been created first.
        getMenuInflater().inflate(R.menu.abc, menu);

        // menu items
        hideAddItem = menu.findItem(R.id.item_hide_add);
        optionsItem = menu.findItem(R.id.item_options);
        gridListItem = menu.findItem(R.id.item_grid_list);

        // Shows the icon of the layout a tap would switch to: the list icon while in grid mode.
        gridListItem.setIcon(((isGridView) ? R.drawable.ic_listview : R.drawable.ic_grid));

        return super.onCreateOptionsMenu(menu);
    }

    // ******************************** All Clicks Listner here ************************************ //

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Acts as a toggle: if every item is already counted as selected, all are cleared;
            // otherwise all are selected. For example, with 3 of 5 selected, a tap selects all 5
            // and sets the count to 5 and the label to "Unselect".
            case R.id.llSelectAllPhoto:
                if (mediaItems.size() > 0)
                {
                    if (selectedCount >= mediaItems.size())
                    {
                        for (int i = 0; i < mediaItems.size(); i++)
                        {
                            mediaItems.get(i).selected = false;
                        }
                        adapter.selectable = true;
                        selectedCount = 0;
                        Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);
                        selectAllText.setText("Select");
                    }
                    else
                    {
                        for (int i = 0; i < mediaItems.size(); i++)
                        {
                            mediaItems.get(i).selected = true;
                        }
                        selectedCount = mediaItems.size();
                        adapter.selectable = true;
                        Glide.with(this).load(R.drawable.ic_select_all).into(selectAllIcon);
                        selectAllText.setText("Unselect");
                    }

                    showTitle(selectedCount + "/" + mediaItems.size());
                    adapter.notifyDataSetChanged();
                }
                else
                {
                    showToast("Please select item first.");
                }
                break;

            // Only asks for confirmation here; the deletion happens in
            // HidePhotoVideoDeleteListener, which receives this activity and the dialog.
            case R.id.llDEleteAPhoto:

                if (selectedCount > 0)
                {
                    // Label word only: "Images" when type is Image and "videos" for any other
                    // value.
                    final String mediaType = (type.equalsIgnoreCase("Image")) ? "Images" : "videos";
                    InfoDialog dialog = new InfoDialog(HidePhotoVideoActivity.this);
                    dialog.show();
                    dialog.titleView.setText("Delete");
                    dialog.setMessage("Selected " + mediaType + " will delete for permanently.\nDo you want to delete ?");
                    dialog.okButton.setText("Delete");
                    dialog.cancelButton.setText(getString(R.string.cancel_btn_text));

                    dialog.listener = new HidePhotoVideoDeleteListener(this, dialog);
                }
                else
                {
                    showToast("Please select item first.");
                }

                break;


            // A folder dialog, defaulting to the app's media directory, picks the destination. On
            // confirm, the selected items are collected with their flags cleared, unhidden into
            // the chosen path, and then the list is reloaded and selection mode ended.
            case R.id.llUnhidesPhoto:

                if (selectedCount > 0)
                {

                    final String mediaType = (type.equalsIgnoreCase("Image")) ? "Images" : "videos";

                    String message = "Do you want to unhide selected " + mediaType + " ?";
                    // folder dialog for select destination folder
                    FileUtils.showFolderDialog(this, "Unhide " + mediaType, message, AppDirectories.getAudioManagerMediaDir().getAbsolutePath(), "Unhide", new InfoDialog.InfoListener() {
                        @Override
                        public void onMessage(String inputText) {
                            // Rebuilt on each confirm so that only the items selected at this
                            // moment are passed to unhideFiles.
                            selectedItems.clear();
                            for (int i = 0; i < mediaItems.size(); i++) {
                                if (mediaItems.get(i).selected) {
                                    mediaItems.get(i).selected = false;
                                    selectedItems.add(mediaItems.get(i));
                                }
                            }

                            FileUtils.unhideFiles(HidePhotoVideoActivity.this, inputText, selectedItems, new FileUtils.CompletionListener() {
                                @Override
                                public void onFinished() {
                                    reloadFiles(HidePhotoVideoActivity.this);
                                    resetSelection();
                                }
                            });
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                }
                else
                {
                    showToast("Please select item first.");
                }

                break;

            // exiting is set before sharing and cleared in onActivityResult when the chooser
            // returns. An IOException from copying the files shows a toast instead.
            case R.id.llSharePhoto:
                try
                {

                    if (selectedCount > 0)
                    {
                        exiting = true;
                        shareSelected();
                    }
                    else
                    {
                        showToast("Please select item first.");
                    }

                }
                catch (IOException e)
                {
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }
    }

    // ***************************** Reusable Functions Start  here **************************************
    public final void resetSelection()
    {
        hideAddItem.setVisible(true);
        optionsItem.setVisible(true);
        gridListItem.setVisible(true);

        bottomMenu.setVisibility(View.GONE);
        adapter.selectable = false;
        selectedCount = 0;
        showTitle(type);

        for (int i = 0; i < mediaItems.size(); i++)
        {
            mediaItems.get(i).selected = false;
        }
        try
        {
            adapter.notifyDataSetChanged();
        }
        catch (Throwable th)
        {
            th.printStackTrace();
        }

        toolbar.setNavigationIcon(R.drawable.back_btn);

    }

    /**
     * Only switches the views into selection mode. Callers reset selectedCount and set
     * adapter.selectable themselves.
     */
    public final void enterSelectionMode()
    {
        hideAddItem.setVisible(false);
        optionsItem.setVisible(false);
        gridListItem.setVisible(false);

        bottomMenu.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.cross);
        selectAllText.setText("Select");
        Glide.with(this).load(R.drawable.ic_deselect_all).into(selectAllIcon);

    }

    /**
     * Request code for the share chooser, matched in onActivityResult to delete the temporary
     * copies.
     */
    private static final int SHARE_REQUEST = 102;


    public final void shareSelected() throws IOException
    {
        sharedFiles.clear();
        AppDirectories.clearTmpShare();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Shared from " + getString(R.string.app_name));

        String type = "*/*";
        if (mediaType.equalsIgnoreCase("Image")) type = "image/*";
        else if (mediaType.equalsIgnoreCase("Video")) type = "video/*";

        intent.setType(type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Uri uri;
        ArrayList<Uri> uris = new ArrayList<>();
        // Walks the list from the end, so URIs are added in reverse list order.
        for (int i = mediaItems.size() - 1; i >= 0; i--)
        {
            if (mediaItems.get(i).selected)
            {
                getApplicationContext().getPackageName();

                String fileName = mediaItems.get(i).file.getName();
                // Drops the last extension, so "photo.jpg.enc_md5" is shared as "photo.jpg".
                if (fileName.contains(".enc_md5"))
                {
                    fileName = fileName.substring(0, fileName.lastIndexOf("."));
                }

                //Share folder path

                String path = AppDirectories.tmpShareDir + "/" + fileName;
                File mediaFile = new File(path);
                // The copy in the temporary share folder is what gets shared, and the stored file
                // stays untouched. Copy failures surface as IOException to onClick.
                AppDirectories.copyFile(mediaItems.get(i).file.getAbsolutePath(), mediaFile.getAbsolutePath());
                MediaScannerConnection.scanFile(this, new String[]{mediaFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener()
                {
                    @Override
                    public void onScanCompleted(String path, Uri uri)
                    {

                    }
                });

                // The authority must match a FileProvider declared for package name plus
                // ".provider", or getUriForFile throws.
                uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", mediaFile);
                // to delete share file
                sharedFiles.add(mediaFile);
                uris.add(uri);
            }
        }
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivityForResult(Intent.createChooser(intent, "Share with"), SHARE_REQUEST);
    }

    /**
     * Runs for the share request whatever the result code. Each temporary copy is deleted and its
     * path rescanned. The selection is then cleared while staying in selection mode, with
     * selectable true and the title showing "0/N".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SHARE_REQUEST)
        {
            // to delete share files
            for (int i = 0; i < sharedFiles.size(); i++)
            {
                sharedFiles.get(i).delete();
                MediaScannerConnection.scanFile(this, new String[]{sharedFiles.get(i).getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener()
                {
                    @Override
                    public void onScanCompleted(String path, Uri uri)
                    {

                    }
                });
            }
            if (sharedFiles.size() > 0) sharedFiles.clear();

            selectedCount = 0;
            adapter.selectable = true;
            for (int i = 0; i < mediaItems.size(); i++)
            {
                mediaItems.get(i).selected = false;
            }
            adapter.notifyDataSetChanged();

            showTitle(selectedCount + "/" + mediaItems.size());

            exiting = false;
        }

    }

    /**
     * Static entry point used by callbacks that hold only the activity reference, such as the
     * unhide completion.
     */
    public static void reloadFiles(HidePhotoVideoActivity act)
    {
        act.loadFiles();
    }

    /**
     * Releases the banner ad view loaded in onCreate.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (adView != null)
        {
            adView.destroy();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
    // ****************************** Reusable Functions ENd  here **************************************

}
