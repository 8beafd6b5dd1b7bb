/*
 * Positive button of an exit dialog: it dismisses the dialog, asks ExitActivity to exit the app,
 * then finishes the directory-change activity that owns it.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.normerio.audiomanagerplus.activities.ChangeDirActivity;
import com.normerio.audiomanagerplus.activities.ExitActivity;

public class ExitDialogListener implements DialogInterface.OnClickListener {
  private final ChangeDirActivity activity;

  public ExitDialogListener(ChangeDirActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    ExitActivity.exitApp();
    activity.finish();
  }
}
