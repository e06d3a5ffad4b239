package com.bravalia.football4kscreenlock;

import android.app.Application;

/**
 * Holds whether the lock screen is on screen, which MainActivity reports, and whether a call has
 * put the lock aside, which PhoneCallback sets and clears.
 */
public class MyApplication extends Application {

    /**
     * Static, so the values need no instance and change only through these methods or a new
     * process.
     */
    private static boolean activityVisible;
    private static boolean ringing;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Has the same effect as activityPaused.
     */
    public static void activityFinished() {
        activityVisible = false;
    }

    public static boolean getringingVal() {
        return ringing;
    }

    public static void ringingTrue() {
        ringing = true;
    }

    public static void ringingFalse() {
        ringing = false;
    }
}
