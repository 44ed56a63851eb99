/*
 * Stores per-list unlock counts in a private preferences file, batching setCount calls in one
 * pending editor that save applies and then discards.
 */
package com.cyrira.loveheartframe;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How many items of each list the user has unlocked, kept in SharedPreferences. setCount takes
 * effect on save.
 */
public class UnlockStore {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public UnlockStore(Context context) {
        preferences = context.getSharedPreferences("UnlockStore", Context.MODE_PRIVATE);
    }

    /** 0 when never set. */
    public int getCount(String key) {
        // Pending setCount values stay invisible here until save applies them.
        return preferences.getInt(key, 0);
    }

    public void setCount(String key, int count) {
        if (editor == null) {
            editor = preferences.edit();
        }
        editor.putInt(key, count);
    }

    public void save() {
        if (editor != null) {
            // apply updates memory at once and writes to disk in the background.
            editor.apply();
            editor = null;
        }
    }
}
