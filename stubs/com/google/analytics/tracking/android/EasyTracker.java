/*
 * Stand-in for Google Analytics v2's EasyTracker, which no registry here serves. It keeps only the
 * calls the app makes and sends nothing anywhere: starting and stopping tracking do nothing.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }
}
