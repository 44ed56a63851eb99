package com.cyrira.loveheartframe;

import android.view.View;

import w2.Callback;

import y2.TabUtils;

/**
 * This runs after the unlock dialog completes. It updates the lock icon, the shared flags, the
 * stored count and the page for outer.index.
 */
class UnlockDoneCallback implements Callback {
    final UnlockCallback outer;
    UnlockDoneCallback(UnlockCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete() {
        // Hide the lock icon and mark the tab as unlocked
        this.outer.tab.getTabViews().get(this.outer.index).findViewById(R.id.image_lock).setVisibility(View.GONE);
        // The array is shared with the caller, so clearing the flag in place is seen there.
        this.outer.locked[this.outer.index] = false;

        // Store the unlocked count
        this.outer.activity.unlockStore.setCount("MessageStore" + this.outer.entries.get(this.outer.index).name, 25);
        this.outer.activity.unlockStore.save();

        // Refresh the page
        TabUtils.bindPage(this.outer.tab.getViewPager().getChildAt(this.outer.index), this.outer.entries.get(this.outer.index));
    }
}
