/*
 * Dialog button handler that marks the activity before leaving it: pendingCheck is set to 1 and
 * activityStarted to true. Then the app's settings page is launched for a result under request
 * code 1112, and the dialog is dismissed last.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.normerio.audiomanagerplus.activities.ChangeDirActivity;

/** Opens this app's page of the system settings (ACTION_APPLICATION_DETAILS_SETTINGS). */
public class ChangeDirSettingsClickListener implements DialogInterface.OnClickListener {

    public final ChangeDirActivity activity;

    public ChangeDirSettingsClickListener(ChangeDirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.pendingCheck = 1;
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package: URI selects which app's details page the settings screen opens, here the
        // running app's own.
        intent.setData(Uri.parse("package:" + this.activity.getPackageName()));
        intent.addCategory("android.intent.category.DEFAULT");
        this.activity.activityStarted = true;
        this.activity.startActivityForResult(intent, 1112);
        dialog.dismiss();
    }
}
