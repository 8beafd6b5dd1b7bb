/*
 * Both buttons end in the same dismissal and neither stores a choice; the activity is kept in a
 * field that neither callback reads.
 */
package app.ui.listeners;

import app.dialog.InfoDialog;
import com.normerio.audiomanagerplus.activities.AudioGalleryActivity;

/** The audio gallery's help dialog: OK and cancel both dismiss it. */
public class AudioGalleryDialogListener implements InfoDialog.ButtonListener {

    public final AudioGalleryActivity activity;
    public final InfoDialog dialog;

    public AudioGalleryDialogListener(AudioGalleryActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onOk() {
        this.dialog.dismiss();
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
    }
}
