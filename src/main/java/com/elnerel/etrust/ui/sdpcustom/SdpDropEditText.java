package com.elnerel.etrust.ui.sdpcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

/**
 * An input line with a list of earlier entries that opens under it on a long press. A picked
 * row goes to the list item click listener; without one, the row's text fills the input.
 */
public class SdpDropEditText extends EditText {
    public final ListPopupWindow popup;
    public AdapterView.OnItemClickListener listItemClickListener;

    public SdpDropEditText(Context context) {
        this(context, null);
    }

    public SdpDropEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        popup = newPopup(context, this);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            if (listItemClickListener != null) {
                listItemClickListener.onItemClick(parent, view, position, id);
            } else {
                setText(String.valueOf(parent.getItemAtPosition(position)));
                dismissDropDown();
            }
        });
        setOnLongClickListener(v -> {
            showDropDown();
            return true;
        });
    }

    static ListPopupWindow newPopup(Context context, View anchor) {
        ListPopupWindow popup = new ListPopupWindow(context);
        popup.setAnchorView(anchor);
        popup.setModal(true);
        return popup;
    }

    public void setAdapter(ListAdapter adapter) {
        popup.setAdapter(adapter);
    }

    public void setListItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listItemClickListener = listener;
    }

    public void showDropDown() {
        if (!popup.isShowing()) {
            popup.show();
        }
    }

    public void dismissDropDown() {
        popup.dismiss();
    }
}
