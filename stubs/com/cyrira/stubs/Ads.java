/*
 * Stand-in for the ad service (not the real SDK): the banner and the interstitial are plain
 * placeholders, and the rewarded ad "plays" for a few seconds, then grants its reward.
 */
package com.cyrira.stubs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class Ads {
    public static final long REWARDED_AD_MILLIS = 3000;

    private Ads() {}

    private static TextView placeholder(Activity activity, String text) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        view.setBackgroundColor(Color.DKGRAY);
        view.setTextColor(Color.WHITE);
        return view;
    }

    public static View banner(Activity activity) {
        return placeholder(activity, "Ad banner");
    }

    /** A loaded interstitial; show() shows it, a tap closes it. */
    public static Dialog interstitial(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        View view = placeholder(activity, "Interstitial ad (tap to close)");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        return dialog;
    }

    /** Plays the rewarded ad; onReward runs once it has ended. */
    public static void showRewarded(Activity activity, final Runnable onReward) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(placeholder(activity, "Rewarded ad playing"));
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                onReward.run();
            }
        }, REWARDED_AD_MILLIS);
    }
}
