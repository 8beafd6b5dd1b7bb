/*
 * Handles OK and Cancel for a dialog that replaces the stored fake passcode. OK runs a chain of
 * checks, each reporting on one field and stopping there: all three fields non-empty, new and
 * confirm equal after trimming, old field equal to the stored "FakePasscode", and new value
 * different from both the stored fake and real passcodes. Only when every check passes is the new
 * value written and the dialog dismissed; Cancel just dismisses.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.widget.EditText;

import app.audiomanager.FormHelpers;
import app.dialog.InfoDialog;
import com.normerio.audiomanagerplus.activities.VaultSettingActivity;

public class FakePasscodeDialogListener implements InfoDialog.ButtonListener {
  private final VaultSettingActivity activity;
  private final EditText oldFakeField;
  private final EditText fakeField;
  private final EditText confirmField;
  private final InfoDialog dialog;

  public FakePasscodeDialogListener(VaultSettingActivity activity, EditText oldFakeField, EditText fakeField, EditText confirmField, InfoDialog dialog) {
    this.activity = activity;
    this.oldFakeField = oldFakeField;
    this.fakeField = fakeField;
    this.confirmField = confirmField;
    this.dialog = dialog;
  }

  @Override
  public void onOk() {
    if (FormHelpers.getLength(oldFakeField) > 0) {
      if (FormHelpers.getLength(fakeField) > 0) {
        if (FormHelpers.getLength(confirmField) > 0) {
          if (FormHelpers.getTrimmedText(fakeField).equals(confirmField.getText().toString().trim())) {
            // When no fake passcode is stored, the preference read returns null and equals() is
            // false, so nothing can be changed through this dialog.
            if (FormHelpers.getTrimmedText(oldFakeField).equals(activity.appState.prefs.getString("FakePasscode", null))) {
              // The new value may not equal the current fake or the real passcode, so this dialog
              // cannot make the two passcodes the same.
              if (!FormHelpers.getTrimmedText(fakeField).equals(activity.appState.prefs.getString("FakePasscode", null)) && !FormHelpers.getTrimmedText(fakeField).equals(activity.appState.prefs.getString("Passcode", null))) {
                String fakePasscode = FormHelpers.getTrimmedText(fakeField);
                SharedPreferences.Editor editor = activity.appState.prefs.edit();
                editor.putString("FakePasscode", fakePasscode);
                editor.apply();
                dialog.dismiss();
              } else {
                // Both new-value fields are cleared, so the user must retype and reconfirm.
                fakeField.setText("");
                confirmField.setText("");
                fakeField.requestFocus();
                fakeField.setFocusable(true);
                fakeField.setError("please use different passcode");
              }
            } else {
              // Unlike a rejected new value, a wrong old value is left in its field.
              oldFakeField.requestFocus();
              oldFakeField.setFocusable(true);
              oldFakeField.setError("Passcode not match with old passcode");
            }

          } else {
            confirmField.requestFocus();
            confirmField.setFocusable(true);
            confirmField.setError("Passcode does not match with confirm passcode");
          }
        } else {
          confirmField.requestFocus();
          confirmField.setFocusable(true);
          confirmField.setError("Enter confirm fake passcode");
        }
      } else {
        fakeField.requestFocus();
        fakeField.setFocusable(true);
        fakeField.setError("Enter fake passcode");
      }

    } else {
      oldFakeField.requestFocus();
      oldFakeField.setFocusable(true);
      oldFakeField.setError("Enter old fake Passcode");
    }
  }

  @Override
  public void onCancel() {
    dialog.dismiss();
  }
}
