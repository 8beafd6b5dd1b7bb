package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network SDK's interstitial (the SDK is not used here): it never gets
 * an ad, so isAdLoaded() stays false and show() shows nothing.
 */
public class InterstitialAd {

    /**
     * Ignores both arguments; the SDK requests ads by this placement id.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
