package com.cyrira.loveheartframe;

import com.cyrira.components.IconTextSmartTab;

import java.util.ArrayList;

import w2.Callback;
import w2.MessageEntry;

/**
 * entries holds MessageEntry objects. index must be valid for entries, the tab views, the view
 * pager children and locked.
 */
class UnlockCallback implements Callback {
    final MainActivity activity;
    final ArrayList entries;
    final int index;
    final IconTextSmartTab tab;
    final boolean[] locked;

    UnlockCallback(MainActivity activity, ArrayList entries, int index, IconTextSmartTab tab, boolean[] locked) {
        this.activity = activity;
        this.entries = entries;
        this.index = index;
        this.tab = tab;
        this.locked = locked;
    }

    @Override
    public void onComplete() {
        // Show the unlock dialog
        String title = String.format(this.activity.getResources().getString(R.string.message_unlock), ((MessageEntry) this.entries.get(this.index)).name);
        // The preview is the first min(count, 25) items. For example, count 40 shows 25 and count
        // 12 shows 12. count must not exceed items.size().
        ArrayList stickers = new ArrayList<>(((MessageEntry) this.entries.get(this.index)).items
            .subList(0, Math.min(((MessageEntry) this.entries.get(this.index)).count, 25)));
        this.activity.showRewardDialog(title, stickers, new UnlockDoneCallback(UnlockCallback.this));
    }
}
