package com.elnerel.etrust.ui.sdpcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

/**
 * A text that opens a list under itself when tapped. A picked row goes to the list item click
 * listener; without one, the row's text becomes this view's text.
 */
public class SdpDropText extends TextView {
    public final ListPopupWindow popup;
    public AdapterView.OnItemClickListener listItemClickListener;

    public SdpDropText(Context context) {
        this(context, null);
    }

    public SdpDropText(Context context, AttributeSet attrs) {
        super(context, attrs);
        popup = SdpDropEditText.newPopup(context, this);
        popup.setOnItemClickListener((parent, view, position, id) -> {
            if (listItemClickListener != null) {
                listItemClickListener.onItemClick(parent, view, position, id);
            } else {
                setText(String.valueOf(parent.getItemAtPosition(position)));
                dismissDropDown();
            }
        });
        setOnClickListener(v -> showDropDown());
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

    /** The shown text as a String, so it compares equal to the list's names. */
    @Override
    public String getText() {
        CharSequence text = super.getText();
        return text == null ? "" : text.toString();
    }
}
