package app.auth.ui;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The login-way popup of the main login screen.
 */
public final class PopupMenu extends PopupWindow {
    public final AuthSettingsFragment fragment;
    public final Context context;

    public PopupMenu(AuthSettingsFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        this.context = context;
        setFocusable(true);
        setOutsideTouchable(true);
    }
}
