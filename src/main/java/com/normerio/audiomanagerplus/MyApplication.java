/*
 * Application class whose static fields hold the state the screens share: the application context,
 * mode flags, the preference store and the interstitial ad objects. onCreate stores the context
 * and the preferences instance. When storage permission is already held at start it also calls
 * initialize() to create the vault folders, and initialize() is public static so it can be called
 * later. showMessage() toasts through the stored context.
 */
package com.normerio.audiomanagerplus;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;

import app.ads.interstitial.InterstitialAdHolder;
import app.audiomanager.AppDirectories;
import app.audiomanager.AudioManagerPrefs;
import app.audiomanager.FileUtils;

/**
 * The application: app-wide state shared by the screens (the decoy-vault flag, the preference
 * store, the interstitial ads) and the creation of the vault folders.
 */
public class MyApplication extends Application {

    /**
     * Set to the Application itself in onCreate; it lives as long as the process, so keeping it in
     * a static field holds no screen in memory. It is null before onCreate.
     */
    private static Context appContext;

    /** True after the fake passcode opened the decoy vault: every screen then uses its folders and notes. */
    public static boolean isFakeMode;
    /**
     * Static flag read and written by the screens.
     */
    public static boolean fingerprintEnabled;
    /** Purchase state; nothing in the app unlocks it, so it stays false. */
    public static boolean premiumUnlocked;
    /** Set when the Google interstitial has loaded. */
    public static boolean interstitialReady;

    /** The "audio_manager_plus" store, the same object as every screen's appState. */
    public static AudioManagerPrefs adSettings, prefsHolder;

    /**
     * Static, so an ad object outlives the screen that created it and stays reachable from any
     * screen.
     */
    public static InterstitialAdHolder interstitialAdHolder;
    public static InterstitialAd facebookInterstitialAd;
    public static com.google.android.gms.ads.InterstitialAd googleInterstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // Both static names are given the one object returned by getInstance.
        adSettings = prefsHolder = AudioManagerPrefs.getInstance(this);
        // Folders are created here only when permission is already held at process start;
        // otherwise onCreate creates nothing.
        if (FileUtils.hasStoragePermissions(this)) {
            initialize();
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Storage access is known to be granted: create the vault folders. */
    public static void initialize() {
        AppDirectories.createDirectories();
    }

    /** The cover screen reports itself here; nothing in the app reads it back, so nothing is kept. */
    public static void trackActivity(Activity activity) {
    }

    /**
     * Uses the stored application context, so any screen can call it; as with any Toast it must
     * run on a thread with a Looper, normally the main one.
     */
    public static void showMessage(String message) {
        Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
    }
}
