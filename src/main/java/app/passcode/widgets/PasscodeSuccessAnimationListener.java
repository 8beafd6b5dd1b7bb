/*
 * Runs when the passcode success animation ends. It hides the status view and colors the dots with
 * the correct color; if a listener is set, it then acts on the entered passcode. The listener is
 * cast to NewPassCode.PasscodeCallback, so any other listener type fails with ClassCastException.
 * Type 0 saves the entry under the Passcode preference and moves the view to stage 1, type 1
 * checks the entry against the stored real and fake passcodes, and any other type returns without
 * leaving the screen.
 */
package app.passcode.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.SharedPreferences;
import android.view.View;

import com.normerio.audiomanagerplus.MyApplication;
import com.normerio.audiomanagerplus.activities.NewPassCode;
import com.normerio.audiomanagerplus.passcodeview.PasscodeView;

public class PasscodeSuccessAnimationListener extends AnimatorListenerAdapter {
    public final PasscodeView passcodeView;

    public PasscodeSuccessAnimationListener(PasscodeView passcodeView) {
        this.passcodeView = passcodeView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        passcodeView.statusView.setVisibility(View.INVISIBLE);
        PasscodeView.setDotsColor(passcodeView, passcodeView.correctColor);
        PasscodeView.PasscodeListener listener = passcodeView.listener;
        if (listener != null) {
            String passcode = PasscodeView.getInput(passcodeView);
            NewPassCode.PasscodeCallback callback = (NewPassCode.PasscodeCallback) listener;
            int passcodeType = callback.passcodeView.getPasscodeType();
            int i = 0;
            // type 0 stores a new passcode, type 1 checks the input against the stored ones
            if (passcodeType == 0) {
                SharedPreferences.Editor editor = callback.activity.appState.prefs.edit();
                // apply writes the preference in the background, but later reads from the same
                // prefs see the new value at once.
                editor.putString("Passcode", passcode);
                editor.apply();
                PasscodeView view = callback.passcodeView;
                if (view == null) {
                    throw null;
                }
                // Every character must be a digit from 0 to 9; the first other character throws
                // before localPasscode and stage are set.
                for (; i < passcode.length(); i++) {
                    char charAt = passcode.charAt(i);
                    if (charAt < '0' || charAt > '9') {
                        throw new RuntimeException("must be number digit");
                    }
                }
                view.localPasscode = passcode;
                view.stage = 1;
                callback.passcodeView.stage = 1;
            } else {
                if (callback.passcodeView.getPasscodeType() != 1) {
                    return;
                }
                // A match with Passcode clears fake mode and a match with FakePasscode sets it. If
                // neither matches, the flag keeps its earlier value and the next screen still
                // opens.
                if (passcode.equals(callback.activity.appState.prefs.getString("Passcode", null))) {
                    MyApplication.isFakeMode = false;
                } else if (passcode.equals(callback.activity.appState.prefs.getString("FakePasscode", null))) {
                    MyApplication.isFakeMode = true;
                }
            }
            NewPassCode.openNextScreen(callback.activity);
        }
    }


}
