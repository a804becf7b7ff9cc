// Stand-in for AndroidX FragmentStateAdapter (d_2 is its shrunk name): one fragment per page of a ViewPager2.
package androidx.viewpager2.adapter;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.a_2;

public abstract class d_2 {
    /** mIsInGracePeriod. */
    public boolean k;
    private final FragmentActivity activity;

    public d_2(FragmentActivity activity) {
        this.activity = activity;
    }

    public abstract Fragment createFragment(int position);

    public abstract int getItemCount();

    /** gcFragments: fragments live as long as their pages here, so nothing to collect. */
    public final void l() {
    }

    /** Puts the page's fragment into the page's frame. */
    public final void fill(FrameLayout page, int position) {
        a_2 transaction = new a_2(activity.s.c());
        transaction.g(page.getId(), createFragment(position), "f" + position, 1);
        transaction.f(true, true);
    }
}
