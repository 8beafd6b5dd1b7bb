/*
 * Answers the delete dialog on the hidden-camera photos screen. OK dismisses the dialog, deletes
 * every selected file in the screen's media list and records its absolute path. It then hands all
 * the paths to the media scanner in one call and reloads through the screen's static refreshMedia
 * helper; Cancel only dismisses.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;

import com.normerio.audiomanagerplus.activities.HiddenCamPhotosActivity;

import java.util.ArrayList;

import app.data.model.RecordingData;
import app.dialog.InfoDialog;

/**
 * Delete confirmation of the hidden-camera photos: OK deletes the selected photos and reloads the
 * grid.
 */
public class HiddenCamPhotosDeleteListener implements InfoDialog.ButtonListener {
    public final HiddenCamPhotosActivity activity;
    public final InfoDialog dialog;

    public HiddenCamPhotosDeleteListener(HiddenCamPhotosActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onOk() {
        this.dialog.dismiss();
        // One list of paths means one scan call for all the removed photos; delete() results are
        // not read, so every selected path is listed.
        ArrayList<String> deleted = new ArrayList<>();
        for (RecordingData media : this.activity.getHideMediaList()) {
            if (media.selected) {
                media.file.delete();
                deleted.add(media.file.getAbsolutePath());
            }
        }
        // An empty selection yields an empty path array, and the refresh still runs afterwards.
        MediaScannerConnection.scanFile(this.activity, deleted.toArray(new String[0]), null, null);
        // The reload also leaves selection mode.
        HiddenCamPhotosActivity.refreshMedia(this.activity);
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
