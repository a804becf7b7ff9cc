// Stand-in for AndroidX ViewPager.OnAdapterChangeListener (no member is called).
package pager;

public interface PagerListener {
}
