/*
 * Answers the three buttons of the rate dialog on the vault settings screen. Each button writes 0
 * to key_rate_counter in the preferences and dismisses the dialog. Only the positive button also
 * opens the store page, through the activity's static openPlayStore helper.
 */
package app.ui.listeners;

import app.audiomanager.PrefsHolder;
import app.dialog.RateDialog;
import com.normerio.audiomanagerplus.activities.VaultSettingActivity;

/** Rate us in the settings: every button resets the rate counter; Rate opens the store page. */
public class VaultSettingRateListener implements RateDialog.RateListener {

    public final VaultSettingActivity activity;
    public final PrefsHolder prefsHolder;
    public final RateDialog dialog;

    public VaultSettingRateListener(VaultSettingActivity activity, PrefsHolder prefsHolder, RateDialog dialog) {
        this.activity = activity;
        this.prefsHolder = prefsHolder;
        this.dialog = dialog;
    }

    @Override
    public void onPositive() {
        // apply() queues the write without blocking the UI; the counter is reset before the store
        // page opens.
        prefsHolder.prefs.edit().putInt("key_rate_counter", 0).apply();
        VaultSettingActivity.openPlayStore(activity);
        dialog.dismiss();
    }

    @Override
    public void onNegative() {
        // Declining restarts the count from 0, just as rating does.
        prefsHolder.prefs.edit().putInt("key_rate_counter", 0).apply();
        dialog.dismiss();
    }

    @Override
    public void onThird() {
        // The third button is treated the same as declining.
        prefsHolder.prefs.edit().putInt("key_rate_counter", 0).apply();
        dialog.dismiss();
    }
}
