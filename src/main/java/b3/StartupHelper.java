/*
 * Holds one interstitial from prepare to run; run shows it only to non-premium users and always
 * clears it, so each prepare gives at most one showing.
 */
package b3;

import android.app.Dialog;

import com.cyrira.loveheartframe.BaseActivity;
import com.cyrira.stubs.Ads;

/**
 * The launch interstitial: prepare loads it, run shows it to free users.
 */
public class StartupHelper {
    private static Dialog launchAd;

    public static void prepare(BaseActivity activity) {
        launchAd = Ads.interstitial(activity);
    }

    public static void run(BaseActivity activity) {
        if (launchAd != null && !activity.isPremium()) {
            launchAd.show();
        }
        launchAd = null;
    }
}
