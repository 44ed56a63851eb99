/*
 * Handles a sticker tap in MainActivity for one resource name. A tap on the add-more button offers
 * the next batch of up to ten artItems in a reward dialog, and AddMoreCallback records the new
 * count once the dialog completes. Any other tap adds the sticker and sometimes shows a promo
 * dialog.
 */
package com.cyrira.loveheartframe;

import android.graphics.Bitmap;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import b3.PhotoUtils;

import w2.OnStickerSelectedListener;
import w2.ScrapbookParser;
import w2.Sticker;

class StickerCallback implements OnStickerSelectedListener {
    final MainActivity activity;
    final String resourceName;

    StickerCallback(MainActivity activity, String resourceName) {
        this.activity = activity;
        this.resourceName = resourceName;
    }

    @Override
    public void onStickerSelected(Bitmap bmp, String assetName, List<Sticker> stickers, Bitmap bitmap) {
        // Log
        this.activity.logEvent("use_sticker", "grid_thumb", PhotoUtils.getNameFromUrl(assetName));

        // Handle the add-more button
        if (assetName.equals("file:///android_asset/Shape/btn_addmore.png")) {
            // Offer the next batch of items
            String title = String.format(this.activity.getResources().getString(R.string.frame_download_more),
                ((TextView) this.activity.findViewById(R.id.txtTitle)).getText());
            // An integer resource named exactly resourceName must exist, or the lookup throws
            // Resources.NotFoundException.
            int count = this.activity.getResources().getInteger(this.activity.getResources()
                .getIdentifier(this.resourceName, "integer", this.activity.getPackageName()));
            // Takes the larger of the stored and built-in counts. With 20 built in, 25 stored and
            // 32 items, the batch is items 25 to 31, seven in all. A count above artItems.size()
            // would make subList throw.
            int loadedCount = Math.max(this.activity.unlockStore.getCount(this.resourceName), count);

            ArrayList<ScrapbookParser> moreItems = new ArrayList<>(this.activity.artItems
                .subList(loadedCount, Math.min(loadedCount + 10, this.activity.artItems.size())));
            this.activity.showRewardDialog(title, ScrapbookParser.toItems(moreItems),
                new AddMoreCallback(this, loadedCount));
        } else {
            this.activity.addSticker(bmp, stickers);
            // Occasionally show a promo dialog
            Random random = new Random();
            // nextInt(72) yields 0 to 71, so the promo appears on one tap in 72.
            int rand = random.nextInt(72);
            if (rand == 2) {
                this.activity.showPromoDialog(false);
            }
        }
    }
}
