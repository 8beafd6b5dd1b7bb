/*
 * Lists the device's images from the media store grouped by parent directory, then lets the user
 * open a folder, select images in a three-column grid and hide the selection. onCreate builds the
 * static folders list, which the folder adapter reads directly. Opening a folder copies its
 * ImageModel references into currentImages, the list the image adapter shows, so a selection flag
 * set through either list is seen by both. selectedCount, isInFolder and selectedFolderIndex hold
 * the screen state read by onBackPressed, the options menu and the click handlers. Back steps out
 * in a fixed order: preview first, then selection, then folder, then the activity itself.
 */
package com.normerio.audiomanagerplus.activities;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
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

import app.audiomanager.AppDirectories;
import app.audiomanager.ColumnSpacingDecoration;
import app.audiomanager.FileUtils;
import app.audiomanager.FormHelpers;
import app.data.model.ImageFolder;
import app.data.model.ImageModel;
import app.dialog.CaptureActivity;
import app.dialog.InfoDialog;
import app.ui.listeners.GalleryDialogListener;
import app.ui.listeners.GalleryItemClickListener;
import app.ui.listeners.ImagePreviewLongClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.normerio.audiomanagerplus.R;
import com.normerio.audiomanagerplus.utils.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import widgets.FontTextView;

public class GalleryActivity extends CaptureActivity implements View.OnClickListener {

    public ImageAdapter imageAdapter;
    public boolean folderFound;
    public FolderAdapter folderAdapter;
    public TextView selectLabel;
    public LinearLayout selectForHideLayout;
    /**
     * Static, so the list outlives this instance and is shared with any other instance; onCreate
     * clears it before refilling.
     */
    public static ArrayList<ImageFolder> folders = new ArrayList<>();
    /**
     * Index into folders of the open folder; the back and hide paths read their images from this
     * entry.
     */
    public static int selectedFolderIndex;
    public Context appContext;
    public ArrayList<ImageModel> imagesToHide;
    /**
     * Number of selected images in the open folder; 0 means nothing is selected.
     */
    public int selectedCount = 0;
    public String folderName;
    public boolean isInFolder;
    public EmptyRecyclerView imageList;
    public ArrayList<ImageModel> currentImages;
    public RelativeLayout coverLayout;
    public EmptyRecyclerView folderList;
    public LinearLayout bottomMenu;
    public ImageView selectAllIcon;
    public LinearLayout hideSelectedLayout;
    public RelativeLayout previewHelper;
    public Toolbar selectionToolbar;

    public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
        private GalleryActivity getActivity() {
            return GalleryActivity.this;
        }

        public class FolderViewHolder extends RecyclerView.ViewHolder {
            public TextView countText;
            public TextView nameText;
            public ImageView thumbnail;

