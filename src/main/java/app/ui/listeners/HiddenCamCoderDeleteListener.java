/*
 * Answers the delete dialog on the hidden-camera videos screen. OK dismisses the dialog, walks the
 * screen's media list, deletes every selected file and collects its absolute path. It then passes
 * all the paths to the media scanner in one call and has the screen reload its media; Cancel only
 * dismisses.
 */
package app.ui.listeners;

import android.media.MediaScannerConnection;

import com.normerio.audiomanagerplus.activities.HiddenCamCoderActivity;

import java.util.ArrayList;

import app.data.model.RecordingData;
import app.dialog.InfoDialog;

/**
 * Delete confirmation of the hidden-camera videos: OK deletes the selected recordings and reloads the
 * grid.
 */
public class HiddenCamCoderDeleteListener implements InfoDialog.ButtonListener {
    public final HiddenCamCoderActivity activity;
    public final InfoDialog dialog;

    public HiddenCamCoderDeleteListener(HiddenCamCoderActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onOk() {
        this.dialog.dismiss();
        // Paths are gathered so that one scan call covers every removed file; the return value of
        // delete() is not read, so every selected path is listed.
        ArrayList<String> deleted = new ArrayList<>();
        for (RecordingData media : this.activity.getHideMediaList()) {
            if (media.selected) {
                media.file.delete();
                deleted.add(media.file.getAbsolutePath());
            }
        }
        // With nothing selected the array is empty and the scan is given no paths; the reload
        // still runs.
        MediaScannerConnection.scanFile(this.activity, deleted.toArray(new String[0]), null, null);
        // The reload also leaves selection mode.
        this.activity.loadHiddenMedia();
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
