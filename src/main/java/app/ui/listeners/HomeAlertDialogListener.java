/*
 * Stores the acknowledgement only on OK and then dismisses the dialog; cancel neither writes nor
 * dismisses.
 */
package app.ui.listeners;

import android.content.SharedPreferences;

import app.dialog.InfoDialog;
import com.normerio.audiomanagerplus.activities.HomeActivity;

/** OK of home's alert dialog: stores "AlertDialog" as true and dismisses. */
public class HomeAlertDialogListener implements InfoDialog.ButtonListener {

    public final HomeActivity activity;
    public final InfoDialog dialog;

    public HomeAlertDialogListener(HomeActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onOk() {
        SharedPreferences.Editor editor = this.activity.appState.prefs.edit();
        editor.putBoolean("AlertDialog", true);
        // apply updates the in-memory preferences at once and writes them to disk asynchronously,
        // so the flag can be read immediately after.
        editor.apply();
        this.dialog.dismiss();
    }

    @Override
    public void onCancel() {
    }
}
