/*
 * Routes a tap in a category's photo grid. The native-ad placeholder does nothing, and the
 * add-more tile opens the reward unlock dialog. Any other photo is logged and then opened in the
 * editor: bundled asset photos open at once, and remote ones are downloaded first and opened
 * through PhotoDownloadCallback, which reads the activity, folder and category kept here.
 */
package com.cyrira.loveheartframe;

import android.view.View;
import android.widget.AdapterView;

import b3.PhotoUtils;

import java.util.ArrayList;

import w2.CategoryItem;
import w2.ScrapbookParser;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCategoryPhotoActivity activity;
    /**
     * The grid's own list, which can end in the add-more tile, so tap positions index it; allItems
     * is the full category list that the unlock dialog counts from.
     */
    final ArrayList<ScrapbookParser> displayItems;
    final CategoryItem category;
    final ArrayList<ScrapbookParser> allItems;
    final String folder;

    CategoryItemClickListener(SelectCategoryPhotoActivity activity, ArrayList<ScrapbookParser> displayItems, CategoryItem category, ArrayList<ScrapbookParser> allItems, String folder) {
        this.activity = activity;
        this.displayItems = displayItems;
        this.category = category;
        this.allItems = allItems;
        this.folder = folder;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (displayItems.get(position).imageUrl.equals("NATIVE_ADS")) {
            // no thing here (native ADs item)
            return;
        }
        if (displayItems.get(position).imageUrl.equals("file:///android_asset/Shape/btn_addmore.png")) {
            activity.showRewardUnlock(category, allItems, false, null);
        } else {
            String photo = displayItems.get(position).imageUrl;
            // Only PhotoStyle 0 is logged as a frame; any other value is logged as a card.
            if (activity.getIntent().getExtras().getInt("PhotoStyle") == 0) {
                //Frame
                activity.logEvent("use_sticker", "frame", PhotoUtils.getNameFromUrl(photo));
            } else {
                //Card
                activity.logEvent("use_sticker", "card", PhotoUtils.getNameFromUrl(photo));
            }

            // Asset URLs are already on the device, so only non-asset URLs go through downloadFile
            // before launching.
            if (photo.contains("file:///android_asset")) {
                activity.launchMainWithPhoto(folder, photo, category);
            } else {
                activity.downloadFile(photo, new PhotoDownloadCallback(this));
            }
        }
    }
}
