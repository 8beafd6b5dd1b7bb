/*
 * AdListener subclass that overrides none of the callbacks, so every ad event falls to the base
 * class's empty defaults; it only keeps the settings activity.
 */
package app.ui.listeners;

import com.google.android.gms.ads.AdListener;
import com.normerio.audiomanagerplus.activities.VaultSettingActivity;

/** Listener of the settings screen's interstitial; the screen does nothing with its events. */
public class VaultSettingAdListener extends AdListener {

    public final VaultSettingActivity activity;

    public VaultSettingAdListener(VaultSettingActivity activity) {
        this.activity = activity;
    }
}
