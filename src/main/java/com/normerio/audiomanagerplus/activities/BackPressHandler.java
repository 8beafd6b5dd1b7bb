/*
 * Class that cannot be instantiated, with one static method whose body is empty. Its effect comes
 * entirely from the callers calling handle() instead of the default Back handling.
 */
package com.normerio.audiomanagerplus.activities;

/**
 * Back on the setup and reset screens (security question, reset passcode): it takes the place of
 * the default finish, so Back does nothing there and the user has to complete the screen.
 */
public final class BackPressHandler {

    /**
     * Private so no instance is ever made; only the static method is meant to be called.
     */
    private BackPressHandler() {
    }

    public static void handle() {
    }
}
