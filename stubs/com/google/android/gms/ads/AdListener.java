package com.google.android.gms.ads;

/** Stand-in for the Mobile Ads SDK's ad listener (the SDK is not used here). */
public abstract class AdListener {

    /**
     * The SDK's listener also has open, close and click callbacks.
     */
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
