// Stand-in for Material TabLayout: a row of tabs, one selected, that can follow a ViewPager.
package com.google.android.material.tabs;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import app.tabs.TabLayoutPageListener;

/**
 * Tapping a tab selects it (and the pager's page, when set up with one); a page selected in the
 * pager selects its tab through TabLayoutPageListener.
 */
public class TabLayout extends HorizontalScrollView {
    public static final int GRAVITY_FILL = 0;

    /** The pager's scroll state. */
    public int I0;
    /** The indicator interpolator. */
    public a_2 I = new a_2();
    /** The selected-tab indicator. */
    public Drawable o = new GradientDrawable();
    /** The indicator's position. */
    public int a = -1;
    /** The indicator animation's interpolator. */
    public TimeInterpolator J = new LinearInterpolator();
    /** The indicator gravity. */
    public int B;
    /** The tab gravity. */
    public int z;
    /** The mode. */
    public int C;

    private final LinearLayout strip;
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private Tab selected;
    private ViewPager pager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.e, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (selected == null) {
            j(tab, true);
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    /** getTabAt. */
    public Tab g(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selected == null ? -1 : selected.position;
    }

    public Drawable getTabSelectedIndicator() {
        return o;
    }

    /** selectTab(tab, updateIndicator). */
    public void j(Tab tab, boolean updateIndicator) {
        selected = tab;
        for (Tab t : tabs) {
            t.e.setSelected(t == tab);
        }
        if (tab != null && updateIndicator) {
            a = tab.position;
        }
        if (tab != null && pager != null && pager.getCurrentItem() != tab.position) {
            pager.setCurrentItem(tab.position);
        }
    }

    /** setScrollPosition(position, offset, updateSelectedText, updateIndicator, ...). */
    public void l(int position, float offset, boolean updateSelectedText, boolean updateIndicator, boolean recalculate) {
        Tab tab = g(position);
        if (tab != null) {
            smoothScrollTo(tab.e.getLeft(), 0);
            if (updateIndicator) {
                a = position;
            }
        }
    }

    /** updateTabViews. */
    public void n(boolean requestLayout) {
        if (requestLayout) {
            strip.requestLayout();
        }
    }

    /** Replaces the tabs with one plain tab per page of the pager's adapter. */
    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        tabs.clear();
        strip.removeAllViews();
        selected = null;
        if (viewPager != null) {
            for (int i = 0; viewPager.getAdapter() != null && i < viewPager.getAdapter().getCount(); i++) {
                addTab(newTab());
            }
            viewPager.addOnPageChangeListener(new TabLayoutPageListener(this));
            Tab tab = g(viewPager.getCurrentItem());
            if (tab != null) {
                j(tab, true);
            }
        }
    }

    /** A tab: its view e holds the custom view set on it. */
    public static class Tab {
        public final FrameLayout e;
        int position = -1;

        Tab(TabLayout parent) {
            e = new FrameLayout(parent.getContext());
            e.setOnClickListener(v -> parent.j(this, true));
        }

        public Tab setCustomView(View view) {
            e.removeAllViews();
            if (view != null) {
                e.addView(view);
            }
            return this;
        }

        public int getPosition() {
            return position;
        }
    }
}
