/*
 * Runs when the reward dialog opened by StickerCallback completes: it stores the new loaded count
 * for the sticker resource, saves the store, then refreshes the stickers.
 */
package com.cyrira.loveheartframe;

import w2.Callback;

class AddMoreCallback implements Callback {
    final StickerCallback stickerCallback;
    final int start;

    AddMoreCallback(StickerCallback stickerCallback, int start) {
        this.stickerCallback = stickerCallback;
        this.start = start;
    }

    @Override
    public void onComplete() {
        // Update loaded count and refresh
        int newCount = Math.min(this.start + 10, this.stickerCallback.activity.artItems.size());
        this.stickerCallback.activity.unlockStore.setCount(this.stickerCallback.resourceName, newCount);
        this.stickerCallback.activity.unlockStore.save();
        this.stickerCallback.activity.refreshStickers();

        // Log
        this.stickerCallback.activity.logEvent("video_reward", "type", "art_collage_more");
    }
}
