/*
 * OK in the security-question dialog saves the trimmed answer and the spinner's selected position
 * as the security question number, then dismisses. An empty answer instead focuses the field with
 * an error, and Cancel only dismisses.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;

import app.audiomanager.FormHelpers;
import app.dialog.InfoDialog;
import com.normerio.audiomanagerplus.activities.VaultSettingActivity;

public class SecurityAnswerListener implements InfoDialog.ButtonListener {
  private final VaultSettingActivity activity;
  private final EditText answerField;
  private final Spinner questionSpinner;
  private final InfoDialog dialog;

  public SecurityAnswerListener(VaultSettingActivity activity, EditText answerField, Spinner questionSpinner, InfoDialog dialog) {
    this.activity = activity;
    this.answerField = answerField;
    this.questionSpinner = questionSpinner;
    this.dialog = dialog;
  }

  @Override
  public void onOk() {
    if (FormHelpers.getLength(answerField) > 0) {
      String answer = FormHelpers.getTrimmedText(answerField);
      // The answer and the question number go through two separate editors, each applied on its
      // own.
      SharedPreferences.Editor editor = activity.appState.prefs.edit();
      editor.putString("SecurityAnswer", answer);
      editor.apply();
      // The stored number is the spinner's zero-based position, so the first question is saved as
      // 0.
      int questionNo = questionSpinner.getSelectedItemPosition();
      SharedPreferences.Editor questionEditor = activity.appState.prefs.edit();
      questionEditor.putInt("SecurityQuestionNumber", questionNo);
      questionEditor.apply();
      dialog.dismiss();
    } else {
      answerField.requestFocus();
      answerField.setFocusable(true);
      // On this failure nothing is written and the dialog stays open.
      answerField.setError("Enter answer");
    }
  }

  @Override
  public void onCancel() {
    dialog.dismiss();
  }
}
