/*
 * Lets the user enter or pick a controller address, port and seed, sends them to LVSDPService, and
 * turns the service's answers into the next authentication state. y opens the controller database,
 * loads the saved controllers and registers the QR, controller-info and update-progress listeners;
 * A removes them again. z builds the form, fills in the first saved controller and, unless the
 * state is NEED_SWITCH_CONTROLLER, connects at once. setControllerInfoCallback closes the
 * connecting dialog, saves the controller on success or when an update is required, and picks the
 * auth state from the stored auth type.
 */
package app.auth.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.elnerel.etrust.R;
import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.ui.sdpcustom.SdpDropEditText;

import java.util.ArrayList;
import java.util.Iterator;

import adapter.ControllerListAdapter;
import app.auth.ApkUpdater;
import app.qrscan.ResultCallback;
import app.sdp.db.AppSettings;
import app.sdp.db.ControllerEntry;
import app.sdp.db.SdpDatabase;
import app.dialog.LoadingDialog;
import dialogs.ProgressDialog;
import app.dialog.DialogHelper;
import prefs.AppPrefs;

public class ConnectFragment extends AuthStateFragment implements ResultCallback, LVSDPService.ScanControllerQrCodeListener, LVSDPService.SetControllerInfoListener, AuthStateManager.UpdateProgressListener {
    public static final int PERMISSION_REQUEST_CODE = 0;
    public final String TAG = ConnectFragment.class.getSimpleName();
    public SdpDropEditText addressInput = null;
    public EditText portInput = null;
    public TextView seedLabel = null;
    /**
     * Set from the address field on each connect click and from the first saved controller in z.
     * It is the key for the auth-type lookup and the saved controller name.
     */
    public String address = null;
    /**
     * Holds 443 when the port field was empty at connect time. After a rejected click it can hold
     * an out-of-range value.
     */
    public int port;
    public SdpDatabase controllerStore;
    /**
     * seedValue is a comma-separated string whose first part is shown in seedLabel; null or empty
     * means the connection is made without a seed.
     */
    public String seedValue, seedPassword;
    /**
     * Time in milliseconds of the last "press back again" toast, used by resetAuthState for its
     * 2000 ms window.
     */
    public long lastToastTime = 0;
    public LoadingDialog connectingDialog = null;
    /**
     * Non-null only while the download dialog is up. Every path that dismisses it also sets it to
     * null.
     */
    public ProgressDialog updateDialog = null;
    /**
     * Raw list of ControllerEntry, loaded only in y. Index 0 fills the form, and
     * ControllerItemTouchListener indexes it by row position.
     */
    public ArrayList savedControllers;
    public CheckBox autoLoginCheckBox, manualLoginCheckBox;

    /**
     * The dialog is shown before the request so it is already up when setControllerInfoCallback
     * dismisses it. The third argument is true only for a non-null, non-empty seed.
     */
    public static void applyControllerInfo(ConnectFragment fragment) {
        fragment.showConnectingDialog();
        LVSDPService.getInstance().setControllerInfo(
                fragment.address, fragment.port, fragment.seedValue != null && !fragment.seedValue.equals(""),
                fragment.seedValue, fragment.seedPassword);
    }

    /**
     * Undoes y: closes the store and removes all three listeners that y registered, after closing
     * any open dialogs, so later SDK callbacks stop reaching this fragment.
     */
    @Override
    public void A() {
        dismissConnectingDialog();
        E = true;
        controllerStore.close();
        LVSDPService.getInstance().unregisterScanControllerQrCodeListener(this);
        LVSDPService.getInstance().removeSetControllerInfoListener(this);

        // Matches y, which also skips registration when the manager is null.
        if (authStateManager != null)
            authStateManager.unregisterUpdateProgressListener(this);

        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }

