/*
 * Dispatches view clicks to one of many UI actions selected by the integer action, with target and
 * payload cast to action-specific types when the click arrives. Many actions dismiss a
 * ConfirmDialog held in target. The delete flows work in two steps: one action opens a
 * confirmation dialog whose confirm listener is a new ClickHandler carrying the first handler as
 * payload, and the paired action then reads the adapter and the name back from that handler. Other
 * actions open notification or overlay settings, start a PIN check, run a clearing task, start
 * QR-code authentication, log out, save a switch or return a seed result.
 */
package app.compat3;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Switch;

import androidx.fragment.app.B_2;

import app.auth.CertManager;
import app.auth.TaskRunner;
import app.auth.UpdateCallback;
import app.auth.ui.CertificatesFragment;
import app.auth.ui.ConnectFragment;
import app.auth.ui.HistoryListFragment;
import app.auth.ui.MenuAdapter;
import app.auth.ui.MultiTypeListAdapter;
import app.camera.ActionDispatcher;
import app.camera.ProgressListener;
import com.elnerel.etrust.R;
import device.DeviceUtil;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.validation.InputValidator;
import adapter.ControllerListAdapter;
import app.menu.MenuItemData;
import prefs.AppPrefs;
import app.sdp.db.AppSettings;
import app.sdp.db.ControllerEntry;
import app.sdp.db.FormField;
import app.sdp.db.NameEntry;
import app.sdp.db.SdpDatabase;
import app.sdp.db.TextEntry;
import app.ui.SimQuickBannerHelper;
import app.util.ArgUtil;
import app.view.ActionRunner;
import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.ui.AutoConnectActivity;
import com.elnerel.etrust.ui.InitActivity;
import com.elnerel.etrust.ui.MainActivity;
import com.elnerel.etrust.ui.MyAdvanceSettingActivity;
import com.elnerel.etrust.ui.SeedSelectFromOtherActivity;

/** Click listener whose behaviour is selected by {@code action}. */
public final class ClickHandler implements View.OnClickListener {

    /**
     * Picks the branch in onClick; values 0 to 28 have their own cases, and any other value takes
     * the default, which clears the auth error and dismisses target as a ConfirmDialog.
     */
    public final int action;
    public final Object target;
    /**
     * Its meaning depends on action: for many branches target is the dialog to dismiss, while
     * payload holds the owning adapter, fragment, activity or an earlier handler.
     */
    public final Object payload;

