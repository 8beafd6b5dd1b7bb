/*
 * Full-screen pager over the hidden images received in the start bundle. onCreate reads the list,
 * the start index, the camera flag and the root path, then builds the pager and the "i/N" title.
 * Delete hands off to ImageDeleteTask after a confirm dialog, and Unhide asks for a folder and
 * runs UnhideImageTask, which copies the image out on a background thread. After the copy, the
 * task removes the image from the list, moves currentPosition and rebuilds the pager's pages, or
 * leaves the screen once the list is empty. Back and the toolbar home button both restart the list
 * screen the images came from and finish this one.
 */
package com.normerio.audiomanagerplus.activities;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.normerio.audiomanagerplus.R;
import com.normerio.audiomanagerplus.customeview.CustomViewPager;

import java.io.File;
import java.util.ArrayList;

import app.audiomanager.AppDirectories;
import app.audiomanager.FileUtils;
import app.data.model.RecordingData;
import app.dialog.CaptureActivity;
import app.dialog.InfoDialog;
import app.ui.listeners.ImageDeleteTask;
import app.ui.listeners.ImagePreviewPageListener;
import app.ui.listeners.ImagePreviewScanListener;

/**
 * The hidden images full screen, one per page, opened at the tapped one by the hidden images list
 * (IsFromCam false) or the hidden camera photos (IsFromCam true), both of which close behind it.
 * The title reads "i/N"; Delete removes the shown image for good, Unhide copies it out to a chosen
 * folder; Back returns to the list it came from.
 */
public class ImagePreviewActivity extends CaptureActivity implements View.OnClickListener {

