/*
 * Handles the two buttons of home's permission dialog, and each one dismisses the dialog first.
 * Cancel calls ExitActivity.beforeNavigation and finishes HomeActivity. OK sets pendingState to 1
 * and permissionGranted to false, then opens this app's system settings page for a result.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;

import app.dialog.InfoDialog;
import com.normerio.audiomanagerplus.activities.ExitActivity;
import com.normerio.audiomanagerplus.activities.HomeActivity;

public class HomePermissionDialogListener implements InfoDialog.ButtonListener {
    public final HomeActivity activity;
    public final InfoDialog dialog;

    public HomePermissionDialogListener(HomeActivity homeActivity, InfoDialog dialog) {
        this.activity = homeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel() {
        this.dialog.dismiss();
        ExitActivity.beforeNavigation();
        this.activity.finish();
    }

    @Override
    public void onOk() {
        this.dialog.dismiss();
        this.activity.pendingState = 1;
        this.activity.permissionGranted = false;
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
        intent.addCategory("android.intent.category.DEFAULT");
        // This is the same request code, 1112, that ChangeDirSettingsClickListener uses, so the
        // result arrives in onActivityResult under that code.
        this.activity.startActivityForResult(intent, 1112);
    }
}
