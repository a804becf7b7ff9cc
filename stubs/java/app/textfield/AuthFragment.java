// Stand-in for Material's clear-text end icon delegate of a text field (reached only from library code).
package app.textfield;

import android.view.View;

public class AuthFragment {
    public final View iconView;

    public AuthFragment(View iconView) {
        this.iconView = iconView;
    }

    /** Shows or hides the end icon. */
    public void animateIcon(boolean show) {
        iconView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
