/*
 * Button listener for an InfoDialog shown from VideoListActivity. Both OK and cancel only dismiss
 * the dialog and take no other action.
 */
package app.videofolder;

import com.normerio.audiomanagerplus.vidgallary.VideoListActivity;

import app.dialog.InfoDialog;

public class DialogDismissListener implements InfoDialog.ButtonListener {

    public final VideoListActivity activity;
    public final InfoDialog dialog;

    public DialogDismissListener(VideoListActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }

    @Override
    public void onOk() {
        dialog.dismiss();
    }
}
