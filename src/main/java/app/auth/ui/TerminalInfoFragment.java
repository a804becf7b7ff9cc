/*
 * Shows a grid of terminal-management actions. y fills two parallel lists, icon resource ids and
 * labels, kept index-aligned so that grid position n pairs icon n with label n. z inflates the
 * layout, binds a TerminalInfoAdapter over those lists, and sends item clicks to a
 * GridItemClickListener created with code 2 and this fragment.
 */
package app.auth.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.B_2;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.ui.sdpcustom.SdpGridView;

import java.util.ArrayList;

import listeners.GridItemClickListener;

public class TerminalInfoFragment extends B_2 {
    public final ArrayList iconResIds = new ArrayList();
    public final ArrayList labels = new ArrayList();
    public SdpGridView gridView = null;

    @Override
    public final void y(Bundle bundle) {
        super.y(bundle);
        LVSDPService service = LVSDPService.getInstance();
        // The add entry appears only when the SDK reports that terminal info is needed, and it
        // comes first. The delete entry is therefore at position 1 when the add entry is present
        // and at position 0 when it is not.
        if (service.checkNeedGetTerminalInfo()) {
            iconResIds.add(R.mipmap.icon_add_device);

            String addLabel = p(R.string.common_add);
            labels.add(addLabel);
        }
        iconResIds.add(R.mipmap.icon_del_device);

        String delLabel = p(R.string.common_delete);
        labels.add(delLabel);
    }

    @Override
    public final View z(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.activity_terminalinfo, container, false);
        gridView = v.findViewById(R.id.terminal_grid);

        TerminalInfoAdapter adapter = new TerminalInfoAdapter(i(), iconResIds, labels);
        gridView.setAdapter(adapter);

        AdapterView.OnItemClickListener clickListener = new GridItemClickListener(2, this);
        gridView.setOnItemClickListener(clickListener);

        TextView noCertsView = v.findViewById(R.id.no_terminal_text_view);
        if (noCertsView != null && labels.size() == 0) {
            noCertsView.setVisibility(View.VISIBLE);
        }

        return v;

    }
}
