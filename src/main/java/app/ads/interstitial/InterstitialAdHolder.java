/*
 * Holds one Audience Network interstitial. load stores it and starts loading, and showAd later
 * shows it only if loading has finished.
 */
package app.ads.interstitial;

import com.facebook.ads.InterstitialAd;

/** Keeps the splash's Audience Network interstitial and shows it when it has loaded. */
public class InterstitialAdHolder {

    public InterstitialAd ad;

    /**
     * The reference is stored before loading starts, so showAd can check the same instance whether
     * or not the load has finished.
     */
    public void load(InterstitialAd ad) {
        this.ad = ad;
        ad.loadAd();
    }

    public void showAd() {
        // The null check covers showAd being called before any load. An ad that has not finished
        // loading is skipped, not queued.
        if (ad != null && ad.isAdLoaded()) {
            ad.show();
        }
    }
}
