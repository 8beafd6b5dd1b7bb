/*
 * Button listener for an informational music-picker dialog: OK and Cancel both only dismiss the
 * dialog, and the activity reference goes unused.
 */
package app.ui.listeners;

import app.dialog.InfoDialog;
import com.normerio.audiomanagerplus.activities.MusicPickerrActivy;

public class PickerDialogListener implements InfoDialog.ButtonListener {
  private final MusicPickerrActivy activity;
  private final InfoDialog dialog;

  public PickerDialogListener(MusicPickerrActivy activity, InfoDialog dialog) {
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
