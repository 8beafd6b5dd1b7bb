/*
 * Validates the new and re-entered passcode fields of the change-passcode screen. When both hold
 * at least four characters and match, it stores the new value under the "Passcode" preference and
 * moves to the NewPassCode screen. Checks run in order and stop at the first failure, which
 * focuses the failing field, clears it and shows its error on the matching layout.
 */
package app.ui.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.audiomanager.FormHelpers;
import com.normerio.audiomanagerplus.activities.ChangePasscode;
import com.normerio.audiomanagerplus.activities.NewPassCode;

public class ChangePasscodeClickListener implements View.OnClickListener {

  private final ChangePasscode activity;

  public ChangePasscodeClickListener(ChangePasscode activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    boolean validation = true;
    // Length is checked before equality, so a short new passcode is reported even when the second
    // field is also short or different.
    if (FormHelpers.getLength(activity.newPasscodeField) < 4) {
      validation = false;
      activity.newPasscodeField.setFocusable(true);
      activity.newPasscodeField.requestFocus();
      activity.newPasscodeField.setText("");
      activity.newPasscodeLayout.setError("Enter new 4 digit passcode");
    }
    else if (FormHelpers.getLength(activity.reenterPasscodeField) < 4) {
      validation = false;
      activity.reenterPasscodeField.setFocusable(true);
      activity.reenterPasscodeField.requestFocus();
      activity.reenterPasscodeField.setText("");
      activity.reenterPasscodeLayout.setError("Re-enter new 4 digit passcode");
    }
    else if (!FormHelpers.getTrimmedText(activity.newPasscodeField).equals(activity.reenterPasscodeField.getText().toString().trim())) {
      validation = false;
      activity.reenterPasscodeField.setFocusable(true);
      activity.reenterPasscodeField.requestFocus();
      activity.reenterPasscodeLayout.setError("Passcode and confirm passcode not match");
      activity.reenterPasscodeField.setText("");
    }

    if (validation) {
      // The trimmed text is what gets stored, matching the form that was compared above.
      String mpin = FormHelpers.getTrimmedText(activity.newPasscodeField);
      SharedPreferences.Editor editor = activity.prefs.prefs.edit();
      editor.putString("Passcode", mpin);
      editor.apply();
      Toast.makeText(activity, "Your passcode successfully changed", Toast.LENGTH_SHORT).show();
      // CLEAR_TOP together with finish() keeps this screen off the back stack after the change.
      activity.startActivity(new Intent(activity.getApplicationContext(), NewPassCode.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
      activity.finish();
    }
  }
}
