/*
 * Shows a reward dialog for the message entry at index, previewing at most its first 25 items.
 * When that dialog completes, UnlockDoneCallback hides the tab's lock, clears locked[index] and
 * stores a count of 25.
 */
package com.cyrira.loveheartframe;

import com.cyrira.components.IconTextSmartTab;

import java.util.ArrayList;

import w2.Callback;
import w2.MessageEntry;

class UnlockCallback implements Callback {
    final MainActivity activity;
    final ArrayList<MessageEntry> entries;
    final int index;
    final IconTextSmartTab tab;
    /**
     * The caller's array is kept as is, not copied, so the caller sees the flag that
     * UnlockDoneCallback clears.
     */
    final boolean[] locked;

    UnlockCallback(MainActivity activity, ArrayList<MessageEntry> entries, int index, IconTextSmartTab tab, boolean[] locked) {
        this.activity = activity;
        this.entries = entries;
        this.index = index;
        this.tab = tab;
        this.locked = locked;
    }

    @Override
    public void onComplete() {
        // Show the unlock dialog
        String title = String.format(this.activity.getResources().getString(R.string.message_unlock), this.entries.get(this.index).name);
        // The preview holds at most 25 items: an entry count of 40 gives 25, and a count of 8
        // gives 8.
        ArrayList<String> stickers = new ArrayList<>(this.entries.get(this.index).items
            .subList(0, Math.min(this.entries.get(this.index).count, 25)));
        this.activity.showRewardDialog(title, stickers, new UnlockDoneCallback(this));
    }
}
