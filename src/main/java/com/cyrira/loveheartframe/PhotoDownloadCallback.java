/*
 * Runs when a remote category photo has finished downloading, and opens the editor on the local
 * path with the folder and category held by the click listener.
 */
package com.cyrira.loveheartframe;

import w2.FileCallback;

class PhotoDownloadCallback implements FileCallback {
    final CategoryItemClickListener listener;

    PhotoDownloadCallback(CategoryItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFileReady(String photoPath) {
        listener.activity.launchMainWithPhoto(listener.folder, photoPath, listener.category);
    }
}
