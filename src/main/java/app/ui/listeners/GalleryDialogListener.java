/*
 * Button listener for an informational gallery dialog: OK and Cancel both only dismiss the dialog,
 * and neither uses the held activity.
 */
package app.ui.listeners;

import app.dialog.InfoDialog;
import com.normerio.audiomanagerplus.activities.GalleryActivity;

public class GalleryDialogListener implements InfoDialog.ButtonListener {
  private final GalleryActivity activity;
  private final InfoDialog dialog;

  public GalleryDialogListener(GalleryActivity activity, InfoDialog dialog) {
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
