/*
 * Fills the home screen's preview row with Glide-loaded thumbnails of the first frames in the
 * SingleHeartFrame.xml asset. load only appends views, so clear must run before loading again.
 */
package b3;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cyrira.loveheartframe.R;

import java.util.ArrayList;

import w2.ScrapbookParser;

/**
 * The home screen's frame preview: thumbnails of the first frames.
 */
public class FrameLoader {
    private static final int PREVIEW_COUNT = 3;
    private final Activity activity;

    public FrameLoader(Activity activity) {
        this.activity = activity;
    }

    public void load() {
        LinearLayout preview = activity.findViewById(R.id.framePreview);
        ArrayList<ScrapbookParser> frames = ScrapbookParser.load(activity, "SingleHeartFrame.xml");
        // Caps the count at three; a shorter list shows all of its items.
        for (int i = 0; i < Math.min(PREVIEW_COUNT, frames.size()); i++) {
            ImageView image = new ImageView(activity);
            // Zero width with weight 1 splits the row equally among the images.
            preview.addView(image, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            Glide.with(activity).load(frames.get(i).thumbUrl).into(image);
        }
    }

    public void clear() {
        ((LinearLayout) activity.findViewById(R.id.framePreview)).removeAllViews();
    }
}
