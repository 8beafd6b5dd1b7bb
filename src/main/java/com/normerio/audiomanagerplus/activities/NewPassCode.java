/*
 * Shows the passcode keypad full screen and, on API 23 or later when the "useFingerPrint"
 * preference is on, also listens for a fingerprint through FingerprintHelper using a cipher-backed
 * CryptoObject. The helper's cancellationSignal and cancelled flag are the state shared across the
 * lifecycle: onPause cancels and clears the signal, and onResume starts a new listen when
 * cancelled is true and no signal is held. The helper's results come back through the
 * FingerprintCallback methods. onSuccess animates the finger icon and then lets openNextScreen
 * choose the next activity, onError with code 100 shakes the icon, and onFailure turns the
 * fingerprint preference off. Keypad input goes to a PasscodeCallback that holds this activity and
 * the keypad view.
 */
package com.normerio.audiomanagerplus.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.normerio.audiomanagerplus.MyApplication;
import com.normerio.audiomanagerplus.R;
import com.normerio.audiomanagerplus.passcodeview.PasscodeView;
import com.normerio.galleryvault.activities.AgreementActivity;

import app.dialog.CaptureActivity;
import app.fingerprint.FingerprintCallback;
import app.fingerprint.FingerprintHelper;

import app.audiomanager.FormHelpers;

import java.io.File;

