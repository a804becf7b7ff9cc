package screens;

import android.content.Context;

/**
 * One bottom tab of MainActivity: its icon in the normal and selected state, its title (loaded
 * from titleRes on first use and kept here) and the fragment class shown on its page.
 */
public final class TabItem {
    public final Context context;
    public final int iconRes;
    public final int selectedIconRes;
    public final int titleRes;
    public final Class fragmentClass;
    public String title;

    public TabItem(Context context, int iconRes, int selectedIconRes, int titleRes, Class fragmentClass) {
        this.context = context;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
        this.titleRes = titleRes;
        this.fragmentClass = fragmentClass;
    }
}