    /**
     * The images shown, one page each; removing an entry followed by notifyDataSetChanged takes
     * its page away.
     */
    public ArrayList<RecordingData> images;
    /**
     * Index of the shown page, read by the unhide task and moved by the page listener and after
     * removals.
     */
    public int currentPosition;
    public boolean isFromCam;
    public String hideRootDir;
    public PagerAdapter pagerAdapter;
    public CustomViewPager viewPager;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos_activity_image_preview);

        // Precondition: the intent carries this bundle; reading from a missing bundle would throw
        // here.
        Bundle bundle = getIntent().getBundleExtra("ArrYBundle");
        currentPosition = bundle.getInt("CurrentPosition");
        isFromCam = bundle.getBoolean("IsFromCam");
        hideRootDir = bundle.getString("hideRootDir");
        // The list arrives as a Serializable inside the intent, so this is the activity's own
        // copy, and removals made here do not reach the screen that sent it.
        images = (ArrayList<RecordingData>) bundle.getSerializable("ArrayParcel");

        setToolbar(findViewById(R.id.toolbar));
        viewPager = findViewById(R.id.vpImagePreview);
        pagerAdapter = new ImagePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The start page is set after the adapter so the pager has pages to move to, and before
        // the listener is added, so this first jump does not reach it.
        viewPager.setCurrentItem(currentPosition);
        viewPager.addOnPageChangeListener(new ImagePreviewPageListener(this));
        // The title is 1-based: index 0 of 5 images shows 1/5.
        showTitle((currentPosition + 1) + "/" + images.size());

        findViewById(R.id.tvPreviewDelete).setOnClickListener(this);
        findViewById(R.id.tvPreviewUnhide).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both bottom buttons, telling them apart by view id.
        if (v.getId() == R.id.tvPreviewDelete) {
            final InfoDialog dialog = new InfoDialog(this);
            dialog.show();
            dialog.titleView.setText("Delete");
            dialog.setMessage("This image will delete for permanently.\nDo you want to delete ?");
            dialog.okButton.setText("Delete");
            dialog.cancelButton.setText(getString(R.string.cancel_btn_text));
            dialog.listener = new InfoDialog.ButtonListener() {
                @Override
                public void onOk() {
                    dialog.dismiss();
                    // The dialog is closed before the delete task starts; the task is given the
                    // activity to act on.
                    new ImageDeleteTask(ImagePreviewActivity.this).execute();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            };
        } else if (v.getId() == R.id.tvPreviewUnhide) {
            // The folder dialog is given its title, message, the media directory path and the
            // button text; the folder the user picks arrives in onMessage and starts the copy.
            FileUtils.showFolderDialog(this, "Unhide Image", "Do you want to unhide this image ?",
                    AppDirectories.getAudioManagerMediaDir().getAbsolutePath(), "Unhide", new InfoDialog.InfoListener() {
                        @Override
                        public void onMessage(String folder) {
                            new UnhideImageTask(folder).execute();
                        }

                        @Override
                        public void onClose() {
                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow goes through onBackPressed, so it and the Back key return to the
        // same screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The list screen is started anew because the screen that opened this one closed behind
        // it; only the hidden list needs the Type extra.
        Intent intent = isFromCam
                ? new Intent(this, HiddenCamPhotosActivity.class)
                : new Intent(this, HidePhotoVideoActivity.class).putExtra("Type", "Image");
        startActivity(intent);
        // Finishing keeps this preview off the back stack once the list is shown.
        finish();
    }

    /** One page per image; every page is rebuilt after a change, so a removed image leaves the pager. */
    public class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys: instantiateItem returns the very view it added to the
            // container.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and added with addView, so each page is added to
            // the container exactly once.
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.photos_preview_page, container, false);
            ImageView imageView = page.findViewById(R.id.ivPreviewImage);
            // Glide loads the file off the main thread and ties the request to this activity's
            // lifecycle.
            Glide.with(ImagePreviewActivity.this).load(images.get(position).file).into(imageView);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes the pager throw away and rebuild every page on notifyDataSetChanged;
         * after index 2 of 4 is removed, pages 0 to 2 are rebuilt from the three images left.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Copies the shown image to the chosen folder without its ".enc_md5" suffix ("[1]" before the
     * name if taken), deletes the hidden copy, and takes the image out of the pager as a delete does.
     */
    public class UnhideImageTask extends AsyncTask<Void, Void, Void> {
        public final String destination;

        public UnhideImageTask(String destination) {
            this.destination = destination;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Runs on a background thread and takes the image at currentPosition when the work
            // begins.
            File hidden = images.get(currentPosition).file;
            String name = hidden.getName();
            // Cuts the name at the first .enc_md5: photo.jpg.enc_md5 becomes photo.jpg, and a name
            // without it is kept whole.
            if (name.contains(".enc_md5")) name = name.substring(0, name.indexOf(".enc_md5"));
            File folder = new File(destination);
            // mkdirs also creates any missing parent folders of the destination.
            if (!folder.exists()) folder.mkdirs();
            // The trimmed name is passed for both name arguments, and the call returns the file
            // that the copy is written to.
            File unhidden = FileUtils.uniqueFile(destination, name, name);
            AppDirectories.copyFile(hidden.getAbsolutePath(), unhidden.getAbsolutePath());
            // The hidden file is deleted only after the copy call returns, so the image is not
            // removed before its copy is written.
            hidden.delete();
            // Scanning the new file lets the media store list it; the completion callback goes to
            // a listener given this task.
            MediaScannerConnection.scanFile(ImagePreviewActivity.this, new String[]{unhidden.getAbsolutePath()}, null, new ImagePreviewScanListener(this));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the main thread after the background work, so the list and the pager change
            // only on the UI thread.
            images.remove(currentPosition);
            // When the last image has gone, the screen leaves for the list instead of showing an
            // empty pager.
            if (images.isEmpty()) {
                onBackPressed();
                return;
            }
            // Steps back one page without going below 0: removing index 3 of 5 leaves 4 images and
            // shows index 2 as 3/4, while removing index 0 stays at 0.
            currentPosition = Math.max(currentPosition - 1, 0);
            showTitle((currentPosition + 1) + "/" + images.size());
            // The pager is told about the shorter list before it moves, so setCurrentItem works
            // against the new count.
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(currentPosition);
        }
    }
}