public class NewPassCode extends CaptureActivity implements FingerprintCallback {
    /**
     * Value of the "Passcode" preference, or null when none is stored; null puts the keypad into
     * mode 0.
     */
    public String savedPasscode;
    /**
     * Created only in onCreate when the API level is above 22 and the preference is on; otherwise
     * it stays null, which onResume checks for.
     */
    public FingerprintHelper fingerprintHelper;
    public TextView forgetPasscodeText;
    public TextView tipText;
    public ImageView fingerImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is added, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.newpasscode);

        // "dialog_tooltip" is set to true every time this screen is created.
        FormHelpers.putBoolean(appState.prefs, "dialog_tooltip", true);
        savedPasscode = appState.prefs.getString("Passcode", null);

        // FingerprintManager exists from API 23, the first level above LOLLIPOP_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (appState.prefs.getBoolean("useFingerPrint", false)) {
                fingerprintHelper = FingerprintHelper.create(this, this);
                // If the new helper reports cancelled and still holds a live signal, that signal
                // is cancelled and dropped before a new listen can start.
                if (fingerprintHelper.cancelled) {
                    CancellationSignal signal = fingerprintHelper.cancellationSignal;
                    if (signal != null) {
                        fingerprintHelper.cancelled = true;
                        signal.cancel();
                        fingerprintHelper.cancellationSignal = null;
                    }
                }
                if (fingerprintHelper.isFingerprintAuthAvailable(fingerprintHelper.context)) {
                    FingerprintManager fingerprintManager =
                            (FingerprintManager) fingerprintHelper.context.getSystemService(Context.FINGERPRINT_SERVICE);
                    // initCipher returning false gives a null CryptoObject, which is reported as
                    // error 111 instead of starting a listen; this activity's onError acts only on
                    // code 100.
                    FingerprintManager.CryptoObject cryptoObject = fingerprintHelper.initCipher()
                            ? new FingerprintManager.CryptoObject(fingerprintHelper.cipher) : null;
                    if (cryptoObject == null) {
                        fingerprintHelper.callback.onError(111, "Failed to generate cipher key for authentication.");
                    } else {
                        // The signal is kept on the helper so onPause can cancel this exact
                        // listen.
                        fingerprintHelper.cancellationSignal = new CancellationSignal();
                        fingerprintManager.authenticate(cryptoObject, fingerprintHelper.cancellationSignal, 0,
                                fingerprintHelper.new AuthCallback(), null);
                    }
                }
            } else
                MyApplication.fingerprintEnabled = false;
        } else
            MyApplication.fingerprintEnabled = false;

        PasscodeView passcodeView = (PasscodeView) findViewById(R.id.passcodeView);
        tipText = (TextView) passcodeView.findViewById(R.id.tv_input_tip);
        fingerImage = (ImageView) passcodeView.findViewById(R.id.fingureImage);
        // The cross button acts like back, so it closes the whole task.
        passcodeView.findViewById(R.id.cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        forgetPasscodeText = (TextView) passcodeView.findViewById(R.id.tvForgetPasscode);
        // With no stored passcode the keypad is switched to mode 0.
        if (savedPasscode == null || savedPasscode.length() < 0) {
            passcodeView.mode = 0;
        }
        // Below API 23 the finger icon is hidden on every manufacturer, in line with the API check
        // that skips fingerprint set up.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi") && Build.VERSION.SDK_INT < 23) {
            fingerImage.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT < 23) {
            fingerImage.setVisibility(View.GONE);
        }
        passcodeView.listener = new PasscodeCallback(this, passcodeView);
        forgetPasscodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(NewPassCode.this, ForgetPasscodeActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        getApplicationContext();
        // finishAffinity finishes this activity and every activity below it in the same task, so
        // back leaves the app instead of returning to an earlier screen.
        finishAffinity();
    }

    /**
     * Same as back, for a view's click handler.
     */
    public void onClose(View view) {
        onBackPressed();
    }

    @Override
    public void onReset() {
        MyApplication.fingerprintEnabled = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A listen that onPause cancelled starts again with the same cipher. cancelled stays true,
        // so the error the cancelled listen may still send is not taken for a failure.
        if (fingerprintHelper != null && fingerprintHelper.cancelled && fingerprintHelper.cancellationSignal == null) {
            fingerprintHelper.cancellationSignal = new CancellationSignal();
            ((FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE)).authenticate(new FingerprintManager.CryptoObject(fingerprintHelper.cipher),
                    fingerprintHelper.cancellationSignal, 0, fingerprintHelper.new AuthCallback(), null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // These are the same checks as in onCreate, which is the only place the helper gets
        // created. The running authentication is cancelled while the screen is paused and
        // started again in onResume.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (appState.prefs.getBoolean("useFingerPrint", false)) {
                CancellationSignal signal = fingerprintHelper.cancellationSignal;
                if (signal != null) {
                    fingerprintHelper.cancelled = true;
                    signal.cancel();
                    fingerprintHelper.cancellationSignal = null;
                }
            }
        }
    }

    @Override
    public void onSuccess(FingerprintManager.CryptoObject result) {
        // The icon grows to full size and opacity over 500 ms, and the next screen opens only when
        // that animation ends.
        fingerImage.animate().alpha(1).scaleX(1).scaleY(1).setDuration(500)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        openNextScreen(NewPassCode.this);
                    }
                }).start();
    }

    /**
     * Checks run in order and the first match wins. If the hidden folder exists, ChangeDirActivity
     * opens whatever the preferences say. Otherwise, with no "SecurityAnswer" it goes to
     * SecurityQuestionActivity. With an answer but "agreement" false it goes to AgreementActivity.
     * Only when both are set does it go to HomeActivity, with FROM_PASSCODE set to "YES".
     */
    public static void openNextScreen(NewPassCode activity) {
        String path = Environment.getExternalStorageDirectory() + "/Android/data/.audiomanagerplus";
        boolean folderExists = new File(path).exists();
        Intent intent;
        if (folderExists) {
            intent = new Intent(activity.getApplicationContext(), ChangeDirActivity.class);
        } else {
            if (activity.appState.prefs.getString("SecurityAnswer", null) == null) {
                intent = new Intent(activity.getApplicationContext(), SecurityQuestionActivity.class);
            } else if (!activity.appState.prefs.getBoolean("agreement", false)) {
                intent = new Intent(activity.getApplicationContext(), AgreementActivity.class);
            } else {
                intent = new Intent(activity.getApplicationContext(), HomeActivity.class).putExtra("FROM_PASSCODE", "YES");
            }
        }
        activity.startActivity(intent);
        // Finishing keeps the passcode screen out of the back stack once the next screen is
        // started.
        activity.finish();
    }

    @Override
    public void onFailure() {
        // Turning the preference off makes the next onCreate skip fingerprint set up and clear
        // MyApplication.fingerprintEnabled.
        FormHelpers.putBoolean(appState.prefs, "useFingerPrint", false);
    }

    @Override
    public void onError(int code, final String message) {
        // Only code 100 changes the UI; every other code, including 111, is ignored here.
        if (code == 100) {
            fingerImage.setImageDrawable(ContextCompat.getDrawable(NewPassCode.this, R.drawable.red_fingure));

            // The keyframes shake the icon left and right with shrinking offsets of 25, 15 and 6
            // pixels over one second, ending at 0 so it returns to its place.
            ObjectAnimator anim = ObjectAnimator.ofFloat(fingerImage, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
            anim.setDuration(1000);
            anim.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // After the shake the normal icon is restored and the message is shown.
                    fingerImage.setImageDrawable(ContextCompat.getDrawable(NewPassCode.this, R.drawable.setting_finger));
                    MyApplication.showMessage("Fingerprint can not recognize");
                }
            });

            anim.start();
        }
    }

    /**
     * Nothing is done on cancel.
     */
    @Override
    public void onCancel() {

    }

    /** The keypad's listener: the screen and the view its animation listeners act on. */
    public static class PasscodeCallback implements PasscodeView.PasscodeListener {
        public final NewPassCode activity;
        public final PasscodeView passcodeView;

        public PasscodeCallback(NewPassCode activity, PasscodeView passcodeView) {
            this.activity = activity;
            this.passcodeView = passcodeView;
        }
    }
}
