/*
 * Backspace for the passcode view: each tap removes the newest dot, which is the last child of
 * dotsLayout, and does nothing when no dots remain.
 */
package app.passcode.widgets;

import android.view.View;

import com.normerio.audiomanagerplus.passcodeview.PasscodeView;

public class PasscodeBackspaceListener implements View.OnClickListener {

    public final PasscodeView passcodeView;

    public PasscodeBackspaceListener(PasscodeView passcodeView) {
        this.passcodeView = passcodeView;
    }

    @Override
    public void onClick(final View v) {
        int childCount = passcodeView.dotsLayout.getChildCount();
        if (childCount > 0) {
            passcodeView.dotsLayout.removeViewAt(childCount - 1);
        }
    }
}
