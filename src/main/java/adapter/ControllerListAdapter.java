package adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.auth.ui.CertSignFragment;
import app.auth.ui.ConnectFragment;
import app.auth.ui.ControllerItemTouchListener;
import app.compat3.ClickHandler;
import app.sdp.db.ControllerEntry;
import com.elnerel.etrust.R;
import login.SelectionTouchListener;

/**
 * Drop-down list of one fragment's choices. Mode 2 lists the saved controllers of a
 * ConnectFragment (touching a row fills its address, port and seed); any other mode lists the
 * sign methods of a CertSignFragment (touching a row binds that method's key drop-downs).
 */
public final class ControllerListAdapter extends BaseAdapter {

    public final Object owner;
    public final int mode;
    public int selectedPosition = 0;

    public ControllerListAdapter(CertSignFragment owner) {
        this(owner, 0);
    }

    public ControllerListAdapter(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final int getCount() {
        if (mode == 2) {
            ConnectFragment fragment = (ConnectFragment) owner;
            return fragment.savedControllers == null ? 0 : fragment.savedControllers.size();
        }
        return ((CertSignFragment) owner).methodNames.size();
    }

    @Override
    public final Object getItem(int position) {
        if (mode == 2) {
            return ((ControllerEntry) ((ConnectFragment) owner).savedControllers.get(position)).controller;
        }
        return ((CertSignFragment) owner).methodNames.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // Rows are inflated fresh, as in MenuAdapter: only the selected row is highlighted.
        // Saved controllers use the row with a delete button (ClickHandler 16 asks, then removes
        // the controller and its users); the sign methods use the plain row.
        view = LayoutInflater.from(parent.getContext()).inflate(mode == 2 ? R.layout.item_menu_icon : R.layout.item_menu_text, parent, false);
        LinearLayout row = view.findViewById(com.elnerel.etrust.R.id.rl2);
        TextView textView = view.findViewById(com.elnerel.etrust.R.id.showText);
        String text = String.valueOf(getItem(position));
        textView.setText(text);
        if (selectedPosition == position) {
            row.setBackgroundResource(R.drawable.row_selected_bg);
            textView.setTextColor(Color.parseColor("#163d66"));
        } else {
            row.setBackgroundResource(R.drawable.row_normal_bg);
        }
        if (mode == 2) {
            view.setOnTouchListener(new ControllerItemTouchListener(this, position, text));
            view.findViewById(com.elnerel.etrust.R.id.rl1).setOnClickListener(new ClickHandler(this, 16, text));
        } else {
            view.setOnTouchListener(new SelectionTouchListener(this, position, 4));
        }
        return view;
    }
}
