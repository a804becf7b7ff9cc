package app.auth.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.elnerel.etrust.ui.TerminalInfoRegisterActivity;

/**
 * "Show more" of a radio or checkbox field with more than two rows: mode 0 is a tap on the title (it flips
 * the switch), mode 1 the switch itself; the rows past the first two follow the switch.
 */
public final class CheckBoxToggleListener implements View.OnClickListener {
    public final TerminalInfoRegisterActivity activity;
    public final LinearLayout container;
    public final CheckBox switchView;
    public final int mode;

    public CheckBoxToggleListener(TerminalInfoRegisterActivity activity, LinearLayout container, CheckBox switchView, int mode) {
        this.activity = activity;
        this.container = container;
        this.switchView = switchView;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (switchView.getVisibility() != View.VISIBLE) {
            return;
        }
        if (mode == 0) {
            switchView.setChecked(!switchView.isChecked());
        }
        TerminalInfoRegisterActivity.setChildrenVisibility(container, switchView.isChecked());
    }
}
