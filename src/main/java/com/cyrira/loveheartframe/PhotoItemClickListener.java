/*
 * Routes taps in the single-folder photo grid. The add-more tile opens the reward dialog for the
 * folder. An asset photo opens the editor at once, and a remote photo is downloaded first, with
 * the item's name passed to DownloadCallback for a follow-up download.
 */
package com.cyrira.loveheartframe;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import b3.PhotoUtils;

import java.util.ArrayList;

import w2.ScrapbookParser;

/**
 * Handles taps in the photo grid. Positions index the displayed items, including the add-more
 * tile.
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPhotoActivity activity;
    final ArrayList<ScrapbookParser> items;
    final String folder;

    PhotoItemClickListener(SelectPhotoActivity activity, ArrayList<ScrapbookParser> items, String folder) {
        this.activity = activity;
        this.items = items;
        this.folder = folder;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The title is read at tap time and used as the category name in the dialog's label.
        TextView txtTitle = activity.findViewById(R.id.txtTitle);
        if (items.get(position).imageUrl.equals("file:///android_asset/Shape/btn_addmore.png")) {
            // Passes activity.photos, the full folder list, rather than the displayed items,
            // because the dialog picks the next locked photos from the full list.
            activity.showDownloadMore(folder, txtTitle.getText().toString(), activity.photos);
        } else {
            String url = items.get(position).imageUrl;
            String name = items.get(position).name;
            activity.logEvent("use_sticker", "frame", PhotoUtils.getNameFromUrl(url));
            if (url.contains("file:///android_asset")) {
                activity.launchMainWithImage(folder, url);
            } else {
                activity.downloadFile(url, new DownloadCallback(this, name));
            }
        }
    }
}
