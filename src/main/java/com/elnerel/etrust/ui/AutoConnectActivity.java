/*
 * Runs an automatic connection. onCreate takes the first controller stored in SdpDatabase and
 * passes it to LVSDPService.setControllerInfo. The reply comes back in setControllerInfoCallback,
 * which either closes the activity or shows a dialog driven by an ActionDispatcher. Key-check
 * results arrive in onResult, which may start PIN verification, password authentication or
 * connectByCertInfo, and connectByCertInfo picks a certificate authentication from the stored
 * CertUseSetting. When authSuccessCallback reports that device connection is finished, it asks for
 * VPN consent, and onActivityResult starts the tunnel and closes the activity. onDestroy closes
 * the database and removes the listeners that onCreate registered.
 */
package com.elnerel.etrust.ui;

import app.dispatch.ActionDispatcher;

import app.sdp.db.ControllerEntry;
import app.sdp.db.SdpDatabase;
import app.sdp.db.AppSettings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.util.Log;

import androidx.camera.core.d_2;
import app.sdp.db.CertUseSetting;

import app.auth.CertManager;
import app.auth.ResultListener;

import com.elnerel.etrust.R;
import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

import app.sdk.KeyRequest;
import app.sdk.KeyType;

import app.auth.ui.AuthRequests;
import app.auth.ui.AutoConnectClickListener;

import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog2;

import app.compat3.ClickHandler;

import app.dialog.AlertDialogBuilder;

import prefs.AppPrefs;

import device.DeviceUtil;

import dispatch.ActivityResultDispatcher;

import java.util.ArrayList;

