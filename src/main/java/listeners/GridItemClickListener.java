package listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.elnerel.etrust.ui.HardwareInfoCollectActivity;
import com.elnerel.etrust.ui.MultiLanguageActivity;
import com.elnerel.etrust.ui.SSOActivity;
import com.elnerel.etrust.ui.SSOListActivity;
import com.elnerel.etrust.ui.TerminalInfoManagerActivity;

import app.auth.ui.SsoResourceItem;
import app.auth.ui.TerminalInfoFragment;
import prefs.AppPrefs;

/**
 * Item taps of three lists. Mode 1: SSOListActivity, a resource opens its SSO credentials screen.
 * Mode 2: the terminal-info tab, "add" (present only when the controller asks for terminal info)
 * opens the hardware-info screen and "delete" the terminal manager. Mode 3: the language list,
 * the tapped row becomes the saved language and the screen closes.
 */
public final class GridItemClickListener implements AdapterView.OnItemClickListener {
    public final int mode;
    public final Object owner;

    public GridItemClickListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    public GridItemClickListener(SSOListActivity activity) {
        this(1, activity);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (mode) {
            case 1: {
                SSOListActivity activity = (SSOListActivity) owner;
                SsoResourceItem item = (SsoResourceItem) activity.resourceItems.get(position);
                Intent intent = new Intent(activity, SSOActivity.class);
                intent.putExtra("sso_name", item.name);
                intent.putExtra("sso_type", item.type == 1 ? "Web" : "WebVPN");
                intent.putExtra("sso_user_name", item.ssoName);
                intent.putExtra("sso_user_password", item.ssoPwd);
                intent.putExtra("sso_mapid", item.mapId);
                intent.putExtra("sso_modifiable", item.modifiable);
                activity.startActivity(intent);
                break;
            }
            case 2: {
                TerminalInfoFragment fragment = (TerminalInfoFragment) owner;
                // With two entries the first is "add"; the last is always "delete".
                boolean add = fragment.labels.size() > 1 && position == 0;
                Class target = add ? HardwareInfoCollectActivity.class : TerminalInfoManagerActivity.class;
                fragment.R(new Intent(fragment.i(), target));
                break;
            }
            default: {
                MultiLanguageActivity activity = (MultiLanguageActivity) owner;
                AppPrefs.setLanguageIndex(activity, position);
                ((BaseAdapter) activity.languageList.getAdapter()).notifyDataSetChanged();
                activity.finish();
                break;
            }
        }
    }
}
