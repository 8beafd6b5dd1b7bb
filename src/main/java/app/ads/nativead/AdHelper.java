/*
 * Static helpers for the Google ads: banners become visible or hidden according to their load
 * result, interstitials are loaded with a caller-supplied listener and shown from the shared
 * MyApplication instance, and native slots are always hidden.
 */
package app.ads.nativead;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.normerio.audiomanagerplus.MyApplication;
import com.normerio.audiomanagerplus.admanager.googleads.TemplateView;

/** Loads and shows the app's ads; a banner or native slot stays hidden until an ad fills it. */
public final class AdHelper {

    /**
     * Only static helpers live here, so the class cannot be instantiated.
     */
    private AdHelper() {
    }

    /** No test devices are registered with the ads in use. */
    public static void setupTestDevices() {
    }

    public static void loadBanner(AdView adView) {
        // The listener is attached before loadAd, so the load result cannot arrive before anything
        // is listening for it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // GONE rather than INVISIBLE, so an unfilled banner takes no layout space.
                adView.setVisibility(View.GONE);
            }
        });
        adView.loadAd();
    }

    public static void loadInterstitial(InterstitialAd interstitialAd, AdListener listener) {
        // The caller's listener replaces any listener already set on this interstitial.
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd();
    }

    public static void showInterstitial() {
        // Nothing is shown if the shared interstitial was never created or has not loaded yet. The
        // call is not remembered for later.
        if (MyApplication.googleInterstitialAd != null && MyApplication.googleInterstitialAd.isLoaded()) {
            MyApplication.googleInterstitialAd.show();
        }
    }

    /** There is no native-ad source, so the slot stays hidden. */
    public static void loadNativeAd(Activity activity, TemplateView templateView) {
        templateView.setVisibility(View.GONE);
    }
}
