/*
 * Supplies the rows of a key drop-down: one row per KeyRequest showing its name and value, plus an
 * optional footer row that offers certificate import. A row whose name equals the drop text's
 * current text is drawn with the selected background and dark text; the others get the normal
 * background.
 */
package login;

import app.auth.ui.CertSignFragment;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.sdpcustom.SdpDropText;

import app.sdk.KeyRequest;

import java.util.ArrayList;

public final class KeyListAdapter extends BaseAdapter {
    public final CertSignFragment fragment;
    public final SdpDropText dropText;
    public final ArrayList items;

    // When set, one extra footer row follows the items.
    public final boolean showFooter;
    /**
     * Index of the highlighted row, or -1. It is rewritten on each getView call, so it reflects
     * only the row drawn last.
     */
    public int selectedIndex = -1;

    public KeyListAdapter(CertSignFragment fragment, SdpDropText dropText, ArrayList arrayList, boolean showFooter) {
        this.fragment = fragment;
        this.dropText = dropText;
        this.items = arrayList;
        this.showFooter = showFooter;
    }

    @Override
    public final int getCount() {
        if (this.showFooter) {
            // Example: three keys with the footer on give a count of 4, and position 3 is the
            // footer.
            return this.items.size() + 1;
        }
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        if (!this.showFooter) {
            return this.items.get(position);
        }
        if (position < this.items.size()) {
            return this.items.get(position);
        }
        // The footer position has no KeyRequest behind it, so it returns an empty string.
        return "";
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (this.showFooter && position == this.items.size()) {
            View authKeyView = LayoutInflater.from(this.fragment.i()).inflate(R.layout.item_key_footer, null);
            RelativeLayout relative2lyt = (RelativeLayout) authKeyView.findViewById(R.id.key_row_layout);
            ((TextView) authKeyView.findViewById(R.id.key_row_name)).setText(R.string.import_cert);
            return authKeyView;
        }
        KeyRequest keyReq = (KeyRequest) this.items.get(position);
        View convertView2 = LayoutInflater.from(this.fragment.i()).inflate(R.layout.item_key_row, null);
        RelativeLayout laySdp = (RelativeLayout) convertView2.findViewById(R.id.key_row_layout);
        TextView txtName = (TextView) convertView2.findViewById(R.id.key_row_name);
        txtName.setText(keyReq.name);
        TextView txtValue = (TextView) convertView2.findViewById(R.id.key_row_value);
        txtValue.setText(keyReq.value);
        // Reset before the comparison, so a row that does not match is never left marked by an
        // earlier call.
        this.selectedIndex = -1;
        // The row whose name is currently shown in the drop text is highlighted.
        if (this.dropText != null && this.dropText.getText().equals(keyReq.name)) {
            this.selectedIndex = position;
        }
        if (this.selectedIndex == position) {
            // Example: if the drop text shows the name of the row at position 2, only that row
            // gets row_selected_bg, with both texts in #163d66.
            laySdp.setBackgroundResource(R.drawable.row_selected_bg);
            txtName.setTextColor(Color.parseColor("#163d66"));
            txtValue.setTextColor(Color.parseColor("#163d66"));
        } else {
            // Unselected rows get the normal background and keep the text colours from the row
            // layout.
            laySdp.setBackgroundResource(R.drawable.row_normal_bg);
        }
        return convertView2;
    }
}
