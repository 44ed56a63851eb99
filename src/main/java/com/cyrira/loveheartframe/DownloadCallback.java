/*
 * Handles a finished download from the single-folder grid. With no item name it opens the editor
 * at once; otherwise it downloads the named file and launches later with this first path.
 */
package com.cyrira.loveheartframe;

import w2.FileCallback;

class DownloadCallback implements FileCallback {
    final PhotoItemClickListener listener;
    final String name;

    DownloadCallback(PhotoItemClickListener listener, String name) {
        this.listener = listener;
        this.name = name;
    }

    @Override
    public void onFileReady(final String photoPath) {
        if (name == null || name.equals("")) {
            listener.activity.launchMainWithImage(listener.folder, photoPath);
            return;
        }
        // The first file's path is carried along because the next callback launches with it.
        listener.activity.downloadFile(name, new PhotoLoadCallback(this, photoPath));
    }
}
