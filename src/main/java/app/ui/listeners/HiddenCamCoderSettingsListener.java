/*
 * Answers the permission dialog on the hidden video recorder. Cancel dismisses the dialog, calls
 * the exit hook and finishes the screen. OK records 1 as the screen's return-from-settings state
 * and then opens the system app-details page for this app's own package, so the permission can be
 * granted there.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;

import app.dialog.InfoDialog;
import com.normerio.audiomanagerplus.activities.ExitActivity;
import com.normerio.audiomanagerplus.activities.HiddenCamCoderActivity;

/**
 * Permission dialog of the hidden-camera recorder: OK opens this app's system settings page (the
 * screen asks again when it resumes); cancel closes the app.
 */
public class HiddenCamCoderSettingsListener implements InfoDialog.ButtonListener {
    public final HiddenCamCoderActivity activity;
    public final InfoDialog dialog;

    public HiddenCamCoderSettingsListener(HiddenCamCoderActivity activity, InfoDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        // The dialog is dismissed before the screen finishes, so no open dialog is left on a
        // closing activity.
        this.dialog.dismiss();
        ExitActivity.exitApp();
        this.activity.finish();
    }

    @Override
    public void onOk() {
        this.dialog.dismiss();
        // Read in onResume on the way back from settings.
        this.activity.setReturnFromSettingsState(1);
        // The app-details action with a package: URI built from this app's package name opens that
        // app's settings page; the result comes back to the activity under the request code given
        // here.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
        intent.addCategory("android.intent.category.DEFAULT");
        this.activity.startActivityForResult(intent, 1112);
    }
}
