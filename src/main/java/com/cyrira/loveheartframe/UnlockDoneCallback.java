package com.cyrira.loveheartframe;

import android.view.View;

import w2.Callback;

import y2.TabUtils;

/**
 * This runs after the unlock dialog completes. It updates the lock icon, the shared flags, the
 * stored count and the page for unlockCallback.index.
 */
class UnlockDoneCallback implements Callback {
    final UnlockCallback unlockCallback;
    UnlockDoneCallback(UnlockCallback unlockCallback) {
        this.unlockCallback = unlockCallback;
    }

    @Override
    public void onComplete() {
        // Hide the lock icon and mark the tab as unlocked
        this.unlockCallback.tab.getTabViews().get(this.unlockCallback.index).findViewById(R.id.image_lock).setVisibility(View.GONE);
        // The array is shared with the caller, so clearing the flag in place is seen there.
        this.unlockCallback.locked[this.unlockCallback.index] = false;

        // Store the unlocked count
        this.unlockCallback.activity.unlockStore.setCount("MessageStore" + this.unlockCallback.entries.get(this.unlockCallback.index).name, 25);
        this.unlockCallback.activity.unlockStore.save();

        // Refresh the page
        TabUtils.bindPage(this.unlockCallback.tab.getViewPager().getChildAt(this.unlockCallback.index), this.unlockCallback.entries.get(this.unlockCallback.index));
    }
}
