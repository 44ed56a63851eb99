/*
 * Base for the app's screens: it creates the UnlockStore in onCreate, adds the banner ad for
 * non-premium users, runs rewarded-ad dialogs and downloads files to a local path. Subclasses
 * share the popup field, and MainActivity's back key uses it to close an open reward dialog before
 * leaving. Subclasses must call super.onCreate before using unlockStore, and must call
 * setupCommonViews only after setContentView, since it looks up the ad container.
 */
package com.cyrira.loveheartframe;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import b3.PhotoUtils;
import b3.StoreLauncher;

import com.cyrira.stubs.Ads;
import com.cyrira.stubs.Analytics;
import com.cyrira.stubs.Billing;

import java.io.File;
import java.util.ArrayList;

import u2.PhotoGridAdapter;

import w2.Callback;
import w2.FileCallback;

/**
 * What every screen shares: the ad banner, the reward dialog, downloads, the unlock store.
 */
public class BaseActivity extends Activity {
    /** The reward dialog while it is open. */
    public PopupWindow popup;
    /**
     * Null until super.onCreate has run.
     */
    public UnlockStore unlockStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unlockStore = new UnlockStore(this);
    }

    /** Puts the ad banner in the layout's ad container, for free users only. */
    protected void setupCommonViews() {
        if (!isPremium()) {
            ((ViewGroup) findViewById(R.id.adContainer)).addView(Ads.banner(this));
        }
    }

    public boolean isPremium() {
        return Billing.isPremium();
    }

    public void logEvent(String event, String key, String value) {
        Analytics.logEvent(event, key, value);
    }

    public void showInterstitial() {
        if (!isPremium()) {
            // Calls Ads.interstitial on every invocation, apart from the one StartupHelper holds.
            Ads.interstitial(this).show();
        }
    }

    /**
     * Offers items for a rewarded ad. Once the ad has played, the popup closes and callback runs;
     * closing the popup any other way unlocks nothing.
     */
    public void showRewardDialog(String title, ArrayList<String> items, final Callback callback) {
        View view = getLayoutInflater().inflate(R.layout.popup_reward, null);
        ((TextView) view.findViewById(R.id.rewardTitle)).setText(title);
        // Each reward thumbnail is a square a fifth of the screen width, e.g. 216 px on a display
        // 1080 px wide.
        int size = getResources().getDisplayMetrics().widthPixels / 5;
        ((GridView) view.findViewById(R.id.rewardGrid)).setAdapter(
                new PhotoGridAdapter(this, items, new AbsListView.LayoutParams(size, size), 0, false));
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        view.findViewById(R.id.btnWatch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ads.showRewarded(BaseActivity.this, new Runnable() {
                    @Override
                    public void run() {
                        window.dismiss();
                        // Clears the field only if no newer dialog has replaced it, so a later
                        // popup stays reachable by the back key.
                        if (popup == window) {
                            popup = null;
                        }
                        callback.onComplete();
                    }
                });
            }
        });
        // Stored before showing so subclasses' onKeyDown can dismiss it.
        popup = window;
        window.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /** Downloads url, then hands on the local path that FileDownloadTask wrote. */
    public void downloadFile(String url, final FileCallback fileCallback) {
        File root = PhotoUtils.useExternalStorage() ? getExternalFilesDir(null) : getFilesDir();
        // The path is fixed before the download starts: "a/b/heart.png" lands as heart.png in the
        // external or internal files folder, chosen by the flag ConfigLoader set. Two URLs with
        // the same last segment share one file.
        final String path = new File(root, PhotoUtils.getStoredName(url)).getPath();
        new FileDownloadTask(this, url, new FileDownloadTask.DownloadListener() {
            @Override
            public void onDownloaded() {
                fileCallback.onFileReady(path);
            }
        }).execute(url);
    }

    public void onFreeAppsClick(View view) {
        StoreLauncher.openDeveloperPage(this, "SampleStudio");
    }
}
