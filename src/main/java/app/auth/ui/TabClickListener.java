/*
 * Forwards a tab tap to the pager's b method with the tab index: 0 and 1 pass through unchanged,
 * and any other index is clamped to 2.
 */
package app.auth.ui;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class TabClickListener implements View.OnClickListener {

    public final ViewPager2 pager;
    public final int index;

    public TabClickListener(ViewPager2 pager, int index) {
        this.index = index;
        this.pager = pager;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                pager.b(0);
                break;
            case 1:
                pager.b(1);
                break;
            default:
                pager.b(2);
                break;
        }
    }
}
