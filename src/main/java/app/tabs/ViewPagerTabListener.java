/*
 * Holds the ViewPager that this TabSelectionListener is built around.
 */
package app.tabs;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerTabListener implements TabSelectionListener {
  public final ViewPager viewPager;

  public ViewPagerTabListener(ViewPager viewPager) {
    this.viewPager = viewPager;
  }
}
