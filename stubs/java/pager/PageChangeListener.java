// Stand-in for AndroidX ViewPager.OnPageChangeListener.
package pager;

public interface PageChangeListener {
    void onPageScrolled(int position, float positionOffset);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
