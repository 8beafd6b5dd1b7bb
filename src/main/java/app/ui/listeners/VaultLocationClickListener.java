/*
 * On a tap, opens an info dialog on the vault settings screen. The dialog shows the path from
 * AppDirectories.getAppPath() as its message and has only its OK button.
 */
package app.ui.listeners;

import android.view.View;

import app.audiomanager.AppDirectories;
import app.dialog.InfoDialog;
import com.normerio.audiomanagerplus.activities.VaultSettingActivity;

/** The hidden-media location row: tells where the vault keeps its files. */
public class VaultLocationClickListener implements View.OnClickListener {

    public final VaultSettingActivity activity;

    public VaultLocationClickListener(VaultSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InfoDialog dialog = new InfoDialog(activity);
        // Title and message are set after show(), the same order the other dialogs in this app
        // use.
        dialog.show();
        dialog.setTitle("Hidden media location");
        dialog.setMessage(AppDirectories.getAppPath());
        // Only the OK button is left, since the dialog just informs and has no choice to offer.
        dialog.hideCancel();
    }
}
