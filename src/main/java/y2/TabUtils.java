/*
 * Sizes one message tab's grid from three numbers: the unlock count kept in the activity's
 * unlockStore, an integer resource named after the entry, and the entry's own item count.
 */
package y2;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import b3.StoreLauncher;

import com.cyrira.loveheartframe.BaseActivity;

import java.util.ArrayList;

import u2.PhotoGridAdapter;

import w2.MessageEntry;

/**
 * Fills a message page of the editor.
 */
public class TabUtils {
    /**
     * Shows the first max(stored "MessageStore" + name, integer resource name) items of entry in
     * page, a GridView of the editor, and returns how many; 0 means the tab is locked.
     */
    public static int bindPage(View page, MessageEntry entry) {
        // The context must be a BaseActivity, because its unlockStore is read below.
        Context context = page.getContext();
        int defaultCount = context.getResources()
                .getInteger(context.getResources().getIdentifier(entry.name, "integer", context.getPackageName()));
        int stored = ((BaseActivity) context).unlockStore.getCount("MessageStore" + entry.name);
        // The result never exceeds what the entry holds. For example, entry.count 12, stored 0 and
        // default 3 give 3; stored 6 gives 6; stored 20 is capped at 12.
        int count = Math.min(entry.count, Math.max(stored, defaultCount));
        // Tiles are 56 density-scaled pixels on each side.
        int size = (int) (StoreLauncher.density(context) * 56);
        ((GridView) page).setAdapter(new PhotoGridAdapter(context, new ArrayList<>(entry.items.subList(0, count)),
                new AbsListView.LayoutParams(size, size), 0, false));
        return count;
    }
}