            public FolderViewHolder(View view) {
                super(view);
                countText = (TextView) view.findViewById(R.id.tvTotalCount);
                thumbnail = (ImageView) view.findViewById(R.id.sivThumnail);
                nameText = (TextView) view.findViewById(R.id.tvFolderName);
                // Opens the tapped folder and shows its images
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        GalleryActivity activity = getActivity();
                        int position = getAdapterPosition();
                        // The quick_image flag is cleared the first time any folder is opened and
                        // then stays false.
                        if (activity.appState.prefs.getBoolean("quick_image", true)) {
                            FormHelpers.putBoolean(activity.appState.prefs, "quick_image", false);
                        }
                        activity.isInFolder = true;
                        // Rebuilds the menu so onCreateOptionsMenu shows the info item now that
                        // isInFolder is true.
                        activity.invalidateOptionsMenu();
                        activity.selectedCount = 0;
                        GalleryActivity.selectedFolderIndex = position;
                        activity.showTitle(GalleryActivity.folders.get(position).name);
                        activity.folderName = GalleryActivity.folders.get(position).name;
                        // 8 is View.GONE: the folder list is hidden and the image grid cover takes
                        // its place.
                        activity.folderList.setVisibility(8);
                        activity.coverLayout.setVisibility(View.VISIBLE);
                        activity.imageList.removeAllViews();
                        activity.imageList.invalidate();
                        // currentImages is the same list the image adapter holds, so clearing it,
                        // refilling it and notifying redraws the grid without a new adapter.
                        activity.currentImages.clear();
                        activity.currentImages.addAll(GalleryActivity.folders.get(position).images);
                        activity.imageAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        public FolderViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new FolderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folder_raw, (ViewGroup) null));
        }

        public void onBindViewHolder(FolderViewHolder folderViewHolder, int i) {
            ImageFolder imageFolder = GalleryActivity.folders.get(i);
            // Every folder is created holding one image, so index 0 exists; because the query
            // sorts newest first, this is the folder's newest image.
            RequestBuilder<Drawable> request = Glide.with(getActivity().appContext).load(imageFolder.images.get(0).path);
            request = request.thumbnail(0.5f);
            request.into(folderViewHolder.thumbnail);
            String countLabel = null;
            // One image gives "1 Photo" and more give, for example, "12 Photos"; an empty list
            // would leave the label null.
            if (imageFolder.images.size() > 1) {
                StringBuilder sb = new StringBuilder();
                sb.append(imageFolder.images.size());
                sb.append(" Photos");
                countLabel = sb.toString();
            } else if (imageFolder.images.size() == 1) {
                StringBuilder sb = new StringBuilder();
                sb.append(imageFolder.images.size());
                sb.append(" Photo");
                countLabel = sb.toString();
            }
            folderViewHolder.nameText.setText(imageFolder.name);
            folderViewHolder.nameText.setSelected(true);
            folderViewHolder.countText.setText(countLabel);
        }

        public int getItemCount() {
            return GalleryActivity.folders.size();
        }

    }

    public final void resetSelectIcon() {
        Glide.with(this).load(R.drawable.ic_deselect_all).into(this.selectAllIcon);
        this.selectLabel.setText("Select");
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_picker_menu, menu);
        // The done item is always hidden; the info item shows only while a folder is open, and
        // each invalidateOptionsMenu call runs this method again.
        menu.findItem(R.id.item_hide_image_done).setVisible(false);
        MenuItem findItem = menu.findItem(R.id.item_hide_image_info);
        if (this.isInFolder) {
            findItem.setVisible(true);
        } else {
            findItem.setVisible(false);
        }
        return true;
    }

    public void onBackPressed() {
        // 0 is View.VISIBLE: an open preview is closed first and its child views are dropped.
        if (this.previewHelper.getVisibility() == 0) {
            this.previewHelper.setVisibility(8);
            this.previewHelper.removeAllViews();
        } else {
            // With a selection, back only clears every selected flag in the open folder and
            // restores the plain folder title.
            if (this.selectedCount != 0) {
                Iterator it = ((ImageFolder) folders.get(selectedFolderIndex)).images.iterator();
                while (it.hasNext()) {
                    ((ImageModel) it.next()).selected = false;
                }
                this.selectedCount = 0;
                refreshSelection(0);
                this.imageAdapter.notifyDataSetChanged();
            } else {
                // Reached only with selectedCount 0, so the choice rests on the grid cover: when
                // it is hidden, the folder list is showing and back leaves for
                // HidePhotoVideoActivity with Type Image.
                if (this.selectedCount != 0 || this.coverLayout.getVisibility() != View.VISIBLE) {
                    Intent intent = new Intent(getApplicationContext(), HidePhotoVideoActivity.class);
                    intent.putExtra("Type", "Image");
                    startActivity(intent);
                    finish();
                    return;
                }
                // Otherwise back closes the folder, returns to the folder list under the "Images"
                // title and hides the info item.
                refreshSelection(0);
                this.coverLayout.setVisibility(8);
                getSupportActionBar().setTitle(titlefactory.FontLoader.createTitle(this, "Images"));
                this.folderList.setVisibility(View.VISIBLE);
                this.isInFolder = false;
                invalidateOptionsMenu();
            }
            resetSelectIcon();
        }
    }

    /**
     * Shows "count/total" in the title, for example 3 of 12 images gives "3/12", or the folder
     * name when count is 0. When count equals the grid size, the select-all icon and the
     * "Unselect" label show, otherwise both reset; an empty grid with count 0 also counts as
     * equal.
     */
    public final void refreshSelection(int count) {
        invalidateOptionsMenu();
        String title = "";
        if (count > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(count);
            sb.append("/");
            sb.append(currentImages.size());
            title = sb.toString();
        } else {
            title = folderName;
        }
        showTitle(title);
        if (count == currentImages.size()) {
            Glide.with(this).load(R.drawable.ic_select_all).into(this.selectAllIcon);
            selectLabel.setText("Unselect");
            return;
        }
        resetSelectIcon();
    }

    public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {
        public ArrayList<ImageModel> images;
        public GalleryActivity activity = GalleryActivity.this;

        public class ImageViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public RelativeLayout mainLayout;
            public ImageView selectView;

            public ImageViewHolder(View view) {
                super(view);
                this.selectView = (ImageView) view.findViewById(R.id.ivSelecttick);
                this.mainLayout = (RelativeLayout) view.findViewById(R.id.clMainRawFolder);
                this.imageView = (ImageView) view.findViewById(R.id.sivFolderImages);
                view.findViewById(R.id.tvDuration).setVisibility(8);
            }

        }

        public ImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.folder_image_raw, (ViewGroup) null));
        }

        public void onBindViewHolder(final ImageViewHolder imageViewHolder, final int i) {
            RequestBuilder<Drawable> request = Glide.with(appContext).load(images.get(i).path);
            request = request.placeholder(R.drawable.ic_image_holder);
            request = request.thumbnail(0.5f);
            request.into(imageViewHolder.imageView);
            // Selected images are dimmed and show a tick
            if (((ImageModel) images.get(i)).selected) {
                // Both branches set alpha and tick visibility because a recycled holder keeps the
                // values from the position it showed before.
                imageViewHolder.imageView.setAlpha(0.3f);
                imageViewHolder.selectView.setVisibility(0);
            } else {
                imageViewHolder.imageView.setAlpha(1.0f);
                imageViewHolder.selectView.setVisibility(8);
            }
            // The listeners get this adapter and the position at bind time; notifyDataSetChanged
            // rebinds every row, so they are rebuilt after each change.
            imageViewHolder.mainLayout.setOnClickListener(new GalleryItemClickListener(this, i));
            imageViewHolder.mainLayout.setOnLongClickListener(new ImagePreviewLongClickListener(this, i));
        }

        public ImageAdapter(ArrayList<ImageModel> arrayList) {
            // Keeps the caller's list by reference, which is how changes to currentImages reach
            // the grid.
            images = arrayList;
        }

        public int getItemCount() {
            return images.size();
        }

    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            // After the back handling, the home item still falls through to the superclass call
            // below.
            onBackPressed();
        }
        // Only the info item opens the help dialog; the done item and all other items fall
        // through.
        if (itemId != R.id.item_hide_image_done && itemId == R.id.item_hide_image_info) {
            InfoDialog infoDialog = new InfoDialog(this);
            infoDialog.show();
            infoDialog.titleView.setText("Image Preview");
            infoDialog.messageView.setText("Long Press on image for preview, you can zoom in and zoom out image");
            infoDialog.messageView.setVisibility(View.VISIBLE);
            infoDialog.okButton.setText("Got It");
            infoDialog.hideCancel();
            // The listener is set after show() and is given the dialog it belongs to.
            infoDialog.listener = new GalleryDialogListener(this, infoDialog);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onClick(View view) {
        String message;
        int id = view.getId();
        if (id == R.id.llHideSelectedPhoto) {
            // The hide button with nothing selected falls through to a "No images selected" toast.
            if (this.selectedCount > 0) {
                this.imagesToHide = new ArrayList<>();
                // Collects the selected images from the open folder's own list, which holds the
                // same ImageModel objects as currentImages, so the grid's selection is what gets
                // passed on.
                Iterator it = ((ImageFolder) folders.get(selectedFolderIndex)).images.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    ImageModel imageModel = (ImageModel) it.next();
                    if (imageModel.selected) {
                        this.imagesToHide.add(imageModel);
                    }
                }
                final InfoDialog infoDialog = new InfoDialog(this);
                infoDialog.show();
                infoDialog.titleView.setText("Hide Image");
                infoDialog.messageView.setText("Do you want to hide selected images");
                infoDialog.messageView.setVisibility(View.VISIBLE);
                infoDialog.okButton.setText("Hide");
                infoDialog.listener = new InfoDialog.ButtonListener() {
                    public void onCancel() {
                        infoDialog.dismiss();
                    }

                    public void onOk() {
                        infoDialog.dismiss();
                        // The count is reset before hiding starts; the images are passed with the
                        // path from AppDirectories.getImagesDir(), and only when FileUtils reports
                        // completion does this screen open HidePhotoVideoActivity and finish.
                        selectedCount = 0;
                        String absolutePath = AppDirectories.getImagesDir().getAbsolutePath();
                        FileUtils.hideFiles(imagesToHide, absolutePath, GalleryActivity.this, new FileUtils.CompletionListener() {
                            public void onFinished() {
                                Intent intent = new Intent(getApplicationContext(), HidePhotoVideoActivity.class);
                                intent.putExtra("Type", "Image");
                                startActivity(intent);
                                finish();
                            }

                        });
                    }

                };
                return;
            }
            message = "No images selected";
        } else if (id != R.id.llSelectForHide) {
            // Any other clicked view is ignored; this handler serves only the two bottom menu
            // layouts registered in onCreate.
            return;
        } else if (this.currentImages.size() > 0) {
            TextView textView = this.selectLabel;
            String label = "Select";
            // Acts as a toggle: when all images are selected it clears them, otherwise it selects
            // all of them, so for example 2 of 5 selected becomes "5/5" with the "Unselect" label.
            if (this.selectedCount >= this.currentImages.size()) {
                Iterator it = this.currentImages.iterator();
                while (it.hasNext()) {
                    ((ImageModel) it.next()).selected = false;
                }
                this.selectedCount = 0;
                showTitle(this.folderName);
                Glide.with(this).load(R.drawable.ic_deselect_all).into(this.selectAllIcon);
                textView.setText(label);
            } else {
                Iterator it = this.currentImages.iterator();
                while (it.hasNext()) {
                    ((ImageModel) it.next()).selected = true;
                }
                this.selectedCount = this.currentImages.size();
                Glide.with(this).load(R.drawable.ic_select_all).into(this.selectAllIcon);
                label = "Unselect";
                textView.setText(label);
                StringBuilder sb = new StringBuilder();
                sb.append(this.selectedCount);
                sb.append("/");
                sb.append(this.currentImages.size());
                showTitle(sb.toString());
            }
            this.imageAdapter.notifyDataSetChanged();
            return;
        } else {
            // Select-all on an empty folder only shows a toast.
            message = "There is no images";
        }
        showToast(message);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.select_photo);
        new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
        this.currentImages = new ArrayList<>();
        this.currentImages.clear();
        this.selectionToolbar = findViewById(R.id.toolbarImageSelection);
        this.folderList = (EmptyRecyclerView) findViewById(R.id.rvFolders);
        this.imageList = (EmptyRecyclerView) findViewById(R.id.rvFolderImages);
        this.previewHelper = (RelativeLayout) findViewById(R.id.preview_helper);
        this.coverLayout = (RelativeLayout) findViewById(R.id.rlImageCover);
        this.bottomMenu = (LinearLayout) findViewById(R.id.llBottomMenu);
        this.hideSelectedLayout = (LinearLayout) findViewById(R.id.llHideSelectedPhoto);
        this.selectForHideLayout = (LinearLayout) findViewById(R.id.llSelectForHide);
        this.selectAllIcon = (ImageView) findViewById(R.id.ivall);
        this.selectLabel = (TextView) findViewById(R.id.tvall);
        this.hideSelectedLayout.setOnClickListener(this);
        FontTextView fontTextView = (FontTextView) findViewById(R.id.empView);
        fontTextView.setText("No Images Found");
        this.folderList.setEmptyView(fontTextView);
        this.selectForHideLayout.setOnClickListener(this);
        setToolbar(this.selectionToolbar);
        getSupportActionBar().setTitle(titlefactory.FontLoader.createTitle(this, "Images"));
        new ArrayList<>();
        this.appContext = getApplicationContext();
        folders.clear();
        // Group the media store images by the folder they are in
        String[] projection = {"bucket_display_name", "_data", "_id"};
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] mimeTypes = {"image/jpeg", "image/png", "image/jpg", "image/gif"};
        // Asks for the folder name, file path and id of JPEG, PNG and GIF images, newest first by
        // date taken, which fixes the order of images within each folder.
        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, "mime_type=? or mime_type=? or mime_type=? or mime_type=?", mimeTypes, "datetaken DESC");
        int dataColumn = cursor.getColumnIndexOrThrow("_data");
        int bucketColumn = cursor.getColumnIndexOrThrow("bucket_display_name");
        int folderIndex = 0;
        // Each row joins the folder whose path equals its parent directory, for example
        // "/storage/DCIM/Camera/a.jpg" joins the folder with path "/storage/DCIM/Camera"; the scan
        // is linear and the first match wins.
        while (cursor.moveToNext()) {
            String path = cursor.getString(dataColumn);
            Long id = Long.valueOf(cursor.getLong(cursor.getColumnIndex("_id")));
            String bucketName = cursor.getString(bucketColumn);
            try {
                // A path without a dot makes lastIndexOf return -1 and substring throw, and a null
                // path throws too; the catch below logs the error and skips only that row.
                String extension = path.substring(path.lastIndexOf("."));
                int index = 0;
                while (true) {
                    if (index >= folders.size()) {
                        break;
                    } else if (((ImageFolder) folders.get(index)).path.equals(path.substring(0, path.lastIndexOf("/")))) {
                        this.folderFound = true;
                        folderIndex = index;
                        break;
                    } else {
                        this.folderFound = false;
                        index++;
                    }
                }
                // A match replaces the folder's list with a copy that has the new image appended
                // at the end, which keeps the newest-first order.
                if (this.folderFound) {
                    ArrayList<ImageModel> images = new ArrayList<>();
                    images.addAll(((ImageFolder) folders.get(folderIndex)).images);
                    images.add(new ImageModel(id.longValue(), bucketName, path, false));
                    ((ImageFolder) folders.get(folderIndex)).images = images;
                } else if (extension.equalsIgnoreCase(".png") || extension.equalsIgnoreCase(".jpeg") || extension.equalsIgnoreCase(".jpg") || extension.equalsIgnoreCase(".gif")) {
                    // A new folder is created only for these extensions; rows that join an
                    // existing folder above are not checked.
                    ArrayList<ImageModel> images = new ArrayList<>();
                    images.add(new ImageModel(id.longValue(), bucketName, path, false));
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.name = cursor.getString(bucketColumn);
                    imageFolder.images = images;
                    // The folder's path is the same parent directory string the matching loop
                    // compares, and its name comes from the bucket column.
                    imageFolder.path = path.substring(0, path.lastIndexOf("/"));
                    folders.add(imageFolder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        this.folderList.setHasFixedSize(true);
        this.folderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        FolderAdapter folderAdapter = new FolderAdapter();
        this.folderAdapter = folderAdapter;
        this.folderList.setAdapter(folderAdapter);
        this.imageList.setHasFixedSize(true);
        // Images show three per row, while the folder list is a plain vertical list.
        this.imageList.setLayoutManager(new GridLayoutManager(this, 3));
        this.imageList.addItemDecoration(new ColumnSpacingDecoration(6, 3));
        // The image adapter is built on currentImages, which is empty here and fills only when a
        // folder is opened.
        ImageAdapter imageAdapter = new ImageAdapter(this.currentImages);
        this.imageAdapter = imageAdapter;
        this.imageList.setAdapter(imageAdapter);
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