public class AutoConnectActivity extends Activity
        implements AuthStateManager.AuthStateListener, ResultListener,
        LVSDPService.SetControllerInfoListener{
    public final String TAG = "AutoConnectActivity";
    /**
     * The same request code is used for startActivityForResult and for the direct call to
     * onActivityResult when consent already exists.
     */
    private static final int VPN_REQUEST_CODE = 0;
    public boolean isConnecting;
    public AuthStateManager authStateManager;
    public String controllerHost = null;
    public int controllerPort;
    public String controllerKey;
    public String controllerExtra;
    /**
     * Holds ControllerEntry items from getControllers; only the first element is read.
     */
    public ArrayList certInfoList;
    /**
     * Opened in onCreate and closed in onDestroy. It supplies the controllers, the CertUseSetting
     * and the stored certificates.
     */
    public SdpDatabase certInfoManager;
    public String primaryCertName;
    public String secondaryCertName;
    /**
     * When this is non-null, result code 4 starts PIN verification with it; result code 6 stores
     * it as the user name either way.
     */
    public String verifyCode;
    public int certId;
    public int slotIndex;
    public int slotNumber;
    public boolean isInitialized;
    public boolean isPasswordAuth;
    /**
     * Kept so that onResult can dismiss it before handling the next result.
     */
    public LoadingDialog2 progressDialog;

    /**
     * Depends on certInfoManager having been opened in onCreate. A null certName1 is only logged
     * and the activity stays open. A missing first certificate, or for ordinal 1 a missing second
     * one, closes the activity. Every authentication this method starts is passed true as its last
     * argument.
     */
    public final void connectByCertInfo() {
        CertUseSetting info = certInfoManager.getCertUseSetting();
        if (null != info.certName1) {
            KeyRequest certInfo = findCertInfo(info, true);
            if (certInfo == null) {
                Log.e(TAG, TAG + "," + "not found certinfo by certname" + ","
                        + "exit!!!");
                this.finish();
                return;
            }
            // dispatch on the ordinal of the configured key type
            switch (info.keyType.ordinal()) {
                case 0:
                    AuthRequests.startLocalP12CertAuth(certInfo.name,
                            certInfo.data, true);
                    break;
                case 1:
                    // Ordinal 1 needs a second stored certificate that matches certName2; it is
                    // passed along with the first.
                    KeyRequest encCertInfo = findCertInfo(info, false);
                    if (encCertInfo != null) {
                        AuthRequests.startLocalSignEncCertAuth(certInfo.name,
                                certInfo.data, encCertInfo.name,
                                encCertInfo.data, true);
                    } else {
                        Log.e(TAG, TAG + "," + "not found enc certinfo by certname" + ","
                                + "exit!!!");
                        this.finish();
                        return;
                    }
                    break;
                case 7:
                    // This branch uses the slotIndex and slotNumber fields, not the certificate
                    // entry that was found.
                    AuthRequests.startSimKeyCertAuth(slotIndex, slotNumber, true);
                    break;
                case 3:
                case 5:
                    // The flag is true only when the found entry's type is
                    // KeyType.EXTERNAL_RSA_SIGN.
                    AuthRequests.startSdKeyCertAuth(slotIndex, slotNumber, certInfo.type == KeyType.EXTERNAL_RSA_SIGN ? true : false, true);
                    break;
                default:
                    break;
            }
        } else {
            Log.e(TAG, TAG + "," + "CertUseInfo certname1 is null" + ","
                    + "exit!!!");
        }
    }

    /**
     * Scans every stored certificate and returns the first one whose type equals the configured
     * keyType and whose name matches, or null if none does.
     */
    public final KeyRequest findCertInfo(CertUseSetting certinfo, boolean isCert1) {
        ArrayList<KeyRequest> aCertInfoList =
                certInfoManager.getAllCerts();
        for (KeyRequest certInfo : aCertInfoList) {
            KeyType keyType = certinfo.keyType;
            if (certInfo.type == keyType) {
                // For ordinals 0, 3, 5 and 7, a certName1 match returns the entry even when
                // isCert1 is false; if it does not match, the break leads on to the checks below.
                // Ordinal 1 goes straight to those checks, and any other ordinal skips the entry
                // through continue.
                switch (keyType.ordinal()) {
                    case 0:
                    case 3:
                    case 5:
                    case 7:
                        if ((certInfo.name != null && certinfo.certName1 != null
                                && certInfo.name.equals(certinfo.certName1))) {
                            return certInfo;
                        }
                        break;
                    case 1:
                        break;
                    default:
                        continue;
                }
                // For example, with ordinal 1, certName1 "sign" and certName2 "enc", isCert1 true
                // returns the entry named "sign" and false returns the one named "enc".
                if (isCert1 && certInfo.name != null
                        && certinfo.certName1 != null
                        && certInfo.name.equals(certinfo.certName1)) {
                    return certInfo;
                }
                if (!isCert1 && certInfo.name != null
                        && certinfo.certName2 != null
                        && certInfo.name.equals(certinfo.certName2)) {
                    return certInfo;
                }
            }
        }
        return null;
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Only the DeviceUtil wrap is applied here; this activity extends Activity directly, not
        // the locale-handling base class.
        newBase = DeviceUtil.wrapContext(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The auto-login preference is saved here and later passed to certExists.
        isInitialized = AppPrefs.isAutoLoginMode(TrustAccessApp.appContext);
        authStateManager = AuthStateManager.getStateManager();
        // Registered before the early return below, so the unregister call in onDestroy always has
        // a matching registration.
        authStateManager.registerListener(this);
        certInfoManager = new SdpDatabase(this);
        certInfoManager.openDatabase();
        certInfoList = certInfoManager.getControllers();
        // With no stored controller, the method returns here, so no controller-info request is
        // made and that listener is not registered.
        if (certInfoList.size()==0){
            return;
        }
        controllerHost = ((ControllerEntry) (certInfoList.get(0))).controller;
        controllerPort = ((ControllerEntry) (certInfoList.get(0))).port;
        controllerKey = ((ControllerEntry) (certInfoList.get(0))).seed;
        controllerExtra = ((ControllerEntry) (certInfoList.get(0))).seedPassword;
        LVSDPService.getInstance().registerSetControllerInfoListener(this);
        // The key flag is true whenever the stored seed is non-null. The result comes back through
        // setControllerInfoCallback, which is why this activity registers as that listener just
        // before the call.
        LVSDPService.getInstance().setControllerInfo(controllerHost,
                controllerPort, controllerKey != null, controllerKey, controllerExtra);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Relies on onCreate having created the database object; it is closed here, before the
        // listeners are removed.
        certInfoManager.close();
        authStateManager.unregisterListener(this);
        LVSDPService.getInstance().unregisterSetControllerInfoListener(this);
    }

    @Override
    public final void authSuccessCallback(AuthStateManager.AuthState state,
                                    String message) {
        Log.i(TAG, "------------>state" + ":" + state.name());
        // Only NEED_VERIFICATION_CODE, ETRUST_FINISH_CONNECT_DEVICES and the states not listed in
        // this switch lead to action; the listed progress states are ignored.
        switch (state) {
            case GET_INTERGRATION_XML:
                break;
            case BEGIN_TO_AUTH:
                break;
            case GET_VERIFICATION_CODE_STATE:
                break;
            case CONNECTING_CONTROLLER:
                break;
            case BEGIN_TO_PASSWORD_AUTH:
                break;
            case BEGIN_TO_CERT_AUTH:
                break;
            case ETRUST_START_CONNECT_DEVICES:
                break;
            case AUTH_SUCCESS:
                break;
            case NEED_VERIFICATION_CODE:
                Log.e(TAG, TAG + "," + "need verifycode" + ","
                        + "exit!!!");
                this.finish();
                break;
            case ETRUST_FINISH_CONNECT_DEVICES:
                // The log line is the user name in brackets followed by the login_success text, so
                // a user named u gives "[u]" and then that text.
                String ACCOUNT =
                        "[" + ControllerProfile.getControllerProfile()
                                .getUserName() + "]";
                final String vpnConnectSuccessInfo =
                        TrustAccessApp.appContext
                                .getString(R.string.login_success);
                d_2.appendLog(ACCOUNT + vpnConnectSuccessInfo);
                String s = "VpnService.prepare failed!!!";
                Intent localIntent = null;
                boolean prepared;
                try {
                    // VpnService.prepare returns null when the user has already agreed to VPN use;
                    // otherwise it returns an Intent for the system consent screen. An
                    // IllegalStateException is caught and only logged.
                    localIntent = VpnService.prepare(this);
                    prepared = true;
                } catch (IllegalStateException ex) {
                    prepared = false;
                }
                if (!prepared) {
                    Log.e("SDP", s);
                } else if (localIntent == null) {
                    // With consent already given, calling onActivityResult directly with RESULT_OK
                    // starts the tunnel by the same path the consent screen would take.
                    onActivityResult(VPN_REQUEST_CODE, RESULT_OK, null);
                } else {
                    s = "VpnService.prepare startActivityForResult " +
                            "failed!!!";
                    try {
                        startActivityForResult(localIntent, VPN_REQUEST_CODE);
                    } catch (ActivityNotFoundException ex) {
                        Log.e("SDP", s);
                    }
                }
                // The enabled flag is set after all three branches, including the one where
                // prepare failed.
                AppSettings.getInstance().enabled = true;
                break;
            default:
                // Any authentication state this switch does not name closes the activity.
                this.finish();
                break;
        }


    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // For the VPN request, RESULT_OK starts the tunnel with a null second argument and then
        // closes the activity; any other result only closes it. Other request codes go to the
        // superclass.
        if (requestCode == VPN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                LVSDPService.getInstance().startNCTunnel(this, null);
                this.finish();
            } else {
                this.finish();
            }
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                              String[] permissions,
                                              int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Permission results are passed on to the shared ActivityResultDispatcher after the
        // superclass has handled them.
        ActivityResultDispatcher.getInstance().onRequestPermissionsResult(requestCode,
                permissions, grantResults);
    }

    @Override
    public final void onResult(int resultCode) {
        // The pending dialog is dismissed first, so a dialog opened while handling this result
        // does not stack on top of it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // Codes 3 and 12 show the same message. Code 4 verifies the PIN when verifyCode is set and
        // otherwise shows the progress dialog. Code 6 stores verifyCode as the user name before
        // checking for the certificate. Any other code ends the activity.
        if (resultCode == 15) {
            // Code 15 starts password authentication with primaryCertName and secondaryCertName.
            AuthRequests.startPasswordAuth(primaryCertName,
                    secondaryCertName, true);
        } else if (resultCode == 3) {
            showErrorDialog(getString(R.string.key_not_found));
        } else if (resultCode == 4) {
            if (verifyCode != null) {
                CertManager.getInstance().startPinVerify(certId,
                        slotIndex, verifyCode, false);
            } else {
                showProgressDialog(false);
            }
        } else if (resultCode == 6) {
            AppSettings.getInstance().userName =
                    verifyCode;
            if (CertManager.getInstance().certExists(certId, isInitialized,
                    isPasswordAuth, slotIndex, slotNumber)) {
                connectByCertInfo();
            } else {
                showErrorDialog(getString(R.string.cert_not_found));
            }
        } else if (resultCode == 9) {
            // Code 9 shows the PIN dialog with the password_error message; the code 4 path shows
            // it without that message.
            showProgressDialog(true);
        } else if (resultCode == 10) {
            showErrorDialog(getString(R.string.pin_wrong));
        } else if (resultCode == 12) {
            showErrorDialog(getString(R.string.key_not_found));
        } else if (resultCode == 11) {
            showErrorDialog(getString(R.string.pin_verify_failed));
        } else {
            // Any code not handled above is logged and closes the activity.
            Log.e("BaseLoginFragment", "Check Key info failed!");
            this.finish();
        }
    }

    public final void showErrorDialog(String message) {
        // The dialog is cancelable, and its confirm action goes to a ClickHandler that gets action
        // 6 and the dialog itself.
        ConfirmDialog dialog = new ConfirmDialog(this,
                2);
        dialog.title = getString(R.string.dialog_title_prompt);
        dialog.message = message;
        dialog.cancelable = true;
        dialog.confirmListener = new ClickHandler(this
                , 6, dialog);
        dialog.show();
    }

    /**
     * The dialog is stored in progressDialog so that onResult can dismiss it.
     * AutoConnectClickListener receives 0 for confirm and 1 for cancel.
     */
    public final void showProgressDialog(boolean isLogin) {
        progressDialog = new LoadingDialog2(this);
        progressDialog.title = getString(R.string.pin_dialog_title);
        if (isLogin) {
            progressDialog.setMessage(getString(R.string.password_error));
        }
        progressDialog.cancelable = true;
        progressDialog.confirmListener = new AutoConnectClickListener(this, 0);
        progressDialog.cancelListener = new AutoConnectClickListener(this, 1);
        progressDialog.show();
    }

    @Override
    public final void setControllerInfoCallback(LVSDPService.SetControllerInfoRetCode code) {
        // The three failure codes close the activity. Success and SOFTRWARE_NEED_UPDATE both show
        // the same dialog, with a single ActionDispatcher serving as both of its listeners. Any
        // other code does nothing.
        switch (code) {
            case SETCONTROLLERINFO_RESOLVE_FAILED:
            case SETCONTROLLERINFO_UNREACHABLE:
            case SETCONTROLLERINFO_SEED_INVALID:
                this.finish();
                break;
            case SETCONTROLLERINFO_SUCCESS:
            case SETCONTROLLERINFO_SOFTRWARE_NEED_UPDATE:
                ActionDispatcher localActionDispatcher = new ActionDispatcher(2, this);
                new AlertDialogBuilder(this).show(localActionDispatcher, localActionDispatcher);
                break;
            default:
                break;
        }
    }

    @Override
    public final void authFailedCallback(int errorCode, String message) {

    }
}
