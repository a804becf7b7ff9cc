/*
 * Feeds one list view from one of four lists held by the settings fragment, with the list picked
 * by mode: 0 for method names, 1 for text entries, 2 for name entries and any higher mode for form
 * fields. getCount, getItem and getView all switch on the same mode, so a position is always read
 * from the list that getCount sized. The row at selectedPosition is drawn highlighted, and each
 * row gets a touch listener carrying its position and mode. Rows in modes 1 and up also get a
 * click handler on the rl1 layout carrying the row text.
 */
package app.auth.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerel.etrust.R;

import app.compat3.ClickHandler;
import login.SelectionTouchListener;
import app.sdp.db.FormField;
import app.sdp.db.NameEntry;
import app.sdp.db.TextEntry;

public final class MenuAdapter extends BaseAdapter {

    /**
     * Index of the highlighted row; it starts at 0, so the first row is highlighted before any
     * selection is made.
     */
    public int selectedPosition = 0;

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Redraws every visible row, so the old highlight clears and the new one appears.
        notifyDataSetChanged();
    }

    /**
     * The mode is not final; after it changes, the list view picks up the new list only on a
     * data-set-changed notice, such as the one setSelectedPosition sends.
     */
    public int mode;
    public final AuthSettingsFragment host;

    public final int getCount() {
        switch (mode) {
            case 0:
                return host.methodNames.size();
            case 1:
                return host.textEntries.size();
            case 2:
                return host.nameEntries.size();
            default:
                return host.formFields.size();
        }
    }

    /**
     * Modes 1 and up return a String field of the entry, which getView casts back to String for
     * the row label and the click handler.
     */
    public final Object getItem(int position) {
        switch (mode) {
            case 0:
                return host.methodNames.get(position);
            case 1:
                return ((TextEntry) host.textEntries.get(position)).value;
            case 2:
                return ((NameEntry) host.nameEntries.get(position)).name;
            default:
                return ((FormField) host.formFields.get(position)).userName;
        }
    }

    /**
     * Every mode returns the position itself, so an ID stays tied to an item only while the list
     * order is unchanged.
     */
    public final long getItemId(final int position) {
        switch (mode) {
            case 0:
                return position;
            case 1:
                return position;
            case 2:
                return position;
            default:
                return position;
        }
    }

    /**
     * A new row is inflated on every call; the view argument is overwritten, not reused.
     */
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        switch (mode) {
            case 0: {
                view = LayoutInflater.from(host.k()).inflate(R.layout.item_menu_text, viewGroup, false);
                LinearLayout ll = view.findViewById(R.id.rl2);
                TextView textView = view.findViewById(R.id.showText);
                textView.setText((CharSequence) host.methodNames.get(position));
                if (selectedPosition == position) {
                    ll.setBackgroundResource(R.drawable.row_selected_bg);
                    textView.setTextColor(Color.parseColor("#163d66"));
                } else {
                    // Unselected rows set only the background, so their text keeps the layout's
                    // colour.
                    ll.setBackgroundResource(R.drawable.row_normal_bg);
                }
                view.setOnTouchListener(new SelectionTouchListener(this, position, mode));
                break;
            }
            case 1: {
                view = LayoutInflater.from(host.k()).inflate(R.layout.item_menu_icon, viewGroup, false);
                ImageView imageView = view.findViewById(R.id.infoIcon);
                TextView textView1 = view.findViewById(R.id.showText);
                LinearLayout ll1 = view.findViewById(R.id.rl2);
                RelativeLayout rl1 = view.findViewById(R.id.rl1);
                String text = (String) getItem(position);
                textView1.setText(text);
                if (selectedPosition == position) {
                    ll1.setBackgroundResource(R.drawable.row_selected_bg);
                    textView1.setTextColor(Color.parseColor("#163d66"));
                    imageView.setImageResource(R.drawable.item_selected_check);
                } else {
                    ll1.setBackgroundResource(R.drawable.row_normal_bg);
                }
                view.setOnTouchListener(new SelectionTouchListener(this, position, mode));
                // The click handler code differs per mode: 9 here, 11 for name entries and 13 for
                // form fields, and each handler carries the row text.
                rl1.setOnClickListener(new ClickHandler(this, 9, text));
                break;
            }
            case 2: {
                view = LayoutInflater.from(host.k()).inflate(R.layout.item_menu_icon, viewGroup, false);
                ImageView infoIcon = view.findViewById(R.id.infoIcon);
                TextView textView2 = view.findViewById(R.id.showText);
                LinearLayout ll2 = view.findViewById(R.id.rl2);
                RelativeLayout rl = view.findViewById(R.id.rl1);
                String text = (String) getItem(position);
                textView2.setText(text);
                if (selectedPosition == position) {
                    ll2.setBackgroundResource(R.drawable.row_selected_bg);
                    textView2.setTextColor(Color.parseColor("#163d66"));
                    infoIcon.setImageResource(R.drawable.item_selected_check);
                } else {
                    ll2.setBackgroundResource(R.drawable.row_normal_bg);
                }
                view.setOnTouchListener(new SelectionTouchListener(this, position, mode));
                rl.setOnClickListener(new ClickHandler(this, 11, text));
                break;
            }
            default: {
                view = LayoutInflater.from(host.k()).inflate(R.layout.item_menu_icon, viewGroup, false);
                ImageView imageView2 = view.findViewById(R.id.infoIcon);
                TextView textView3 = view.findViewById(R.id.showText);
                LinearLayout ll3 = view.findViewById(R.id.rl2);
                RelativeLayout rl2 = view.findViewById(R.id.rl1);
                String text = (String) getItem(position);
                textView3.setText(text);
                if (selectedPosition == position) {
                    ll3.setBackgroundResource(R.drawable.row_selected_bg);
                    textView3.setTextColor(Color.parseColor("#163d66"));
                    imageView2.setImageResource(R.drawable.item_selected_check);
                } else {
                    ll3.setBackgroundResource(R.drawable.row_normal_bg);
                }
                // The touch listener receives 3 here rather than mode, so every mode above 2
                // reports itself as 3.
                view.setOnTouchListener(new SelectionTouchListener(this, position, 3));
                rl2.setOnClickListener(new ClickHandler(this, 13, text));
                break;
            }
        }

        return view;
    }

    /**
     * Defaults to mode 0, the method-name list.
     */
    public MenuAdapter(AuthSettingsFragment host) {
        this(host, 0);
    }

    public MenuAdapter(AuthSettingsFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }
}
