// Stand-in for AndroidX ViewPager2: shows one page of its adapter at a time.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager2.adapter.d_2;

import java.util.ArrayList;

/**
 * Each page is a frame of its own; the adapter fills a page the first time it is shown, and the
 * registered page callbacks hear of each page change.
 */
public class ViewPager2 extends FrameLayout {
    /** The page-change callbacks (CompositeOnPageChangeCallback). */
    public final Callbacks c = new Callbacks();
    private d_2 adapter;
    private final ArrayList<FrameLayout> pages = new ArrayList<>();
    private int current = -1;

    public ViewPager2(Context context) {
        super(context);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setAdapter(d_2 adapter) {
        this.adapter = adapter;
        removeAllViews();
        pages.clear();
        current = -1;
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            FrameLayout page = new FrameLayout(getContext());
            page.setId(View.generateViewId());
            page.setVisibility(View.GONE);
            addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pages.add(page);
        }
        if (count > 0) {
            show(0);
        }
    }

    public final d_2 getAdapter() {
        return adapter;
    }

    public final int getCurrentItem() {
        return current;
    }

    /** setCurrentItem(item). */
    public final void b(int item) {
        if (adapter == null || pages.isEmpty()) {
            return;
        }
        item = Math.max(0, Math.min(item, pages.size() - 1));
        if (item == current) {
            return;
        }
        show(item);
        for (Object callback : new ArrayList<>(c.b)) {
            if (callback instanceof OnPageChangeCallback) {
                ((OnPageChangeCallback) callback).onPageSelected(item);
            }
        }
    }

    private void show(int item) {
        FrameLayout page = pages.get(item);
        if (page.getChildCount() == 0) {
            adapter.fill(page, item);
        }
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == item ? View.VISIBLE : View.GONE);
        }
        current = item;
    }

    /** Stand-in for ViewPager2's CompositeOnPageChangeCallback: the callback list b. */
    public static final class Callbacks {
        public final ArrayList<Object> b = new ArrayList<>();
    }

    /** Stand-in for ViewPager2.OnPageChangeCallback. */
    public abstract static class OnPageChangeCallback {
        public void onPageSelected(int position) {
        }
    }
}
