/*
 * Decides at start-up whether downloads use external storage by setting
 * PhotoUtils.externalStorage, which BaseActivity.downloadFile later reads.
 */
package b3;

import android.app.Activity;
import android.os.Environment;

/**
 * Start-up settings: where downloads are kept.
 */
public class ConfigLoader {
    private final Activity activity;

    public ConfigLoader(Activity activity) {
        this.activity = activity;
    }

    /** Downloads go to the external files folder when external storage is mounted. */
    public void load() {
        // Needs both a mounted state and a non-null folder, so the flag is true only when a folder
        // was there at this moment.
        PhotoUtils.externalStorage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && activity.getExternalFilesDir(null) != null;
    }
}
