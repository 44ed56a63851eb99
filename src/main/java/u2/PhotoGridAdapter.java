/*
 * Backs a grid with image cells: getCount and getItem read the pictures list, and getView builds
 * or recycles an ImageView and asks Glide to load the picture at that position.
 */
package u2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * A grid of pictures (file paths, file:///android_asset/ URLs or http URLs), one ImageView each,
 * sized by the given params and loaded with Glide.
 */
public class PhotoGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> pictures;
    private final AbsListView.LayoutParams layoutParams;
    private final int backgroundResource;

    /** backgroundResource is drawn behind each picture, 0 for none. No caller sets the flag. */
    public PhotoGridAdapter(Context context, ArrayList<String> pictures, AbsListView.LayoutParams layoutParams,
                            int backgroundResource, boolean flag) {
        // The flag argument is neither stored nor read.
        this.context = context;
        this.pictures = pictures;
        this.layoutParams = layoutParams;
        this.backgroundResource = backgroundResource;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        // Size, scale type and background are set only when a view is built; a recycled view keeps
        // them.
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (backgroundResource != 0) {
                imageView.setBackgroundResource(backgroundResource);
                // The 4 px padding lets the background show around the picture as a border.
                imageView.setPadding(4, 4, 4, 4);
            }
        }
        // Glide cancels any earlier request on the same ImageView, so a recycled cell's old load
        // cannot overwrite the new picture.
        Glide.with(context).load(pictures.get(position)).into(imageView);
        return imageView;
    }
}
