/*
 * MainActivity passes the item's image URL as assetName and one bitmap twice.
 */
package w2;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Gets a tap on an item of the editor's art grid.
 */
public interface OnStickerSelectedListener {
    void onStickerSelected(Bitmap bmp, String assetName, List<Sticker> stickers, Bitmap bitmap);
}
