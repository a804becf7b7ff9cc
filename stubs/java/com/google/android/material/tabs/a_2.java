// Stand-in for Material TabIndicatorInterpolator (a_2 is its shrunk name; reached only from library code).
package com.google.android.material.tabs;

public class a_2 {
    /** The bounds of a tab's view as the indicator's target. */
    public static android.graphics.RectF a(TabLayout tabLayout, android.view.View tab) {
        if (tab == null) {
            return new android.graphics.RectF();
        }
        return new android.graphics.RectF(tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
    }

    /** updateIndicatorForOffset. */
    public void b(TabLayout tabLayout, android.view.View start, android.view.View end, float offset, android.graphics.drawable.Drawable indicator) {
    }
}
