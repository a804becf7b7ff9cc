/*
 * Gives the pager a page count equal to the size of the owner's tabItems, read on each call so it
 * follows that list.
 */
package app.auth.ui;

import pager.BasePagerAdapter;

public final class TabPagerAdapter extends BasePagerAdapter {

    public final AuthSettingsFragment owner;

    public TabPagerAdapter(AuthSettingsFragment owner){
        super();
        this.owner = owner;
    }

    @Override
    public final int getCount() {
        return owner.tabItems.size();
    }
}
