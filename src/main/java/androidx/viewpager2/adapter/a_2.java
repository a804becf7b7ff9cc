package androidx.viewpager2.adapter;

import android.text.TextUtils;

import androidx.viewpager2.widget.ViewPager2;

import com.elnerel.etrust.ui.MainActivity;

import screens.TabItem;

/**
 * The app's page-change callback (shrunk name). Kind 2: MainActivity's pager moved to a page, so
 * the bottom tab and the title follow it.
 */
public final class a_2 extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    public final Object owner;

    public a_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        if (kind != 2) {
            return;
        }
        MainActivity activity = (MainActivity) owner;
        activity.selectTab(position);
        if (position < 0 || position >= activity.tabItems.size()) {
            return;
        }
        TabItem item = activity.tabItems.get(position);
        if (TextUtils.isEmpty(item.title)) {
            item.title = item.context.getString(item.titleRes);
        }
        activity.titleView.setText(item.title);
    }
}
