/*
 * Handles taps for several unrelated screens, choosing what to do by mode and casting owner and
 * target to whatever that mode expects. Mode 0 clears the auth error and closes a confirm dialog.
 * Mode 1 deletes a terminal entry held by a list adapter's activity. Mode 2 saves an update
 * switch, and any other mode saves a bind-prompt checkbox. Both preference modes write to the same
 * private preference file through apply, which finishes the disk write in the background.
 */
package app.auth.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.Toast;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.data.profile.TerminalInfo;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.ui.TerminalInfoManagerActivity;
import com.elnerel.etrust.ui.UpdateActivity;

import app.dialog.ConfirmDialog;
import dialogs.ProgressDialog;

public final class ActionClickListener implements View.OnClickListener {

    public final Object owner;
    public final Object target;
    public final int mode;

    /**
     * The caller must pass an owner and a target of the types the chosen mode casts to, or onClick
     * throws ClassCastException.
     */
    public ActionClickListener(final Object instance, final int mode, final Object context) {
        this.mode = mode;
        this.owner = instance;
        this.target = context;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                AuthStateManager.getStateManager().clearAuthError();
                ((ConfirmDialog) this.target).dismiss();
                break;
            case 1:
                MultiTypeListAdapter terminalListAdapter = (MultiTypeListAdapter) this.owner;
                TerminalInfoManagerActivity managerActivity = (TerminalInfoManagerActivity) terminalListAdapter.context;
                // The delete flag is cleared before the hash check, so it is reset even when
                // nothing gets deleted.
                managerActivity.isDelete = false;
                TerminalInfo terminalInfo = (TerminalInfo) this.target;
                String hash = terminalInfo.getHardwareHash();
                // A null or empty hardware hash stops here with a toast: no delete request is sent
                // and neither list changes.
                if (hash == null || terminalInfo.getHardwareHash().equals("")) {
                    Toast.makeText((TerminalInfoManagerActivity) terminalListAdapter.context, R.string.terminal_deleted, Toast.LENGTH_LONG).show();
                    break;
                }
                AuthRequests.deleteTerminalInfo(terminalInfo.getHardwareHash());
                managerActivity = (TerminalInfoManagerActivity) terminalListAdapter.context;
                (terminalInfo.getState() == 1 ? managerActivity.activeTerminals : managerActivity.inactiveTerminals).remove(terminalInfo);
                break;
            case 2:
                UpdateActivity updateActivity = (UpdateActivity) this.owner;
                final boolean checked = ((Switch) this.target).isChecked();
                SharedPreferences.Editor preferenceEditor = updateActivity.getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE).edit();
                preferenceEditor.putBoolean("preference_key_auto_check_software_update", checked);
                preferenceEditor.apply();
                break;
            default:
                Context editContext = ((ProgressDialog) this.owner).context;
                // The stored flag is the inverse of the box, so a ticked box stores false under
                // the bind-prompt key and an unticked one stores true.
                final boolean unchecked = !((CheckBox) this.target).isChecked();
                SharedPreferences.Editor preferenceEditor2 = editContext.getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE).edit();
                preferenceEditor2.putBoolean("preference_key_terminal_bind_prompt", unchecked);
                preferenceEditor2.apply();
                break;
        }
    }
}
