/*
 * Applies the bundled title typeface to a TextView; MainActivity uses it for its title.
 */
package b3;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * The title font, from the app's assets.
 */
public class FontUtils {
    public static void setFont(TextView textView, Context context) {
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Title.ttf"));
    }
}
