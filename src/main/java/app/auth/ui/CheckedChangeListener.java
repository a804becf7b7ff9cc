/*
 * Reacts to check changes in two ways: it keeps two fragment checkboxes consistent, or it turns a
 * set of buttons into one-of-many selection for an SdpRadioGroup.
 */
package app.auth.ui;

import android.widget.CompoundButton;

import com.elnerel.etrust.ui.sdpcustom.SdpRadioGroup;

/**
 * Modes 0 and 1 link two AuthSettingsFragment checkboxes. Any other mode gives an SdpRadioGroup single
 * selection.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public int mode;
    public final Object owner;

    public CheckedChangeListener(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        boolean checked = isChecked;
        int i = mode;
        Object owner = this.owner;
        switch (i) {
            case 0:
                // Mode 0 acts only on uncheck. It then clears subCheckBox, and a checked state
                // does nothing.
                if (!checked) {
                  ((AuthSettingsFragment) owner).subCheckBox.setChecked(false);
                }
                return;
            case 1:
                // Mode 1 acts only on check. It then forces mainCheckBox on, so the sub option
                // never shows checked without the main one.
                if (checked) {
                  ((AuthSettingsFragment) owner).mainCheckBox.setChecked(true);
                }
                return;
            default:
                SdpRadioGroup sdpRadioGroup = (SdpRadioGroup) owner;
                // The flag makes any nested call fired while the previous button is being
                // unchecked return without acting.
                if (!sdpRadioGroup.changingChecks) {
                    sdpRadioGroup.changingChecks = true;
                    // -1 means no button is selected yet, so there is nothing to uncheck.
                    if (sdpRadioGroup.checkedId != -1) {
                        sdpRadioGroup.setCheckedState(sdpRadioGroup.checkedId, false);
                    }
                    sdpRadioGroup.changingChecks = false;
                    // The clicked button becomes the new selection only after the guard is lowered
                    // again.
                    SdpRadioGroup.setCheckedId(sdpRadioGroup, compoundButton.getId());
                    return;
                }
                return;
        }
    }

    /**
     * Shortcut for mode 2, which reaches the radio-group branch.
     */
    public CheckedChangeListener(SdpRadioGroup group) {
        this(2, group);
    }
}
