package app.auth.ui;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

/**
 * A checkbox of the terminal registration form (column 0-2 of its row) taking the focus: the
 * soft keyboard of the text field left behind is closed.
 */
public final class CheckBoxFocusListener implements View.OnFocusChangeListener {
    public final CheckBox checkBox;
    public final int column;

    public CheckBoxFocusListener(CheckBox checkBox, int column) {
        this.checkBox = checkBox;
        this.column = column;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus && checkBox.getContext() instanceof Activity) {
            androidx.camera.core.d_2.hideKeyboard((Activity) checkBox.getContext(), checkBox);
        }
    }
}
