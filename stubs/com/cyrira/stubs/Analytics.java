/*
 * Stand-in for the analytics service (not the real SDK): each event is written to the log.
 */
package com.cyrira.stubs;

import android.util.Log;

public final class Analytics {
    private Analytics() {}

    public static void logEvent(String event, String key, String value) {
        Log.i("Analytics", event + ": " + key + "=" + value);
    }
}
