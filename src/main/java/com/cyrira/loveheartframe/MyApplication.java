/*
 * Application class whose startup only runs MultiDexApplication's own onCreate.
 */
package com.cyrira.loveheartframe;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
