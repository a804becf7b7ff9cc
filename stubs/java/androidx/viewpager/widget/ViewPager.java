// Stand-in for AndroidX ViewPager: shows the current page of its adapter and tells its listeners of page changes.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

import pager.BasePagerAdapter;
import pager.PageChangeListener;

public class ViewPager extends FrameLayout {
    private BasePagerAdapter adapter;
    private final ArrayList<PageChangeListener> listeners = new ArrayList<>();
    private final ArrayList<Object> pages = new ArrayList<>();
    private int current;
    private int scrollState;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BasePagerAdapter adapter) {
        this.adapter = adapter;
        current = 0;
        q();
    }

    public BasePagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(PageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != current;
        current = item;
        q();
        if (changed) {
            for (PageChangeListener listener : new ArrayList<>(listeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    public void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (PageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }

    /** populate: makes the pages and shows the current one. */
    public void q() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (pages.size() != count) {
            removeAllViews();
            pages.clear();
            for (int i = 0; i < count; i++) {
                pages.add(adapter.instantiateItem(this, i));
            }
        }
        for (int i = 0; i < pages.size(); i++) {
            Object page = pages.get(i);
            if (page instanceof View) {
                ((View) page).setVisibility(i == current ? View.VISIBLE : View.GONE);
            }
        }
    }
}
