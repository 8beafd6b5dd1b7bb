/*
 * Runs when the wrong-passcode animation ends. It hides the status view, shows the wrong tip,
 * recolors the dots and then plays a shake on the dot row. When the shake ends, the dots return to
 * the normal color and a short toast appears if notifyOnWrong is set and a listener exists. If
 * localPasscode is non-empty, the retry tip is also shown and the dots are cleared.
 */
package app.passcode.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.Toast;

import com.normerio.audiomanagerplus.activities.NewPassCode;
import com.normerio.audiomanagerplus.passcodeview.PasscodeView;

public class PasscodeWrongAnimationListener extends AnimatorListenerAdapter {
    public final PasscodeView passcodeView;

    public PasscodeWrongAnimationListener(PasscodeView passcodeView) {
        this.passcodeView = passcodeView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        passcodeView.statusView.setVisibility(View.INVISIBLE);
        passcodeView.tipTextView.setText(passcodeView.wrongTip);
        PasscodeView.setDotsColor(passcodeView, passcodeView.wrongColor);


        // The shake is a second, chained animator, so the reset below waits until it finishes.
        final Animator shakeAnimator = passcodeView.createAnimator(passcodeView.dotsLayout);
        shakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                PasscodeView.setDotsColor(passcodeView, passcodeView.normalColor);
                if (passcodeView.notifyOnWrong && passcodeView.listener != null) {
                    PasscodeView.getInput(passcodeView);
                    // The listener must be a NewPassCode.PasscodeCallback here, because the toast
                    // uses its activity's application context.
                    Toast.makeText(((NewPassCode.PasscodeCallback) passcodeView.listener).activity.getApplication(), "Wrong!!", Toast.LENGTH_SHORT).show();
                }
                // With an empty localPasscode the dots stay in place, so the wrong entry remains
                // visible.
                if (passcodeView.localPasscode.length() > 0) {
                    passcodeView.tipTextView.setText(passcodeView.retryTip);
                    passcodeView.dotsLayout.removeAllViews();
                }
            }
        });
        shakeAnimator.start();
    }
}
