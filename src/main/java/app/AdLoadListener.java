/*
 * Sets the application-wide interstitialReady flag to true when the Google interstitial this
 * listener is attached to finishes loading.
 */
package app;

import com.google.android.gms.ads.AdListener;
import com.normerio.audiomanagerplus.MyApplication;

/** Marks the splash's interstitial ready once it has loaded. */
public class AdLoadListener extends AdListener {

    @Override
    public void onAdLoaded() {
        MyApplication.interstitialReady = true;
    }
}
