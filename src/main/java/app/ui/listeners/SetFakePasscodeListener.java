/*
 * Handles OK and Cancel for a dialog that sets the fake passcode without asking for an old one,
 * authorised by the real passcode. OK requires all three fields filled, fake and confirm equal
 * after trimming, the current field equal to the stored "Passcode", and the fake value different
 * from that passcode. The first failing check reports on one field. On success the fake passcode
 * is saved, the settings label switches to the change wording and the dialog closes.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.widget.EditText;

import app.audiomanager.FormHelpers;
import app.dialog.InfoDialog;
import com.normerio.audiomanagerplus.activities.VaultSettingActivity;

public class SetFakePasscodeListener implements InfoDialog.ButtonListener {
  private final VaultSettingActivity activity;
  private final EditText currentField;
  private final EditText fakeField;
  private final EditText confirmField;
  private final InfoDialog dialog;

  public SetFakePasscodeListener(VaultSettingActivity activity, EditText currentField, EditText fakeField, EditText confirmField, InfoDialog dialog) {
    this.activity = activity;
    this.currentField = currentField;
    this.fakeField = fakeField;
    this.confirmField = confirmField;
    this.dialog = dialog;
  }

  @Override
  public void onOk() {
    if (FormHelpers.getLength(currentField) > 0) {
      if (FormHelpers.getLength(fakeField) > 0) {
        if (FormHelpers.getLength(confirmField) > 0) {
          if (FormHelpers.getTrimmedText(fakeField).equals(confirmField.getText().toString().trim())) {
            if (FormHelpers.getTrimmedText(currentField).equals(activity.appState.prefs.getString("Passcode", null))) {
              // Comparing against the real passcode means this dialog never saves a fake equal to
              // it; e.g. real 1234 with fake 1234 is rejected.
              if (!FormHelpers.getTrimmedText(fakeField).equals(activity.appState.prefs.getString("Passcode", null))) {
                String fakePasscode = FormHelpers.getTrimmedText(fakeField);
                SharedPreferences.Editor editor = activity.appState.prefs.edit();
                editor.putString("FakePasscode", fakePasscode);
                editor.apply();
                // The settings entry is relabelled to show that a fake passcode now exists.
                activity.fakePasscodeLabel.setText("Change Fake Passcode");
                dialog.dismiss();
              } else {
                // A clash with the real passcode clears only the fake and confirm fields; the
                // verified current passcode is kept.
                fakeField.setText("");
                confirmField.setText("");
                fakeField.requestFocus();
                fakeField.setFocusable(true);
                fakeField.setError("enter fake passcode different than passcode");
              }
            } else {
              // A wrong current passcode clears all three fields, so the whole form must be filled
              // in again.
              fakeField.setText("");
              confirmField.setText("");
              currentField.setText("");
              currentField.requestFocus();
              currentField.setFocusable(true);
              currentField.setError("wrong passcode");
            }

          } else {
            confirmField.requestFocus();
            confirmField.setFocusable(true);
            confirmField.setError("Fake passcode does not match with Confirm passcode");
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
      currentField.requestFocus();
      currentField.setFocusable(true);
      currentField.setError("Enter current passcode");
    }
  }

  @Override
  public void onCancel() {
    dialog.dismiss();
  }
}
