package screens;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.d_2;

import java.util.ArrayList;

/**
 * MainActivity's pages: one fragment per tab, made from the tab's fragment class.
 */
public final class MainPagerAdapter extends d_2 {
    public final ArrayList<TabItem> tabItems;

    public MainPagerAdapter(FragmentActivity activity, ArrayList<TabItem> tabItems) {
        super(activity);
        this.tabItems = tabItems;
    }

    @Override
    public Fragment createFragment(int position) {
        Class fragmentClass = tabItems.get(position).fragmentClass;
        try {
            return (Fragment) fragmentClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create tab fragment " + fragmentClass.getName(), e);
        }
    }

    @Override
    public int getItemCount() {
        return tabItems.size();
    }
}
