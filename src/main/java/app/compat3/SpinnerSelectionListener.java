package app.compat3;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

/**
 * Selection in a drop-down field of a form (mode 1: the terminal registration form): the choice
 * is read back when the form is sent, so picking one only closes the soft keyboard left open by
 * a text field.
 */
public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final int mode;
    public final Activity activity;

    public SpinnerSelectionListener(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (mode == 1) {
            androidx.camera.core.d_2.hideKeyboard(activity, parent);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
