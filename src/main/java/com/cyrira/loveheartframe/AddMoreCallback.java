package com.cyrira.loveheartframe;

import w2.Callback;

/**
 * This runs once the reward completes. It raises the stored count of unlocked art items by one
 * batch of 10.
 */
class AddMoreCallback implements Callback {
    final StickerCallback outer;
    final int start;

    AddMoreCallback(StickerCallback outer, int i) {
        this.outer = outer;
        this.start = i;
    }

    @Override
    public void onComplete() {
        // Update loaded count and refresh
        int newCount = Math.min(this.start + 10, this.outer.activity.artItems.size());
        this.outer.activity.unlockStore.setCount(this.outer.resourceName, newCount);
        this.outer.activity.unlockStore.save();
        this.outer.activity.refreshStickers();

        // Log
        this.outer.activity.logEvent("video_reward", "type", "art_collage_more");
    }
}