    /**
     * General constructor; the parameter order is payload, action, target, which the nested
     * confirm flows rely on when they pass this handler as payload.
     */
    public ClickHandler(Object payload, int action, Object target) {
        this.action = action;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Builds action 2, which dismisses the dialog and then calls onCancel on the callback only if
     * one was given.
     */
    public ClickHandler(ConfirmDialog target, UpdateCallback payload) {
        this.action = 2;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onClick(View clicked) {
        switch (action) {
            case 0:
                ((ActionRunner) target).run();
                break;
            case 1: {
                MenuHolder holder = (MenuHolder) payload;
                Window.Callback cb = holder.windowCallback;
                // The menu item reaches the window callback only when a callback is set and
                // menuEnabled is true; otherwise the click is ignored. Feature id 0 is passed.
                if (cb != null && holder.menuEnabled) {
                    cb.onMenuItemSelected(0, (MenuItemData) target);
                }
                break;
            }
            case 2: {
                ((ConfirmDialog) target).dismiss();
                UpdateCallback callback = (UpdateCallback) payload;
                if (callback != null) callback.onCancel();
                break;
            }
            case 3:
                ((ConfirmDialog) target).dismiss();
                break;
            case 4: {
                SimQuickBannerHelper self = (SimQuickBannerHelper) payload;
                B_2 fragment = self.fragment;
                // When fragment.i() is null the whole settings Intent step is skipped, but the
                // dialog below is still dismissed.
                if (fragment.i() != null) {
                    self.ensureNotificationChannel();
                    Intent intent = new Intent();
                    // From API 26 the package goes in the provider extra, and the channel-level
                    // action with the channel id is used unless the manufacturer string matches or
                    // DeviceUtil.isSpecialRom() is true, in which case the app-level action
                    // without a channel id is used. Below API 26 the app-level action is used with
                    // the app_package and app_uid extras.
                    if (Build.VERSION.SDK_INT >= 26) {
                        String manufacturer = Build.MANUFACTURER;
                        String action = (manufacturer.contains("HUAWEI") || DeviceUtil.isSpecialRom())
                                ? "android.settings.APP_NOTIFICATION_SETTINGS"
                                : "android.settings.CHANNEL_NOTIFICATION_SETTINGS";
                        intent.setAction(action);
                        intent.putExtra("android.provider.extra.APP_PACKAGE", fragment.i().getPackageName());
                        if (!manufacturer.contains("HUAWEI") && !DeviceUtil.isSpecialRom()) {
                            intent.putExtra("android.provider.extra.CHANNEL_ID", "sdp_simquick_antiphishing_message_v3");
                        }
                    } else {
                        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                        intent.putExtra("app_package", fragment.i().getPackageName());
                        intent.putExtra("app_uid", fragment.i().getApplicationInfo().uid);
                    }
                    fragment.R(intent);
                }
                ((ConfirmDialog) target).dismiss();
                break;
            }
            case 5: {
                SimQuickBannerHelper self = (SimQuickBannerHelper) payload;
                Intent intent = LVSDPService.getInstance().getOverlayPermissionIntent(self.fragment.i());
                // getOverlayPermissionIntent may return null, in which case nothing is handed on,
                // but the dialog is dismissed either way.
                if (intent != null) {
                    self.fragment.R(intent);
                }
                ((ConfirmDialog) target).dismiss();
                break;
            }
            // Same as case 7, but the AutoConnectActivity held in payload is also finished after
            // the dialog closes.
            case 6:
                AuthStateManager.getStateManager().clearAuthError();
                ((ConfirmDialog) target).dismiss();
                ((AutoConnectActivity) payload).finish();
                break;
            case 7:
                AuthStateManager.getStateManager().clearAuthError();
                ((ConfirmDialog) target).dismiss();
                break;
            case 8: {
                // Second step of the delete flow opened by case 9: payload is the case-9 handler,
                // so its payload is the MenuAdapter and its target is the user name shown in the
                // prompt.
                ClickHandler self = (ClickHandler) payload;
                MenuAdapter adapter = (MenuAdapter) self.payload;
                SdpDatabase db = new SdpDatabase(adapter.host.k());
                db.openDatabase();
                String controller = AppSettings.getInstance().controllerName;
                String name = (String) self.target;
                // A row is matched by both the current controller name and the user name, so the
                // same user saved under another controller is kept; String.valueOf turns a null
                // controller into the text "null" rather than throwing.
                db.database.delete("sdp_simquick_user_table",
                        "associated_with_CONTROLLER=? and username=?",
                        new String[] {String.valueOf(controller), String.valueOf(name)});
                db.close();
                // After the delete, the in-memory textEntries list and the label are brought into
                // line with the database, and only then is the adapter told its data changed.
                for (int i = 0; i < adapter.host.textEntries.size(); i++) {
                    if (((TextEntry) adapter.host.textEntries.get(i)).value.equals(name)) {
                        adapter.host.textEntries.remove(i);
                    }
                }
                // The label is cleared only if its trimmed text equals the deleted name; for
                // example, a label reading " bob " is cleared when bob is deleted.
                if (adapter.host.textEntryLabel.getText().toString().trim().equals(name)) {
                    adapter.host.textEntryLabel.setText("");
                }
                adapter.notifyDataSetChanged();
                ((ConfirmDialog) target).dismiss();
                break;
            }
            case 9: {
                // First step: builds a ConfirmDialog created with 3, fills confirm_delete_user
                // with the name from target, and wires its confirm button to a new action-8
                // handler that has this handler as payload and the new dialog as target.
                ConfirmDialog dialog = new ConfirmDialog(((MenuAdapter) payload).host.i(), 3);
                dialog.message = String.format(((MenuAdapter) payload).host.p(R.string.confirm_delete_user), (String) target);
                dialog.confirmListener = new ClickHandler(this, 8, dialog);
                dialog.show();
                break;
            }
            case 10: {
                // Same two-step pattern as case 8, paired with case 11, but working on
                // sim_shield_user_table, nameEntries and nameLabel.
                ClickHandler self = (ClickHandler) payload;
                MenuAdapter adapter = (MenuAdapter) self.payload;
                SdpDatabase db = new SdpDatabase(adapter.host.k());
                db.openDatabase();
                String controller = AppSettings.getInstance().controllerName;
                String name = (String) self.target;
                db.database.delete("sim_shield_user_table",
                        "associated_with_CONTROLLER=? and username=?",
                        new String[] {String.valueOf(controller), String.valueOf(name)});
                db.close();
                for (int i = 0; i < adapter.host.nameEntries.size(); i++) {
                    if (((NameEntry) adapter.host.nameEntries.get(i)).name.equals(name)) {
                        adapter.host.nameEntries.remove(i);
                    }
                }
                if (adapter.host.nameLabel.getText().toString().trim().equals(name)) {
                    adapter.host.nameLabel.setText("");
                }
                adapter.notifyDataSetChanged();
                ((ConfirmDialog) target).dismiss();
                break;
            }
            case 11: {
                ConfirmDialog dialog = new ConfirmDialog(((MenuAdapter) payload).host.i(), 3);
                dialog.message = String.format(((MenuAdapter) payload).host.p(R.string.confirm_delete_user), (String) target);
                // Chains to case 10 exactly as case 9 chains to case 8.
                dialog.confirmListener = new ClickHandler(this, 10, dialog);
                dialog.show();
                break;
            }
            case 12: {
                // Same flow as case 8, on sdp_user_table and formFields. It also clears
                // certPathView when the primary input matches.
                ClickHandler self = (ClickHandler) payload;
                MenuAdapter adapter = (MenuAdapter) self.payload;
                SdpDatabase db = new SdpDatabase(adapter.host.k());
                db.openDatabase();
                String controller = AppSettings.getInstance().controllerName;
                String name = (String) self.target;
                db.database.delete("sdp_user_table",
                        "associated_with_CONTROLLER=? and username=?",
                        new String[] {String.valueOf(controller), String.valueOf(name)});
                db.close();
                for (int i = 0; i < adapter.host.formFields.size(); i++) {
                    if (((FormField) adapter.host.formFields.get(i)).userName.equals(name)) {
                        adapter.host.formFields.remove(i);
                    }
                }
                if (adapter.host.formLabel.getText().toString().trim().equals(name)) {
                    adapter.host.formLabel.setText("");
                    adapter.host.certPathView.setText("");
                }
                adapter.notifyDataSetChanged();
                ((ConfirmDialog) target).dismiss();
                break;
            }
            case 13: {
                ConfirmDialog dialog = new ConfirmDialog(((MenuAdapter) payload).host.i(), 3);
                dialog.message = String.format(((MenuAdapter) payload).host.p(R.string.confirm_delete_user), (String) target);
                // Chains to case 12 exactly as case 9 chains to case 8.
                dialog.confirmListener = new ClickHandler(this, 12, dialog);
                dialog.show();
                break;
            }
            case 14:
                AuthStateManager.getStateManager().clearAuthError();
                ((ConfirmDialog) target).dismiss();
                break;
            case 15: {
                ClickHandler self = (ClickHandler) payload;
                ControllerListAdapter adapter = (ControllerListAdapter) self.payload;
                ConnectFragment frag = (ConnectFragment) adapter.owner;
                // Second step of the controller delete opened by case 16: self.target holds the
                // controller name and self.payload the ControllerListAdapter whose owner is the
                // fragment.
                SdpDatabase db = new SdpDatabase(frag.k());
                db.openDatabase();
                String controller = (String) self.target;
                // Every user row tied to the controller is removed from sdp_user_table before the
                // controller row itself, so no saved user is left pointing at a deleted
                // controller.
                db.database.delete("sdp_user_table", "associated_with_CONTROLLER=?",
                        new String[] {String.valueOf(controller)});
                db.database.delete("sdp_controller_table", "controller=?",
                        new String[] {String.valueOf(controller)});
                db.close();
                for (int i = 0; i < frag.savedControllers.size(); i++) {
                    if (((ControllerEntry) frag.savedControllers.get(i)).controller.equals(controller)) {
                        frag.savedControllers.remove(i);
                    }
                }
                if (frag.addressInput.getText().toString().trim().equals(controller)) {
                    frag.addressInput.setText("");
                }
                adapter.notifyDataSetChanged();
                // Port and seed fields are cleared on every delete, even when the address field
                // showed a different controller.
                frag.portInput.setText("");
                frag.seedLabel.setText("");
                ((ConfirmDialog) target).dismiss();
                break;
            }
            case 16: {
                ConnectFragment frag = (ConnectFragment) ((ControllerListAdapter) payload).owner;
                ConfirmDialog dialog = new ConfirmDialog(frag.i(), 3);
                dialog.message = String.format(frag.p(R.string.confirm_delete_controller), (String) target);
                // Chains to case 15 the same way the user-delete prompts chain to their second
                // step.
                dialog.confirmListener = new ClickHandler(this, 15, dialog);
                dialog.show();
                break;
            }
            case 17:
                AuthStateManager.getStateManager().clearAuthError();
                ((ConfirmDialog) target).dismiss();
                break;
            case 18: {
                MultiTypeListAdapter self = (MultiTypeListAdapter) payload;
                CertificatesFragment frag = (CertificatesFragment) self.context;
                // The string in target is split with InputValidator into two parts kept on the
                // fragment. If getSimkeyPin returns a value, it is stored as pendingName, a
                // progress message is shown and CertManager starts verification with the first
                // part; otherwise showConfirmDialog(false) is called.
                frag.pendingFirst = InputValidator.firstPart((String) target);
                frag.pendingSecond = InputValidator.secondPart((String) target);
                String token = AppPrefs.getSimkeyPin(TrustAccessApp.appContext);
                if (token != null) {
                    frag.pendingName = token;
                    frag.showProgress(R.string.verifying_pin);
                    CertManager.getInstance().startPinVerify(3, frag.pendingFirst, token, false);
                } else {
                    frag.showConfirmDialog(false);
                }
                break;
            }
            case 19:
                ((ConfirmDialog) target).dismiss();
                break;
            case 20:
                ((ConfirmDialog) target).dismiss();
                ((InitActivity) payload).finish();
                break;
            case 21: {
                HistoryListFragment frag = (HistoryListFragment) payload;
                LoadingDialog loading = new LoadingDialog(0, frag.i());
                loading.setMessage(R.string.clearing);
                loading.setCancelable(false);
                loading.show();
                // The task handle is kept in loadTask. The three callbacks are dispatcher 21 bound
                // to this handler, a progress listener with code 10 tied to the loading dialog,
                // and dispatcher 22 bound to the loading dialog. The confirm dialog is dismissed
                // right after submission, not when the task ends.
                frag.loadTask = TaskRunner.submit(new ActionDispatcher(21, this), new ProgressListener(this, 10, loading), new ActionDispatcher(22, loading));
                ((ConfirmDialog) target).dismiss();
                break;
            }
            case 22:
                ((ConfirmDialog) target).dismiss();
                break;
            case 23: {
                MainActivity activity = (MainActivity) payload;
                // Any open QR scan dialog is dismissed and the field is set to null, so a later
                // check sees no dialog.
                if (activity.qrScanDialog != null) {
                    activity.qrScanDialog.dismiss();
                    activity.qrScanDialog = null;
                }
                String uuid = (String) target;
                // The uuid from target is added to a Bundle that marks this as a non-first-login
                // QR-code authentication before authStart is called.
                Bundle extras = ArgUtil.bundleOf(
                        "key_isfristloginauth", false,
                        "key_authtype", "authenticatetype_qrcodescan");
                extras.putString("key_qrcodeuuid", uuid);
                LVSDPService.getInstance().authStart(extras);
                break;
            }
            case 24:
                // suppressLoginScreen and the autoLogin setting are both changed before logout is
                // called, so both are already in place while logout runs.
                TrustAccessApp.suppressLoginScreen = true;
                ((ConfirmDialog) target).dismiss();
                AppSettings.getInstance().autoLogin = false;
                LVSDPService.getInstance().logout();
                break;
            case 25:
                AuthStateManager.getStateManager().clearAuthError();
                ((ConfirmDialog) target).dismiss();
                break;
            case 26:
                // The switch's checked state is read at click time and handed to AppPrefs with the
                // activity.
                AppPrefs.saveSwitchState((MyAdvanceSettingActivity) payload, ((Switch) target).isChecked());
                break;
            case 27: {
                ControllerEntry entry = (ControllerEntry) target;
                // Returns the chosen entry's seed and seed password with KEY_SEED_RESULT true and
                // RESULT_OK, then finishes the activity.
                Intent result = new Intent();
                result.putExtra("KEY_SEED", entry.seed);
                result.putExtra("KEY_SEED_PWD", entry.seedPassword);
                result.putExtra("KEY_SEED_RESULT", true);
                MultiTypeListAdapter self = (MultiTypeListAdapter) payload;
                ((SeedSelectFromOtherActivity) self.context).setResult(Activity.RESULT_OK, result);
                ((SeedSelectFromOtherActivity) self.context).finish();
                break;
            }
            case 28:
                AuthStateManager.getStateManager().clearAuthError();
                ((ConfirmDialog) target).dismiss();
                break;
            default:
                AuthStateManager.getStateManager().clearAuthError();
                ((ConfirmDialog) target).dismiss();
                break;
        }
    }

    /**
     * Builds action 1 by wrapping the holder's menuId and its view's Context in a MenuItemData,
     * which onClick then forwards through the holder's window callback.
     */
    public ClickHandler(MenuHolder holder) {
        this.action = 1;
        this.payload = holder;
        this.target = new MenuItemData(holder.view.getContext(), holder.menuId);
    }
}
