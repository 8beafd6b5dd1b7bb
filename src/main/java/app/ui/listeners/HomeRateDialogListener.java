/*
 * Turns each of the rate dialog's three buttons into writes on appRater's preferences: a timestamp
 * for the choice, a flag that the choice was made, and key_rate_counter reset to 0. Each value
 * goes through its own editor and apply, so the three writes are committed separately and
 * asynchronously. Only onPositive leaves the app, by opening the store listing for this package,
 * and every branch dismisses the dialog last.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.audiomanager.PrefsHolder;
import app.dialog.RateDialog;
import com.normerio.audiomanagerplus.activities.HomeActivity;

import java.util.Date;

/**
 * Home's rate dialog: Rate records the rating and opens the Play Store page, Not now and Never
 * record that choice.
 */
public class HomeRateDialogListener implements RateDialog.RateListener {

    public final HomeActivity activity;
    public final RateDialog dialog;

    public HomeRateDialogListener(HomeActivity activity, RateDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onPositive() {
        PrefsHolder prefsHolder = this.activity.appRater;
        // The timestamp is in milliseconds since the epoch, stored as a long.
        long time = new Date().getTime();
        SharedPreferences.Editor editor = prefsHolder.prefs.edit();
        editor.putLong("rate_date", time);
        editor.apply();
        SharedPreferences.Editor addedEditor = this.activity.appRater.prefs.edit();
        addedEditor.putBoolean("rate_added", true);
        addedEditor.apply();
        SharedPreferences.Editor counterEditor = this.activity.appRater.prefs.edit();
        // All three buttons reset this counter to 0, so whichever choice is made, the count starts
        // again from zero.
        counterEditor.putInt("key_rate_counter", 0);
        counterEditor.apply();
        // Where the Play Store app cannot open the page, the web page opens instead.
        Activity host = this.activity;
        // The market URI needs an app that handles it; when none does, startActivity throws
        // ActivityNotFoundException, and the broad catch opens the same listing as a web address
        // instead.
        try {
            String packageName = host.getPackageName();
            host.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            // This fallback launch is not guarded, so if it also throws, the exception leaves the
            // method and the dismiss below is not reached.
            host.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("http://play.google.com/store/apps/details?id=" + host.getPackageName())));
        }
        this.dialog.dismiss();
    }

    @Override
    public void onNegative() {
        // Makes the same three writes as onPositive under the not-now keys, and stays in the app.
        PrefsHolder prefsHolder = this.activity.appRater;
        long time = new Date().getTime();
        SharedPreferences.Editor editor = prefsHolder.prefs.edit();
        editor.putLong("after_not_now_date", time);
        editor.apply();
        SharedPreferences.Editor addedEditor = this.activity.appRater.prefs.edit();
        addedEditor.putBoolean("not_now_added", true);
        addedEditor.apply();
        SharedPreferences.Editor counterEditor = this.activity.appRater.prefs.edit();
        counterEditor.putInt("key_rate_counter", 0);
        counterEditor.apply();
        this.dialog.dismiss();
    }

    @Override
    public void onThird() {
        // Makes the same three writes as onPositive under the never keys, and stays in the app.
        PrefsHolder prefsHolder = this.activity.appRater;
        long time = new Date().getTime();
        SharedPreferences.Editor editor = prefsHolder.prefs.edit();
        editor.putLong("never_date", time);
        editor.apply();
        SharedPreferences.Editor addedEditor = this.activity.appRater.prefs.edit();
        addedEditor.putBoolean("never_added", true);
        addedEditor.apply();
        SharedPreferences.Editor counterEditor = this.activity.appRater.prefs.edit();
        counterEditor.putInt("key_rate_counter", 0);
        counterEditor.apply();
        this.dialog.dismiss();
    }
}
