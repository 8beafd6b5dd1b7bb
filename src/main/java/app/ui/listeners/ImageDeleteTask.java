/*
 * Deletes the image at the preview's currentPosition on a background thread. Back on the UI
 * thread, it asks the media scanner to rescan that path, removes the entry from the activity's
 * images list, and moves the preview to a neighbouring entry, or leaves for the list screen when
 * none remain. currentPosition is read in both phases, so it must stay unchanged between them for
 * the same entry to be deleted, scanned and removed.
 */
package app.ui.listeners;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import com.normerio.audiomanagerplus.activities.HiddenCamPhotosActivity;
import com.normerio.audiomanagerplus.activities.HidePhotoVideoActivity;
import com.normerio.audiomanagerplus.activities.ImagePreviewActivity;

public class ImageDeleteTask extends AsyncTask<Void, Void, Void> {
    public final ImagePreviewActivity activity;
    public ImageDeleteTask(ImagePreviewActivity activity) { this.activity = activity; }

    @Override
    public void onPreExecute() { super.onPreExecute(); }

    @Override
    public Void doInBackground(Void... voids) {
        // The boolean that File.delete returns is ignored, so the entry is removed from the list
        // below even when the file was not deleted.
        this.activity.images.get(this.activity.currentPosition).file.delete();
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The path is read from the entry before remove runs, which is why the scan request comes
        // first.
        MediaScannerConnection.scanFile(this.activity,
                new String[]{this.activity.images.get(this.activity.currentPosition).file.getAbsolutePath()},
                null, new ImageDeleteScanListener(this));
        this.activity.images.remove(this.activity.currentPosition);
        if (!this.activity.images.isEmpty()) {
            // Steps back one entry, clamped at 0: deleting index 2 of 5 shows index 1 with the
            // title 2/4, while deleting index 0 stays at index 0, which now holds the former
            // second image.
            int i = this.activity.currentPosition - 1;
            ImagePreviewActivity imagePreviewActivity = this.activity;
            imagePreviewActivity.currentPosition = i;
            if (i < 0) imagePreviewActivity.currentPosition = 0;
            imagePreviewActivity.showTitle((this.activity.currentPosition + 1) + "/" + this.activity.images.size());
            // The adapter learns the shorter count before setCurrentItem, since the pager limits
            // the item index to the adapter's count.
            this.activity.pagerAdapter.notifyDataSetChanged();
            // The pager keeps its own index, so it is moved to the entry the title names.
            this.activity.viewPager.setCurrentItem(this.activity.currentPosition);
        } else {
            // With no image left, goes back to the list screen.
            Intent intent = this.activity.isFromCam
                    ? new Intent(this.activity.getApplicationContext(), HiddenCamPhotosActivity.class)
                    : new Intent(this.activity.getApplicationContext(), HidePhotoVideoActivity.class)
                        .putExtra("Type", "Image");
            // finish removes the emptied preview from the back stack, so Back does not return to
            // it.
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}
