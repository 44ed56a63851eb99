/*
 * Wraps a given bitmap in an ImageView, shown from construction on, as one sticker view.
 */
package w2;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * One picture laid over the editor's photo area.
 */
public class Sticker extends ImageView {
    public Sticker(Context context, Bitmap bitmap) {
        super(context);
        setImageBitmap(bitmap);
    }
}
