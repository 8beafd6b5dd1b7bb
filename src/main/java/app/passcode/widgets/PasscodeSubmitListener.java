/*
 * Click handler that submits the current passcode entry by running PasscodeView.checkInput on the
 * view it was built with.
 */
package app.passcode.widgets;

import android.view.View;

import com.normerio.audiomanagerplus.passcodeview.PasscodeView;

public class PasscodeSubmitListener implements View.OnClickListener {
    public final PasscodeView passcodeView;

    public PasscodeSubmitListener(PasscodeView passcodeView) {
        this.passcodeView = passcodeView;
    }

    @Override
    public void onClick(View v) {
        PasscodeView.checkInput(passcodeView);
    }
}
