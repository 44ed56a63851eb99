/*
 * Opens store pages with an ACTION_VIEW intent, trying the store app's market: link before the web
 * URL. Also supplies the editor's save folder and the display density used to turn dp sizes into
 * pixels.
 */
package b3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Store pages, the save folder and the screen density.
 */
public class StoreLauncher {
    public static float density(Context context) {
        // Pixels per dp: at 2.0, a 48 dp tile becomes 96 pixels.
        return context.getResources().getDisplayMetrics().density;
    }

    /** The folder where the editor saves pictures, created when missing. */
    public static String getSaveFolder(Context context) {
        File folder = new File(context.getFilesDir(), "SavedPhotos");
        // mkdirs does nothing when the folder already exists, so every save can call this.
        folder.mkdirs();
        return folder.getPath();
    }

    /** Opens the store page of an app; query is "id=package". */
    public static void openApp(Activity activity, String query) {
        open(activity, "market://details?" + query,
                "https://play.google.com/store/apps/details?" + query);
    }

    public static void openDeveloperPage(Activity activity, String name) {
        open(activity, "market://search?q=pub:" + name,
                "https://play.google.com/store/apps/developer?id=" + name);
    }

    /** Opens the store app's link, or the web page when no store app answers. */
    private static void open(Activity activity, String market, String web) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(market)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(web)));
        }
    }
}
