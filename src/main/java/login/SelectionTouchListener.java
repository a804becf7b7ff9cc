/*
 * Reacts to a touch on a row of one of several selection lists, chosen by a type code. Types 0 to
 * 3 drive a MenuAdapter whose host is an AuthSettingsFragment, and any other type drives a
 * ControllerListAdapter owned by a CertSignFragment. Each branch stores the touched position as
 * the adapter's selection, copies the matching entry's text into the host's label, updates
 * dependent views, and calls notifyDataSetChanged so the highlight is redrawn. Every branch
 * returns false, so the touch is not consumed and other handlers on the row still see it.
 */
package login;

import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;

import adapter.ControllerListAdapter;

import app.auth.ui.AuthSettingsFragment;
import app.auth.ui.CertSignFragment;
import app.auth.ui.MenuAdapter;

import app.auth.CertManager;

import com.elnerel.etrust.sdk.data.profile.ControllerProfile;

import app.sdp.db.FormField;
import app.sdp.db.NameEntry;
import app.sdp.db.TextEntry;

public final class SelectionTouchListener implements View.OnTouchListener {
    // Selects which list the touched row belongs to.
    public final int type;
    public final BaseAdapter adapter;
    public final int position;

    public SelectionTouchListener(BaseAdapter adapter, int position, int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onTouch(View p1, MotionEvent p2) {
        switch (this.type) {
            case 0:
                MenuAdapter adapter = (MenuAdapter) this.adapter;
                // A touch on the row that is already selected changes nothing. Without this check,
                // every touch of the same row would redo the label and option setup.
                if (adapter.selectedPosition != this.position) {
                    adapter.selectedPosition = this.position;
                    AuthSettingsFragment loginFrag = adapter.host;
                    loginFrag.methodLabel.setText((String) loginFrag.methodNames.get(this.position));
                    // The meaning of a position depends on whether SIM keys are enabled. With them
                    // on, 0, 1 and 2 give SIM key, dual and local sign options; with them off, 0
                    // gives dual, and 1 and 2 both give local.
                    switch (this.position) {
                        case 0:
                            if (ControllerProfile.getControllerProfile().getGlobalconfig().isSimkeyEnable()) {
                                loginFrag.showSimKeySignOptions();
                                break;
                            }
                            loginFrag.showDualSignOptions();
                            break;
                        case 1:
                            if (ControllerProfile.getControllerProfile().getGlobalconfig().isSimkeyEnable()) {
                                loginFrag.showDualSignOptions();
                                break;
                            }
                            loginFrag.showLocalSignOptions();
                            break;
                        case 2:
                            loginFrag.showLocalSignOptions();
                            break;
                    }
                    adapter.notifyDataSetChanged();
                }
                return false;
            case 1:
                MenuAdapter adapter1 = (MenuAdapter) this.adapter;
                if (adapter1.selectedPosition != this.position) {
                    adapter1.selectedPosition = this.position;
                    AuthSettingsFragment loginFrag1 = adapter1.host;
                    TextEntry textEntry = (TextEntry) loginFrag1.textEntries.get(this.position);
                    loginFrag1.textEntryLabel.setText(textEntry.value);
                    adapter1.notifyDataSetChanged();
                }
                return false;
            case 2:
                MenuAdapter adap2 = (MenuAdapter) this.adapter;
                if (adap2.selectedPosition != this.position) {
                    adap2.selectedPosition = this.position;
                    AuthSettingsFragment loginFrag2 = adap2.host;
                    NameEntry nameEntry = (NameEntry) loginFrag2.nameEntries.get(this.position);
                    loginFrag2.nameLabel.setText(nameEntry.name);
                    adap2.notifyDataSetChanged();
                }
                return false;
            case 3:
                MenuAdapter adapt = (MenuAdapter) this.adapter;
                if (adapt.selectedPosition != this.position) {
                    adapt.selectedPosition = this.position;
                    AuthSettingsFragment loginFrag3 = adapt.host;
                    FormField formField = (FormField) loginFrag3.formFields.get(this.position);
                    loginFrag3.formLabel.setText(formField.userName);
                    // The certificate path is copied only when the entry remembers its password;
                    // otherwise the previous path stays shown. The two check boxes are set in
                    // every case.
                    if (formField.rememberPassword) {
                        loginFrag3.certPath = formField.password;
                        loginFrag3.certPathView.setText(loginFrag3.certPath);
                    }
                    loginFrag3.mainCheckBox.setChecked(formField.rememberPassword);
                    loginFrag3.subCheckBox.setChecked(formField.autoLogin);
                    adapt.notifyDataSetChanged();
                }
                return false;
            default:
                // Reached for any type other than 0 to 3. Unlike the menu branches, it has no
                // same-position check, so touching the selected row binds its drop-downs again.
                ControllerListAdapter adap3 = (ControllerListAdapter) this.adapter;
                adap3.selectedPosition = this.position;
                CertSignFragment certFrag = (CertSignFragment) adap3.owner;
                certFrag.methodDropdown.setText((String) certFrag.methodNames.get(this.position));
                // Same position rule as type 0. With SIM keys on, 0 binds the SIM key drop-downs,
                // 1 the local ones and 2 the sign ones; with them off, 0 binds local, and 1 and 2
                // bind sign.
                switch (this.position) {
                    case 0:
                        if (ControllerProfile.getControllerProfile().getGlobalconfig().isSimkeyEnable()) {
                            certFrag.bindSimKeyDropdowns();
                            if (certFrag.isDualSign) {
                                CertManager.getInstance();
                                // In dual-sign mode with SIM keys on, the default PIN dialog is
                                // shown only when CertManager.certExists returns false for these
                                // arguments.
                                if (!CertManager.certExists(3, true, false, 0, 0)) {
                                    certFrag.showDefaultPinDialog(false);
                                }
                            }
                        } else {
                            certFrag.bindLocalDropdowns();
                        }
                        break;
                    case 1:
                        if (ControllerProfile.getControllerProfile().getGlobalconfig().isSimkeyEnable()) {
                            certFrag.bindLocalDropdowns();
                        } else {
                            certFrag.bindSignDropdowns();
                        }
                        break;
                    case 2:
                        certFrag.bindSignDropdowns();
                        break;
                }
                adap3.notifyDataSetChanged();
                // The method drop-down is closed after the list is refreshed, so a touch on this
                // list also ends the choice.
                certFrag.methodDropdown.dismissDropDown();
                return false;
        }
    }
}
