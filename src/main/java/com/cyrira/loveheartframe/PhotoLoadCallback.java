/*
 * Last step of the two-download chain: it opens the editor with the first downloaded path kept
 * from DownloadCallback, not the path this download delivers.
 */
package com.cyrira.loveheartframe;

import w2.FileCallback;

class PhotoLoadCallback implements FileCallback {
    final DownloadCallback callback;
    final String path;

    PhotoLoadCallback(DownloadCallback callback, String path) {
        this.callback = callback;
        this.path = path;
    }

    @Override
    public void onFileReady(String photoPathInsideFrame) {
        callback.listener.activity.launchMainWithImage(callback.listener.folder, path);
    }
}
