/*
 * OK in a confirm dialog moves the picker's selected audio files into the app's audio directory
 * through FileUtils.hideFiles. Once that reports completion, it opens the hidden-audio screen;
 * Cancel only dismisses.
 */
package app.ui.listeners;

import android.content.Intent;

import app.audiomanager.AppDirectories;
import app.audiomanager.FileUtils;
import app.dialog.InfoDialog;
import com.normerio.audiomanagerplus.activities.HiddenAudioActivity;
import com.normerio.audiomanagerplus.activities.MusicPickerrActivy;

public class MoveToHiddenListener implements InfoDialog.ButtonListener {
  final InfoDialog dialog;
  private final MusicPickerrActivy activity;

  public MoveToHiddenListener(MusicPickerrActivy activity, InfoDialog dialog) {
    this.activity = activity;
    this.dialog = dialog;
  }

  @Override
  public void onOk() {
    // The dialog is dismissed before the move starts, so it is gone while hideFiles runs.
    dialog.dismiss();
    final String save = AppDirectories.getAudioDir().getAbsolutePath();
    FileUtils.hideFiles(activity.selectedAudios, save, activity, new FileUtils.CompletionListener() {
      @Override
      public void onFinished() {
        // The hidden-audio screen opens only from the completion callback, after hideFiles has
        // finished.
        activity.startActivity(new Intent(activity.getApplicationContext(), HiddenAudioActivity.class));
      }
    });
  }

  @Override
  public void onCancel() {
    dialog.dismiss();
  }
}
