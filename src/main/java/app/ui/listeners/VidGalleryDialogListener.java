/*
 * Both callbacks of the video picker's help dialog only dismiss it, so OK and Cancel leave the
 * gallery's state unchanged.
 */
package app.ui.listeners;

import app.dialog.InfoDialog;
import com.normerio.audiomanagerplus.activities.VidGalleryActivity;

/** The video picker's help dialog: both buttons only dismiss it. */
public class VidGalleryDialogListener implements InfoDialog.ButtonListener {
  private final VidGalleryActivity activity;
  private final InfoDialog dialog;

  public VidGalleryDialogListener(VidGalleryActivity activity, InfoDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onOk() {
    dialog.dismiss();
  }

  @Override
  public void onCancel() {
    dialog.dismiss();
  }
}
