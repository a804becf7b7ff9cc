package com.elnerel.etrust.ui.sdpcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.common.AppEventListener;

import app.auth.ui.SearchTextWatcher;

/**
 * The resource search bar: an input line and a clear button. Typing goes through
 * SearchTextWatcher, which asks searchListener for suggestions and shows them in
 * suggestionPopup under the bar; picking one puts it into the input.
 */
public class SdpSearchView extends LinearLayout {
    public final EditText searchInput;
    public final ImageView clearButton;
    public final ListView suggestionList;
    public ListAdapter suggestionAdapter;
    public Object searchListener;
    public PopupWindow suggestionPopup;

    public SdpSearchView(Context context) {
        this(context, null);
    }

    public SdpSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        searchInput = new EditText(context);
        searchInput.setSingleLine(true);
        addView(searchInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        clearButton = new ImageView(context);
        clearButton.setEnabled(false);
        clearButton.setOnClickListener(v -> searchInput.setText(""));
        addView(clearButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        suggestionList = new ListView(context);
        suggestionList.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof CharSequence) {
                searchInput.setText((CharSequence) item);
                searchInput.setSelection(searchInput.getText().length());
            }
            dismissPopup();
            filter();
        });
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        // the keyboard's search key filters the lists by the typed text
        searchInput.setOnEditorActionListener((view, actionId, event) -> {
            filter();
            return true;
        });
    }

    /** Hands the typed text to the screen's filter. */
    public void filter() {
        if (searchListener instanceof AppEventListener) {
            dismissPopup();
            ((AppEventListener) searchListener).applyFilter(searchInput.getText().toString());
        }
    }

    public void setSearchViewListener(Object listener) {
        this.searchListener = listener;
    }

    public void setAutoCompleteAdapter(ListAdapter adapter) {
        this.suggestionAdapter = adapter;
    }

    public void dismissPopup() {
        if (suggestionPopup != null && suggestionPopup.isShowing()) {
            suggestionPopup.dismiss();
        }
    }
}
