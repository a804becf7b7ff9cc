/*
 * Holds a TabLayout and a mutable boolean flag for the PagerListener interface.
 */
package app.tabs;

import com.google.android.material.tabs.TabLayout;

import pager.PagerListener;

public final class TabSelectedHandler implements PagerListener {
  public boolean flag;
  public final TabLayout tabLayout;

  public TabSelectedHandler(TabLayout tabLayout) {
    this.tabLayout = tabLayout;
  }
}
