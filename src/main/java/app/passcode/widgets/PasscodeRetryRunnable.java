/*
 * Wraps a call to PasscodeView.checkInput for one view, so the check can be handed to anything
 * that runs a Runnable.
 */
package app.passcode.widgets;

import com.normerio.audiomanagerplus.passcodeview.PasscodeView;

public class PasscodeRetryRunnable implements Runnable {
    public final PasscodeView passcodeView;

    public PasscodeRetryRunnable(PasscodeView passcodeView) {
        this.passcodeView = passcodeView;
    }

    @Override
    public void run() {
        PasscodeView.checkInput(passcodeView);
    }
}
