/*
 * Relays page scroll and selection events to a TabLayout held only by weak reference, so the
 * listener does not keep it alive and drops events once it is collected. It remembers the current
 * and previous scroll state and copies the current one into tabLayout.I0, which
 * SlidingTabStrip.snapIndicatorTo reads. The pair of states sets the flags passed to l and j.
 */
package app.tabs;

import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;

import pager.PageChangeListener;

public final class TabLayoutPageListener implements PageChangeListener {
  public int previousState;
  public int scrollState;
	public final WeakReference<TabLayout> tabLayoutRef;

  public TabLayoutPageListener(TabLayout tabLayout) {
    tabLayoutRef = new WeakReference<>(tabLayout);
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset) {
    TabLayout tabLayout = tabLayoutRef.get();
    if (tabLayout != null) {
      int tabLayoutScrollState = this.scrollState;
      // The third flag is false only in state 2 reached from a state other than 1; the fourth is
      // false only in state 2 reached from state 0.
      tabLayout.l(position, positionOffset, tabLayoutScrollState != 2 || this.previousState == 1, (tabLayoutScrollState != 2 || this.previousState != 0), false);
    }
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
    previousState = this.scrollState;
    this.scrollState = state;
    TabLayout tabLayout = tabLayoutRef.get();
    if (tabLayout != null) tabLayout.I0 = scrollState;
  }

  @Override
  public final void onPageSelected(int position) {
    TabLayout tabLayout = tabLayoutRef.get();
    // Skips a position that is already selected or beyond the tab count. The flag passed to j is
    // true in state 0, or in state 2 reached from 0.
    if (tabLayout != null && tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
      int tabLayoutScrollState = this.scrollState;
      tabLayout.j(tabLayout.g(position), tabLayoutScrollState == 0 || (tabLayoutScrollState == 2 && previousState == 0));
    }
  }
}
