/*
 * Builds a vertical layout with a horizontally scrolling tab strip above a ViewPager. addTab
 * appends to tabViews and pages in step, so a tab's index in getTabViews equals its page index.
 * The adapter serves views straight from pages, and raising the offscreen limit to the page count
 * keeps every page attached rather than destroyed and re-added. Tab clicks are not wired here;
 * callers attach them to the returned view.
 */
package com.cyrira.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.cyrira.loveheartframe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of tabs, each an icon and a name, above a ViewPager with one page a tab. Every page
 * stays in the pager, in tab order.
 */
public class IconTextSmartTab extends LinearLayout {
    private final LinearLayout strip;
    private final ViewPager viewPager;
    private final List<View> tabViews = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();

    public IconTextSmartTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        strip = new LinearLayout(context);
        scroll.addView(strip);
        addView(scroll);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, since instantiateItem returns the view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A view can have only one parent, so this relies on destroyItem having removed
                // the page before it is instantiated again.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Height 0 with weight 1 gives the pager all the height left below the tab strip.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** Adds a tab (layout tab_item, with its lock view image_lock) and its page; returns the tab. */
    public View addTab(String iconUrl, String name, View page) {
        View tab = LayoutInflater.from(getContext()).inflate(R.layout.tab_item, strip, false);
        Glide.with(getContext()).load(iconUrl).into((ImageView) tab.findViewById(R.id.tabIcon));
        ((TextView) tab.findViewById(R.id.tabName)).setText(name);
        strip.addView(tab);
        tabViews.add(tab);
        pages.add(page);
        // ViewPager throws IllegalStateException if the adapter's count changes without this
        // notification, so it must follow pages.add.
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setOffscreenPageLimit(pages.size());
        return tab;
    }

    public List<View> getTabViews() {
        return tabViews;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }
}
