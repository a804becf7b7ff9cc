package app.auth.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.menu.MenuItem2;
import tabs.TabItem;

/**
 * A pick in the login-way popup: closes it and opens the tab of that way (0 SMS code = SIM quick,
 * 1 password, 2 third platform = SIM shield, 3 scan code = QR code) when the controller offers it.
 */
public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final PopupMenu popupMenu;
    public final ArrayList items;

    public MenuItemClickListener(PopupMenu popupMenu, ArrayList items) {
        this.popupMenu = popupMenu;
        this.items = items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        popupMenu.dismiss();
        int[] tabTypes = {3, 1, 7, 4};
        int way = ((MenuItem2) items.get(position)).id;
        if (way < 0 || way >= tabTypes.length) {
            return;
        }
        AuthSettingsFragment fragment = popupMenu.fragment;
        for (int i = 0; i < fragment.tabItems.size(); i++) {
            if (((TabItem) fragment.tabItems.get(i)).type == tabTypes[way]) {
                fragment.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
