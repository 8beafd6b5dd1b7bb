/*
 * Handles the hidden images and videos delete dialog. OK goes through the activity's mediaItems by
 * index, deletes each selected file and scans that path at once. It then re-reads the folder
 * through the static reloadFiles helper and resets selection.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;

import app.dialog.InfoDialog;
import com.normerio.audiomanagerplus.activities.HidePhotoVideoActivity;

/**
 * "Delete" of the hidden images/videos list: on OK the selected files are deleted for good, the
 * list is read again from the folder and selection mode ends; Cancel only closes the dialog.
 */
public class HidePhotoVideoDeleteListener implements InfoDialog.ButtonListener {
  private final HidePhotoVideoActivity activity;
  private final InfoDialog dialog;

  public HidePhotoVideoDeleteListener(HidePhotoVideoActivity activity, InfoDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onOk() {
    dialog.dismiss();
    // The list is only read inside the loop; reloading comes after it, so the indexes stay valid
    // for the whole pass.
    for (int i = 0; i < activity.mediaItems.size(); i++) {
      if (activity.mediaItems.get(i).selected) {
        activity.mediaItems.get(i).file.delete();
        // Each deleted path is scanned right after its delete, one call per file, so the media
        // store drops it.
        MediaScannerConnection.scanFile(activity, new String[]{activity.mediaItems.get(i).file.getAbsolutePath()}, null, null);
      }
    }
    // The folder is read again before selection is reset, so the reset applies to the refreshed
    // list without the deleted files.
    HidePhotoVideoActivity.reloadFiles(activity);
    activity.resetSelection();
  }

  @Override
  public void onCancel() {
    dialog.dismiss();
  }
}
