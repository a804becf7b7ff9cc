/*
 * Backs two kinds of list view with one BaseAdapter, chosen by the constructor. Mode 0 lists
 * KeyRequest history rows with checkboxes. There, checkedStates maps position to checked, row and
 * select-all listeners update it together with the fragment's selectedRecords, and setItems
 * realigns both when the list changes. Mode 1 shows a grid of icons and labels from two parallel
 * lists. The untyped fields change meaning with mode, so each access casts by mode, and using the
 * wrong mode throws ClassCastException.
 */
package app.auth.ui;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.sdk.KeyRequest;
import app.tunnel.list.IconLabelHolder;

import com.elnerel.etrust.R;
import java.util.ArrayList;

public final class TerminalInfoAdapter extends BaseAdapter {

// mode 0: SparseBooleanArray of checked rows; mode 1: ArrayList of icon resource ids
public final Cloneable checkedStates;

/**
 * Mode 0: the KeyRequest rows. Mode 1: the label strings.
 */
public ArrayList items;

// mode 0: the last used CertItemViewHolder; mode 1: the context
public Object holder;

// mode 0: the owning HistoryListFragment; mode 1: the LayoutInflater
public Object owner;

/**
 * Last known row total. In mode 0, setItems compares it with the new size. In mode 1, getCount
 * returns it.
 */
public int count;
public int mode;


public TerminalInfoAdapter(HistoryListFragment fragment, ArrayList keyRequests) {
    super();
    mode =  0;
    owner = fragment;
    items = keyRequests;
    // The initial count and flags follow fragment.records, while getCount uses items, so they
    // agree only when both lists have the same size.
    count = fragment.records.size();
    checkedStates = new SparseBooleanArray();
    for (int i = 0; i < fragment.records.size(); i++) {
        ((SparseBooleanArray) checkedStates).put(i, false);
    }
}

/**
 * The extra int is ignored; this builds the same mode 0 adapter.
 */
public TerminalInfoAdapter(HistoryListFragment fragment, ArrayList keyRequests, int ignored) {
    this(fragment, keyRequests);
}


public TerminalInfoAdapter(FragmentActivity activity, ArrayList list, ArrayList arrayList) {
    super();
    mode =  1;
    owner = null;
    count = 0;
    holder = activity;
    // checkedStates holds icon resource ids and items the labels. getCount uses the icon count, so
    // items needs at least as many entries.
    checkedStates = list;
    items = arrayList;
    count = list.size();
    owner = LayoutInflater.from(activity);
}


@Override
public final int getCount() {
    switch (mode) {
        case 0:
            return items.size();
        default:
            return count;
    }
}

@Override
public final Object getItem(int i) {
    switch (mode) {
        case 0:
            // Mode 0 returns the row's name, not the KeyRequest. Mode 1 returns the boxed
            // position.
            return  ((KeyRequest) items.get(i)).name;
        default:
            return Integer.valueOf(i);
    }

}

@Override
public final long getItemId(int i) {
    switch (mode) {
        case 0:
            return (long) i;
        default:
            return i;
    }
}


@Override
public final View getView(int i, View view, ViewGroup viewGroup) {

    switch (mode) {
        case 0:
            // A new row view gets a CertItemViewHolder as its tag, and recycled views reuse it, so
            // the findViewById lookups run once per view.
            if (view == null) {
                view = LayoutInflater.from(((HistoryListFragment) owner).k()).inflate(R.layout.item_history_cert, viewGroup, false);
                CertItemViewHolder viewHolder = new CertItemViewHolder();
                // holder is overwritten on every call and refers only to the row being bound.
                holder = viewHolder;
                viewHolder.nameView = (TextView) view.findViewById(R.id.history_item_name);
                ((CertItemViewHolder) holder).detailOneView = (TextView) view.findViewById(R.id.history_item_value);
                ((CertItemViewHolder) holder).detailTwoView = (TextView) view.findViewById(R.id.history_item_alias);
                ((CertItemViewHolder) holder).detailThreeView = (TextView) view.findViewById(R.id.history_item_path);
                ((CertItemViewHolder) holder).checkBox = (CheckBox) view.findViewById(R.id.history_item_checkbox);
                view.setTag((CertItemViewHolder) holder);
            } else {
                holder = (CertItemViewHolder) view.getTag();
            }
            int background;

            // Even positions get R.color.gray and odd positions a different background, which
            // alternates the rows.
            if ((i % 2) == 0) {
                background = R.color.gray;
            } else {
                background = 17170445;
            }
            view.setBackgroundResource(background);
            KeyRequest item = (KeyRequest) items.get(i);
            String name = item.name;
            ((CertItemViewHolder) holder).nameView.setText(name);
            ((CertItemViewHolder) holder).detailOneView.setText(((HistoryListFragment) owner).p(R.string.label_cert_value) + ": " + item.value);
            ((CertItemViewHolder) holder).detailTwoView.setText(((HistoryListFragment) owner).p(R.string.label_cert_alias) + ": " + item.alias);
            ((CertItemViewHolder) holder).detailThreeView.setText(((HistoryListFragment) owner).p(R.string.label_cert_path) + ": " + item.path);
            CheckBox checkBox = ((CertItemViewHolder) holder).checkBox;
            // The checkbox state comes from checkedStates, not from the recycled view, so each
            // reused row shows its own state.
            checkBox.setChecked(((SparseBooleanArray) checkedStates).get(i));
            // A fresh listener on each bind ties clicks to this position and item after the view
            // is recycled.
            checkBox.setOnClickListener(new ItemCheckListener(this, i, checkBox, item));
            break;
        default:
            IconLabelHolder icon;
            if (view == null) {
                // The view is inflated without a parent, so the layout's root layout parameters
                // are not applied.
                view = ((LayoutInflater) owner).inflate(R.layout.item_grid_icon, null);
                icon = new IconLabelHolder();
                icon.icon = (ImageView) view.findViewById(R.id.grid_item_icon);
                icon.label = (TextView) view.findViewById(R.id.grid_item_label);
                view.setTag(icon);
            } else {
                icon = (IconLabelHolder) view.getTag();
            }
            // Icons and labels are read by the same index, so both lists must stay aligned.
            icon.icon.setImageResource(((ArrayList<Integer>) checkedStates).get(i).intValue());
            icon.label.setText((CharSequence) items.get(i));
            break;
    }

    return view;
}

/**
 * Valid only in mode 0. Example: count 3 with row 1 checked and a new size of 5. Flags 3 and 4
 * become false, and the selection is rebuilt as items[1] of the new list. Shrinking to 2 unchecks
 * positions 0 and 1 and leaves the selection list as it is. An equal size changes no flags.
 */
public final void setItems(ArrayList arrayList) {
    items = arrayList;
    int size = arrayList.size();
    int oldCount = count;
    int index = 0;
    if (oldCount < size) {
        ((HistoryListFragment) owner).selectedRecords.clear();
        for (int added = count; added < size; added++) {
            ((SparseBooleanArray) checkedStates).put(added, false);
        }
        while (true) {
            // The rebuild loop runs up to the old count, so only pre-existing positions can be
            // re-selected.
            int limit = count;
            if (index >= limit) {
                break;
            } else {
                if (((SparseBooleanArray) checkedStates).get(index)) {
                    ((HistoryListFragment) owner).selectedRecords.add((KeyRequest) items.get(index));
                }
                index++;
            }
        }
    } else if (oldCount > size) {
        while (index < size) {
            ((SparseBooleanArray) checkedStates).put(index, false);
            index++;
        }
    }
    ((HistoryListFragment) owner).selectAllCheckBox.setChecked(false);
    // Select-all has just been unchecked, and count now matches the new list for the next call.
    count = size;
    notifyDataSetChanged();
}
}