        LVSDPService.getInstance().writeDebugLog("___ ConnectFragment will destory, hashCode:" + this.hashCode());
    }

    /**
     * The first call shows a toast and the next call within 2000 ms finishes every activity. For
     * example, calls at 0 ms and 1500 ms exit the app, while calls at 0 ms and 2500 ms only show
     * the toast twice.
     */
    @Override
    public void resetAuthState() {
        if (System.currentTimeMillis() - lastToastTime > 2000) {
            Toast.makeText(i(), R.string.press_back_again, Toast.LENGTH_SHORT).show();
            lastToastTime = System.currentTimeMillis();
        } else {
            ((TrustAccessApp) i().getApplication()).finishAllActivities();
        }
    }

    /**
     * Does nothing if i() is null or a dialog already exists, so repeated begin-update states do
     * not stack dialogs. The progress starts at 0, and onUpdateProgress moves it forward.
     */
    public void showUpdateDialog() {
        if (i() == null) {
            return;
        }
        if (updateDialog == null) {
            updateDialog = new ProgressDialog(i(), 0);
            ProgressDialog dialog = updateDialog;
            dialog.title = dialog.context.getString(R.string.downloading_update);
            updateDialog.cancelText = p(R.string.cancel);
            updateDialog.cancelListener = new ConnectClickListener(this, 3);
            updateDialog.setProgress(0);
            updateDialog.show();
        }
    }

    /**
     * A failed dismiss is only logged, and the field is cleared either way, so
     * showConnectingDialog can build a fresh dialog next time.
     */
    public void dismissConnectingDialog() {
        try {
            if (connectingDialog != null) {
                connectingDialog.dismiss();
            }
        } catch (Exception e) {
            Log.w(TAG, "dismiss progress dialog failed", e);
        }
        connectingDialog = null;
    }

    /**
     * Takes the auth type stored for the current address. 1 and 2 choose password and certificate
     * auth; any other value falls back to SIMQUICK.
     */
    public void updateAuthState() {
        int authType = controllerStore.getAuthType(address);
        if (authType == 1) {//password
            authStateManager.setAuthState(AuthStateManager.AuthState.NEED_BASE_PASSWORD_AUTH);
        } else if (authType == 2) {//certificate
            authStateManager.setAuthState(AuthStateManager.AuthState.NEED_BASE_CERT_AUTH);
        } else {//default
            authStateManager.setAuthState(AuthStateManager.AuthState.NEED_BASE_SIMQUICK_AUTH);
        }
    }

    /**
     * Records the address as the current controller name and saves address, port, seed and seed
     * password as one ControllerEntry.
     */
    public void saveControllerInfo() {
        AppSettings.getInstance().controllerName = address;
        AppSettings.getInstance();
        SdpDatabase store = controllerStore;
        String controller = address;
        int controllerPort = port;
        String seed = seedValue;
        String seedPwd = seedPassword;
        store.saveController(new ControllerEntry(controller, controllerPort, seed, seedPwd));
    }

    /**
     * Skips the dialog while the host activity is missing, finishing or destroyed. One
     * non-cancelable dialog is reused, so the user cannot close it before the answer arrives.
     */
    public void showConnectingDialog() {
        if (i() == null || i().isFinishing() || i().isDestroyed()) {
            return;
        }
        if (connectingDialog == null) {
            connectingDialog = new LoadingDialog(0, i());
            connectingDialog.setMessage(p(R.string.connecting));
            connectingDialog.setCancelable(false);
        }
        connectingDialog.show();
    }

    /**
     * Closes both the update and the connecting dialog before the confirm dialog, so neither is
     * left on screen. DelayedAction 2 and 3 are passed to ApkUpdater.showConfirmDialog.
     */
    @Override
    public void authFailedCallback(int code, String message) {
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
        dismissConnectingDialog();
        ApkUpdater.showConfirmDialog(i(), new DelayedAction(this, 2), new DelayedAction(this, 3));
    }

    /**
     * Only the two update states act here. The begin state opens the progress dialog, and the
     * success state downloads the package as sdp.apk with DialogCallback action 3. Every other
     * state only closes the connecting dialog.
     */
    @Override
    public void authSuccessCallback(AuthStateManager.AuthState state, String message) {
        dismissConnectingDialog();
        if (state == AuthStateManager.AuthState.ETRUST_BEGIN_TO_UPDATE_GETAPK) {
            showUpdateDialog();
        } else if (state == AuthStateManager.AuthState.ETRUST_UPDATE_GETAPK_SUCCESS) {
            ApkUpdater.downloadApk(i(), "sdp.apk", new DialogCallback(this, 3));
        }
    }

    /**
     * Only whether a result arrived is logged, never its content. The parsed answer returns
     * through scanControllerQrCodeInfo.
     */
    @Override
    public void onResult(String qrInfo) {
        Log.i("SDP", "-----------connectFragment,result:" + (qrInfo == null ? "null" : "***"));
        LVSDPService.getInstance().scanControllerQrCodeParse(qrInfo);
    }

    /**
     * current * 100 is computed as a long, so large byte counts don't overflow before the
     * division, and total > 0 avoids dividing by zero. For example, 512 of 2048 gives 25.
     */
    @Override
    public void onUpdateProgress(long current, long total) {
        ProgressDialog dialog = updateDialog;
        if (dialog != null && total > 0) {
            dialog.setProgress((int) (current * 100 / total));
        }
    }

    /**
     * Fills the form from a parsed QR code unless a saved controller has the same address and
     * port; in that case only a toast appears and the form stays as it was.
     */
    @Override
    public void scanControllerQrCodeInfo(int success, String addr, String port, String seedID, String seed) {
        Log.i("SDP", "-----------scanSeedQrCodeInfo,success:" + success + ",addr:" + addr + ",port:" + port + ",seedID:" + seedID + ",seed:" + (seed == null ? "null" : "***"));

        int msg;
        if (success != 1) {
            msg = R.string.qr_code_invalid;
        } else {
            Iterator iterator = savedControllers.iterator();

            while (iterator.hasNext()) {
                ControllerEntry entry = (ControllerEntry) iterator.next();
                // A saved entry counts as a duplicate only when both the address and the numeric
                // port match; the same address with another port is accepted.
                if (entry.controller.equals(addr) && entry.port == Integer.parseInt(port)) {
                    msg = R.string.controller_exists;
                    Toast.makeText(M(), msg, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            addressInput.setText(addr);
            portInput.setText(port);
            seedLabel.setText(seedID);
            seedValue = seed;
            // The QR path always puts a fixed seed password in place of the previous one.
            seedPassword = "1";
            return;
        }
        Toast.makeText(M(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Every listed return code shows its message or moves on. Only SUCCESS and
     * SOFTRWARE_NEED_UPDATE save the controller, so an address that fails is never stored. A code
     * not listed only closes the dialog.
     */
    @Override
    public void setControllerInfoCallback(LVSDPService.SetControllerInfoRetCode retCode) {
        LVSDPService.getInstance().writeDebugLog("___ setControllerInfoCallback retCode: " + retCode);
        dismissConnectingDialog();
        LVSDPService.getInstance().writeDebugLog("___ setControllerInfoCallback dismiss dialog: " + retCode);
        switch (retCode) {
            case SETCONTROLLERINFO_UNREACHABLE:
                DialogHelper.showMessage(i(), p(R.string.controller_unreachable));
                break;
            case SETCONTROLLERINFO_SERVER_REPLY_ILLEGAL:
                DialogHelper.showMessage(i(), p(R.string.controller_illegal_reply));
                break;
            case SETCONTROLLERINFO_SEED_INVALID:
                DialogHelper.showMessage(i(), p(R.string.seed_invalid));
                break;
            case SETCONTROLLERINFO_CONNECT_SSL_ERROR:
                DialogHelper.showMessage(i(), p(R.string.ssl_error));
                break;
            case SETCONTROLLERINFO_RESOLVE_FAILED:
                DialogHelper.showMessage(i(), p(R.string.controller_resolve_failed));
                break;
            case SETCONTROLLERINFO_SOFTRWARE_NEED_UPDATE:
                // The controller is saved before the update dialog, so the entry is stored
                // whatever the user picks there.
                saveControllerInfo();
                DialogCallback callback = new DialogCallback(this, 1);
                ApkUpdater.showUpdateDialog(i(), LVSDPService.getInstance().getSoftwareUpdateVersionName(), callback);
                break;
            case SETCONTROLLERINFO_SUCCESS:
                saveControllerInfo();
                updateAuthState();
                break;
        }
    }

    /**
     * Codes 1 and 2 come from ConnectClickListener actions 0 and 1. In both cases a cancelled
     * result, a false KEY_SEED_RESULT or a null KEY_SEED leaves the current seed unchanged. Only
     * code 1 shows the imported toast, and it shows it before the null-seed check.
     */
    @Override
    public void w(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (!data.getBooleanExtra("KEY_SEED_RESULT",
                            false)) {
                        return;
                    }
                    Toast.makeText(k(), k().getString(R.string.seed_imported), Toast.LENGTH_LONG).show();
                    String seed = data.getStringExtra("KEY_SEED");
                    String seedPwd = data.getStringExtra("KEY_SEED_PWD");
                    if (seed == null) {
                        return;
                    }
                    seedValue = seed;
                    seedPassword = seedPwd;

                    // The label shows the text before the first comma: for example, "id1,data"
                    // shows "id1", and a seed without a comma is shown whole.
                    seedLabel.setText(seedValue.split(",")[0]);
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (!data.getBooleanExtra("KEY_SEED_RESULT",
                            false)) {
                        return;
                    }

                    String seed = data.getStringExtra("KEY_SEED");
                    String seedPwd = data.getStringExtra("KEY_SEED_PWD");
                    if (seed == null) {
                        return;
                    }
                    seedValue = seed;
                    seedPassword = seedPwd;

                    seedLabel.setText(seedValue.split(",")[0]);
                }
                break;
        }
    }

    @Override
    public void y(Bundle savedInstanceState) {
        super.y(savedInstanceState);
        controllerStore = new SdpDatabase(i());
        controllerStore.openDatabase();
        // The controller list is read only here, so entries saved later show up only after the
        // fragment is created again.
        savedControllers = controllerStore.getControllers();
        LVSDPService.getInstance().registerScanControllerQrCodeListener(this);
        LVSDPService.getInstance().addSetControllerInfoListener(this);

        if (authStateManager != null)
            authStateManager.registerUpdateProgressListener(this);
    }

    @Override
    public View z(LayoutInflater inflater, ViewGroup group) {
        View view = inflater.inflate(R.layout.fragment_connect, group, false);
        LVSDPService.getInstance().writeDebugLog("___ connectFragment enter initVariable, hashCode:" + this.hashCode());
        this.addressInput = view.findViewById(R.id.controller_address_input);
        this.addressInput.setAdapter(new ControllerListAdapter(this, 2));
        this.addressInput.setListItemClickListener(null);
        this.portInput = view.findViewById(R.id.controller_port_input);
        this.seedLabel = view.findViewById(R.id.controller_seed_label);
        view.findViewById(R.id.seed_from_file).setOnClickListener(new ConnectClickListener(this, 0));
        view.findViewById(R.id.seed_from_app).setOnClickListener(new ConnectClickListener(this, 1));

        autoLoginCheckBox = view.findViewById(R.id.login_mode_auto);
        manualLoginCheckBox = view.findViewById(R.id.login_mode_manual);
        // The saved mode sets the first check before the listeners are attached, so this
        // setChecked does not fire ModeCheckedListener, and AuthRequests is set up directly
        // instead.
        boolean autoLogin = AppPrefs.isAutoLoginMode(i());
        if (autoLogin)
            autoLoginCheckBox.setChecked(true);
        else
            manualLoginCheckBox.setChecked(true);
        AuthRequests.initGuomiStandard(autoLogin);//init
        AuthRequests.initLanguage(i());
        autoLoginCheckBox.setOnCheckedChangeListener(new ModeCheckedListener(this, 0));
        manualLoginCheckBox.setOnCheckedChangeListener(new ModeCheckedListener(this, 1));

        // The one-argument constructor gives action 4, which runs the connect branch.
        view.findViewById(R.id.btn_connect).setOnClickListener(new ConnectClickListener(this));
        view.findViewById(R.id.controller_qr_scan).setOnClickListener(new ConnectClickListener(this, 2));

        if (savedControllers != null && savedControllers.size() != 0) {
            address = ((ControllerEntry) savedControllers.get(0)).controller;
            port = ((ControllerEntry) savedControllers.get(0)).port;
            addressInput.setText(address);
            portInput.setText(Integer.toString(port));
            seedValue = ((ControllerEntry) savedControllers.get(0)).seed;
            // The label is cleared first, so a null or empty seed shows nothing.
            seedLabel.setText("");
            if (seedValue != null && !seedValue.equals(""))
                seedLabel.setText(seedValue.split(",")[0]);
            seedPassword = ((ControllerEntry) savedControllers.get(0)).seedPassword;

            // With NEED_SWITCH_CONTROLLER the form is only filled in; in any other state the saved
            // controller is connected at once.
            if (authStateManager.getAuthState() != AuthStateManager.AuthState.NEED_SWITCH_CONTROLLER) {
                showConnectingDialog();

                LVSDPService.getInstance().writeDebugLog("___ start auto connect server");
                LVSDPService.getInstance().setControllerInfo(
                        address, port, seedValue != null && !seedValue.equals(""), seedValue, seedPassword);
            }
        }
        return view;
    }
}
