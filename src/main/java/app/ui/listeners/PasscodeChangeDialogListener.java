/*
 * Handles OK and Cancel for a dialog that changes the real passcode. OK checks in order that all
 * three fields are filled, that new and confirm match after trimming, that the old field equals
 * the stored "Passcode", and that the new value differs from the stored "FakePasscode". The first
 * failure focuses one field and sets its error; only when every check passes is the new passcode
 * saved and the dialog dismissed.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.widget.EditText;

import app.audiomanager.FormHelpers;
import app.dialog.InfoDialog;
import com.normerio.audiomanagerplus.activities.VaultSettingActivity;

public class PasscodeChangeDialogListener implements InfoDialog.ButtonListener {
  private final VaultSettingActivity activity;
  private final EditText oldPasscodeField;
  private final EditText passcodeField;
  private final EditText confirmField;
  private final InfoDialog dialog;

  public PasscodeChangeDialogListener(VaultSettingActivity activity, EditText oldPasscodeField, EditText passcodeField, EditText confirmField, InfoDialog dialog) {
    this.activity = activity;
    this.oldPasscodeField = oldPasscodeField;
    this.passcodeField = passcodeField;
    this.confirmField = confirmField;
    this.dialog = dialog;
  }

  @Override
  public void onOk() {
    if (FormHelpers.getLength(oldPasscodeField) > 0) {
      if (FormHelpers.getLength(passcodeField) > 0) {
        if (FormHelpers.getLength(confirmField) > 0) {
          if (FormHelpers.getTrimmedText(passcodeField).equals(confirmField.getText().toString().trim())) {
            // A wrong old passcode keeps the typed new values; only the old field gets focus and
            // the error.
            if (FormHelpers.getTrimmedText(oldPasscodeField).equals(activity.appState.prefs.getString("Passcode", null))) {
              // A new passcode equal to the fake one is rejected, keeping the two distinct; when
              // no fake passcode is stored, the comparison with null is false and any value
              // passes.
              if (FormHelpers.getTrimmedText(passcodeField).equals(activity.appState.prefs.getString("FakePasscode", null))) {
                confirmField.requestFocus();
                confirmField.setFocusable(true);
                // No field is cleared on this failure, so the values can be edited in place.
                confirmField.setError("enter  passcode different than fake passcode");
              } else {
                String passcode = FormHelpers.getTrimmedText(passcodeField);
                SharedPreferences.Editor editor = activity.appState.prefs.edit();
                editor.putString("Passcode", passcode);
                editor.apply();
                // The dialog closes only on a successful save; every failure branch leaves it
                // open.
                dialog.dismiss();
              }
            } else {
              oldPasscodeField.requestFocus();
              oldPasscodeField.setFocusable(true);
              oldPasscodeField.setError("Passcode not match with old passcode");
            }
          } else {
            confirmField.requestFocus();
            confirmField.setFocusable(true);
            confirmField.setError("Passcode does not match");
          }
        } else {
          confirmField.requestFocus();
          confirmField.setFocusable(true);
          confirmField.setError("Enter Confirm Passcode");
        }
      } else {
        passcodeField.requestFocus();
        passcodeField.setFocusable(true);
        passcodeField.setError("Enter Passcode");
      }
    } else {
      oldPasscodeField.requestFocus();
      oldPasscodeField.setFocusable(true);
      oldPasscodeField.setError("Enter Old Passcode");
    }
  }

  @Override
  public void onCancel() {
    dialog.dismiss();
  }
}
