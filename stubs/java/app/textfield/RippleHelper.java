// Stand-in for Material's drop-down end icon delegate of a text field (reached only from library code).
package app.textfield;

import android.view.View;
import android.widget.AutoCompleteTextView;

public class RippleHelper {
    public final AutoCompleteTextView autoCompleteView;
    public final View iconView;
    public boolean dropdownShowing;

    public RippleHelper(AutoCompleteTextView autoCompleteView, View iconView) {
        this.autoCompleteView = autoCompleteView;
        this.iconView = iconView;
    }

    /** Marks the end icon as showing the open or the closed drop-down. */
    public void setDropdownShown(boolean shown) {
        iconView.setActivated(shown);
    }
}
