/*
 * Long-press handler that clears every dot from the passcode view's dot row at once. It returns
 * true, consuming the press even when the row is already empty.
 */
package app.passcode.widgets;

import android.view.View;

import com.normerio.audiomanagerplus.passcodeview.PasscodeView;

public class PasscodeClearListener implements View.OnLongClickListener {
    public final PasscodeView passcodeView;

    public PasscodeClearListener(PasscodeView passcodeView) {
        this.passcodeView = passcodeView;
    }

    @Override
    public boolean onLongClick(final View v) {
        if (passcodeView.dotsLayout.getChildCount() > 0) {
            passcodeView.dotsLayout.removeAllViews();
        }
        return true;
    }
}
