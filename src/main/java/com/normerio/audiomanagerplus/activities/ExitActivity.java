/*
 * Class that cannot be instantiated, with two static hooks whose bodies are empty. Calling them
 * changes no state, so callers can run them in any order and any number of times.
 */
package com.normerio.audiomanagerplus.activities;

/**
 * Hooks the screens call before they move to another screen of the app (beforeNavigation) and
 * before they close the app (exitApp). The vault keeps no session between its screens, so there
 * is nothing to hand over: both are empty.
 */
public final class ExitActivity {

    /**
     * Private so the class is only used through its static hooks.
     */
    private ExitActivity() {
    }

    public static void beforeNavigation() {
    }

    public static void exitApp() {
    }
}
