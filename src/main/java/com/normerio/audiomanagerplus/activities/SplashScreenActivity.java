/*
 * Shows a splash layout, forces the light theme, colors the status and navigation bars, and after
 * 1200 ms opens AudioManagerSettingsActivity and closes itself. When the "show_ad" ad setting is
 * 1, it also creates interstitial ads from Facebook Audience Network and Google Mobile Ads. Those
 * ads are stored in MyApplication's static fields, and only the Facebook one is loaded through
 * InterstitialAdHolder.
 */
package com.normerio.audiomanagerplus.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.facebook.ads.InterstitialAd;
import com.normerio.audiomanagerplus.MyApplication;
import com.normerio.audiomanagerplus.R;

import app.AdLoadListener;
import app.ads.interstitial.InterstitialAdHolder;
import app.ads.nativead.AdHelper;
import app.dialog.CaptureActivity;

public final class SplashScreenActivity extends CaptureActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        try {
            // Any Throwable is swallowed so a theme failure does not stop the splash.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } catch (Throwable ignored) {
        }

        try {
            // setStatusBarColor and setNavigationBarColor exist from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                window.setStatusBarColor(ContextCompat.getColor(this, R.color.bgColor));
                window = this.getWindow();
                window.setNavigationBarColor(ContextCompat.getColor(this, R.color.bgColor));
            }
        } catch (Throwable ignored) {
        }

        setContentView(R.layout.activity_splash_screen);

        // A Handler made in onCreate posts to the main thread's looper; after 1200 ms it opens the
        // settings screen and finishes so back does not return here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashScreenActivity.this, AudioManagerSettingsActivity.class));
                finish();
            }
        }, 1200);

        // The setting defaults to 0, so ads are set up only when it is exactly 1.
        if (MyApplication.adSettings.getInt("show_ad", 0) == 1) {

            AdHelper.setupTestDevices();

            // The holder is created before the Facebook ad is handed to it for loading.
            MyApplication.interstitialAdHolder = new InterstitialAdHolder();

            InterstitialAd interstitialAd = new InterstitialAd(MyApplication.getAppContext(), "FACEBOOK_PLACEMENT_ID");
            MyApplication.facebookInterstitialAd = interstitialAd;
            MyApplication.interstitialAdHolder.load(interstitialAd);

            MyApplication.facebookInterstitialAd = interstitialAd;

            // The Google ad is stored in MyApplication before loading is attempted.
            com.google.android.gms.ads.InterstitialAd googleInterstitialAd = new com.google.android.gms.ads.InterstitialAd(MyApplication.getAppContext());
            MyApplication.googleInterstitialAd = googleInterstitialAd;

            try {
                // Any error thrown while starting the Google load is swallowed, leaving the splash
                // flow unaffected.
                AdHelper.loadInterstitial(googleInterstitialAd, new AdLoadListener());
            } catch (Throwable ignored) {
            }
        }

    }


}
