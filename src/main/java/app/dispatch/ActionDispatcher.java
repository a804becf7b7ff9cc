/*
 * Routes countdown ticks and finishes, no-argument actions and list-child edge measurements
 * through one object, whose int kind, fixed at construction, decides how target is cast and which
 * branch each method runs. During a countdown, onTick disables a resend or send button and writes
 * the seconds left into it, and onFinish re-enables it or swaps layouts back. run opens other
 * screens, starts password, certificate or SIM-quick authentication, switches tabs or opens system
 * pickers. childStart and childEnd measure along the horizontal axis for kind 0 and along the
 * vertical axis otherwise. The same kind value means different things in different methods: 0 is
 * horizontal measurement in the edge methods but cancellation in run.
 */
package app.dispatch;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import app.sdp.db.CertUseSetting;
import androidx.fragment.app.FragmentActivity;

import com.elnerel.etrust.R;
import com.elnerel.etrust.jalvelin.JalveLinMain;
import com.elnerel.etrust.ui.AutoConnectActivity;
import com.elnerel.etrust.ui.CertificatesManagerActivity;
import com.elnerel.etrust.ui.LoginActivity;
import com.elnerel.etrust.ui.PwdForgetActivity;
import com.elnerel.etrust.ui.SeedFileImportActivity;
import com.elnerel.etrust.ui.zxinglite.ScanQrCodeActivity;

import app.sdp.db.FormField;
import app.auth.ui.AuthRequests;
import login.KeyItemClickListener;
import app.auth.ui.HistoryListFragment;
import app.auth.ui.LoginButtonClickListener;
import app.auth.ui.VerificationFragment;
import app.auth.ui.SmsAuthFragment;
import app.auth.ui.TabSwitchClickListener;
import app.auth.ui.VerifyCodeFragment2;
import app.sdk.KeyType;
import app.antiphishing.AntiphishingCheck;
import app.auth.CertManager;
import app.auth.UpdateCallback;
import countdown.CountdownCallback;
import app.qrscan.ResultCallback;
import app.qrscan.ScanActivityClickListener;
import app.ui.VoidAction;
import app.validation.InputValidator;

import java.util.ArrayList;

/**
 * Shared callback implementation; {@code kind} selects which owner {@code target}
 * is and which behaviour each callback method runs for it.
 */
public final class ActionDispatcher
        implements ChildBoundsCallback, CountdownCallback, VoidAction {

    /**
     * Any value that no branch names falls to the default branch: a SmsAuthFragment resend
     * countdown in onTick and onFinish, vertical edges in childStart and childEnd, and the image
     * picker of ScanActivityClickListener in run.
     */
    public final int kind;
    /**
     * Must be the type that the chosen kind expects; a mismatch throws ClassCastException at the
     * first cast inside the method called.
     */
    public final Object target;

    /**
     * Neither argument is checked here, so a wrong kind or target pairing only shows up when a
     * callback runs.
     */
    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Runs when the countdown ends and puts controls back into the state where a new code can be
     * requested.
     */
    @Override
    public void onFinish() {
        switch (kind) {
            case 6: {
                SmsAuthFragment fragment = (SmsAuthFragment) target;
                // The SIM-shield countdown of the identity step: the step's type (LoginActivity's
                // identity logic type) picks the tip. Only these two types show a tip, but the
                // polling stops and login starts again for every type.
                String actionType = ((LoginActivity) fragment.i()).identityLogicType;
                if (actionType.equals("sim_shield_register_cert")) {
                    fragment.showErrorDialog(fragment.p(R.string.shield_timeout));
                } else if (actionType.equals("identity_login_for_update_cert")) {
                    fragment.showErrorDialog(fragment.p(R.string.update_cert_tip));
                }
                // Both steps run for every identity logic type, including those that show no tip.
                fragment.stopSimShieldPolling();
                fragment.resetAuthState();
                break;
            }
            case 8: {
                Log.i(VerifyCodeFragment2.TAG, "SMS count down finished");
                VerifyCodeFragment2 fragment = (VerifyCodeFragment2) target;
                // If the button was never assigned, finishing only writes the log line and changes
                // no view.
                if (fragment.sendCodeButton != null) {
                    fragment.sendCodeButton.setEnabled(true);
                    fragment.sendCodeButton.setText(R.string.send_sms);
                }
                break;
            }
            case 9: {
                PwdForgetActivity activity = (PwdForgetActivity) target;
                Log.i(activity.TAG, "SMS count down finished");
                // countingDown false and the disabled new-password field are the opposite of what
                // each tick sets, so the field is only editable while a countdown is running.
                activity.countingDown = false;
                activity.newPasswordInput.setEnabled(false);
                activity.sendCodeButton.setText(R.string.SDP_GET_CODE);
                activity.sendCodeButton.setEnabled(true);
                // The dark green text marks the button as usable again; onTick paints it gray
                // while the countdown runs.
                activity.sendCodeButton.setTextColor(androidx.camera.core.d_2.getColor(activity, R.color.sdp_text_dgreen_color));
                break;
            }
            case 11: {
                VerificationFragment fragment = (VerificationFragment) target;
                Log.i(fragment.logTag, "SMS count down finished");
                // When the countdown ends, the SIM quick layout comes back and the SMS code layout
                // is hidden.
                fragment.simQuickLayout.setVisibility(View.VISIBLE);
                fragment.smsCodeLayout.setVisibility(View.GONE);
                break;
            }
            // Restores the resend button's label and green color and makes it clickable again; a
            // missing button is skipped.
            default: {
                Log.i(SmsAuthFragment.TAG, "SMS count down finished");
                SmsAuthFragment fragment = (SmsAuthFragment) target;
                if (fragment.resendButton != null) {
                    fragment.resendButton.setEnabled(true);
                    fragment.resendButton.setText(R.string.resend);
                    fragment.resendButton.setTextColor(androidx.camera.core.d_2.getColor(fragment.i(), R.color.sdp_text_dgreen_color));
                }
                break;
            }
        }
    }

    /**
     * leftTime is the number of seconds still remaining; each branch writes it into a button or
     * label.
     */
    @Override
    public void onTick(int leftTime) {
        switch (kind) {
            case 6: {
                SmsAuthFragment fragment = (SmsAuthFragment) target;
                // Fills the countdown_seconds template with leftTime, so 30 puts 30 into its
                // placeholder; this branch sets only the text and leaves the button's enabled
                // state and color as they are.
                final String format = String.format(fragment.p(R.string.countdown_seconds), leftTime);
                fragment.resendButton.setText(format);
                break;
            }
            case 8: {
                VerifyCodeFragment2 fragment = (VerifyCodeFragment2) target;
                if (fragment.sendCodeButton != null) {
                    fragment.sendCodeButton.setEnabled(false);
                    // Shows the resend_countdown text with leftTime and keeps the button disabled
                    // on every tick.
                    fragment.sendCodeButton.setText(fragment.o().getString(R.string.resend_countdown, leftTime));
                }
                break;
            }
            case 9: {
                PwdForgetActivity activity = (PwdForgetActivity) target;
                // Every tick sets the flag, enables the password field, grays the button and
                // disables it again, so this state holds even if the countdown started without any
                // other setup.
                activity.countingDown = true;
                activity.newPasswordInput.setEnabled(true);
                activity.sendCodeButton.setTextColor(androidx.camera.core.d_2.getColor(activity, R.color.sdp_text_gray_color));
                activity.sendCodeButton.setText(activity.getString(R.string.resend_countdown, leftTime));
                activity.sendCodeButton.setEnabled(false);
                break;
            }
            case 11: {
                TextView simQuickTipText = ((VerificationFragment) target).simQuickTipText;
                if (simQuickTipText != null) {
                    // Shows the plain seconds with an "s" suffix, for example "15s" for leftTime
                    // 15; a missing label is skipped.
                    simQuickTipText.setText(leftTime + "s");
                }
                break;
            }
            default: {
                // Disables the resend button, paints it gray and shows resend_countdown with
                // leftTime; a missing button is skipped.
                SmsAuthFragment fragment = (SmsAuthFragment) target;
                if (fragment.resendButton != null) {
                    fragment.resendButton.setEnabled(false);
                    fragment.resendButton.setTextColor(androidx.camera.core.d_2.getColor(fragment.i(), R.color.sdp_text_gray_color));
                    fragment.resendButton.setText(fragment.o().getString(R.string.resend_countdown, leftTime));
                }
                break;
            }
        }
    }

    // End edge of a child including its decoration insets and margin
    public int childEnd(View view) {
        // Kind 0 measures horizontally from the right edge and any other kind vertically from the
        // bottom; for example right 200, right inset 4 and right margin 8 give 212.
        switch (kind) {
            case 0: {
                ListLayoutParams lp = (ListLayoutParams) view.getLayoutParams();
                return view.getRight() + lp.decorInsets.right + lp.rightMargin;
            }
            default: {
                ListLayoutParams lp = (ListLayoutParams) view.getLayoutParams();
                return view.getBottom() + lp.decorInsets.bottom + lp.bottomMargin;
            }
        }
    }

    // Start edge of a child including its decoration insets and margin
    public int childStart(View view) {
        // Insets and margin are subtracted so the start lies outside the child's decoration; for
        // example left 10, left inset 2 and left margin 3 give 5.
        switch (kind) {
            case 0: {
                ListLayoutParams lp = (ListLayoutParams) view.getLayoutParams();
                return view.getLeft() - lp.decorInsets.left - lp.leftMargin;
            }
            default: {
                ListLayoutParams lp = (ListLayoutParams) view.getLayoutParams();
                return view.getTop() - lp.decorInsets.top - lp.topMargin;
            }
        }
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                UpdateCallback task = (UpdateCallback) target;
                // A null target makes this kind do nothing.
                if (task != null) {
                    task.onCancel();
                }
                break;
            }
            case 1:
                ((AntiphishingCheck) target).start();
                break;
            case 2: {
                AutoConnectActivity activity = (AutoConnectActivity) target;
                // isConnecting is set before any work, so a second run while connecting, or one on
                // a finishing activity, does nothing; this method never sets it back to false.
                if (!activity.isConnecting && !activity.isFinishing()) {
                    activity.isConnecting = true;
                    // Type 1 takes the saved-password path and type 2 the certificate path; any
                    // other type only sets isConnecting.
                    int authType = activity.certInfoManager.getAuthType(activity.controllerHost);
                    String tag = activity.TAG;
                    if (authType == 1) {
                        // Only the first saved entry is used; an empty list logs and leaves the
                        // activity open.
                        ArrayList list = activity.certInfoManager.getUsers(activity.controllerHost);
                        if (list.size() == 0) {
                            Log.e(tag, tag + ",password auth,username and password is not exist,exit!!!");
                        } else {
                            activity.primaryCertName = ((FormField) list.get(0)).userName;
                            // The password is also kept in secondaryCertName, which is the second
                            // argument to startPasswordAuth below.
                            String password = activity.secondaryCertName = ((FormField) list.get(0)).password;
                            if (activity.primaryCertName != null && password != null) {
                                boolean rememberPassword = ((FormField) list.get(0)).rememberPassword;
                                boolean autoLogin = ((FormField) list.get(0)).autoLogin;
                                StringBuilder builder;
                                // Auto login needs both rememberPassword and autoLogin; if either
                                // is false the reason is logged and the activity finishes, while
                                // starting auth returns before that finish.
                                if (!rememberPassword) {
                                    builder = new StringBuilder();
                                    builder.append(tag);
                                    builder.append(",not remeberpassword,exit!!!");
                                } else {
                                    if (autoLogin) {
                                        AuthRequests.startPasswordAuth(activity.primaryCertName, activity.secondaryCertName, true);
                                        return;
                                    }
                                    builder = new StringBuilder();
                                    builder.append(tag);
                                    builder.append(",not automaticlogin,exit!!!");
                                }
                                Log.e(tag, builder.toString());
                                activity.finish();
                            } else {
                                Log.e(tag, tag + ",password auth,username or password is null,exit!!!");
                            }
                        }
                    } else if (activity.certInfoManager.getAuthType(activity.controllerHost) == 2) {
                        // Certificate path: without autoLogin the activity finishes; otherwise the
                        // key type decides between a direct connection and key verification.
                        CertUseSetting certUseInfo = activity.certInfoManager.getCertUseSetting();
                        if (!certUseInfo.autoLogin) {
                            Log.e(tag, tag + ",not automaticlogin,exit!!!");
                            activity.finish();
                        } else {
                            // Once initialized, only LOCAL_SM2 connects directly; before that,
                            // every type except EXTERNAL_RSA_SIGN and EXTERNAL_RSA_ENC connects
                            // directly, and all other cases go on to key verification.
                            if (activity.isInitialized) {
                                if (certUseInfo.keyType == KeyType.LOCAL_SM2) {
                                    activity.connectByCertInfo();
                                    return;
                                }
                            } else {
                                KeyType keyType = certUseInfo.keyType;
                                if (keyType != KeyType.EXTERNAL_RSA_SIGN && keyType != KeyType.EXTERNAL_RSA_ENC) {
                                    activity.connectByCertInfo();
                                    return;
                                }
                            }
                            String certName = certUseInfo.certName1;
                            // A null certName1 logs and stops here without finishing the activity.
                            if (certName == null) {
                                Log.e(tag, tag + ",CertUseInfo certname1 is null,exit!!!");
                            } else {
                                // certName1 becomes verifyCode and is split by InputValidator into
                                // slot index and slot number; the activity is registered with
                                // CertManager before startKeyVerify so that it receives the
                                // outcome.
                                activity.verifyCode = certName;
                                activity.slotIndex = InputValidator.firstPart(certName);
                                activity.slotNumber = InputValidator.secondPart(certName);
                                CertManager.getInstance().registerCallback(activity);
                                CertManager.getInstance().startKeyVerify(activity.certId, false);
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                KeyItemClickListener listener = (KeyItemClickListener) target;
                // Cases 3 and 4 both build an intent for JalveLinMain; case 3 passes request code
                // 100 with it, while case 4 passes the intent alone.
                final FragmentActivity activity = listener.fragment.i();
                Intent intent = new Intent(activity, JalveLinMain.class);
                listener.fragment.S(intent, 100);
                break;
            }
            case 4: {
                KeyItemClickListener listener = (KeyItemClickListener) target;
                final FragmentActivity activity = listener.fragment.i();
                Intent intent = new Intent(activity, JalveLinMain.class);
                listener.fragment.R(intent);
                break;
            }
            case 5: {
                TabSwitchClickListener listener = (TabSwitchClickListener) target;
                CertificatesManagerActivity activity = (CertificatesManagerActivity) listener.activity;
                // Paints the right tab as selected and the left as normal, then places
                // secondFragment in the landure_mgr_fragment container.
                activity.leftTab.setBackgroundResource(R.drawable.tab_normal_bg);
                activity.leftTab.setTextColor(Color.parseColor("#8f97a1"));
                activity.rightTab.setBackgroundResource(R.drawable.left_bg_selected);
                activity.rightTab.setTextColor(Color.parseColor("#27405a"));
                activity.transaction.j(R.id.landure_mgr_fragment, activity.secondFragment);
                // e() is called only when tabOffset differs from the recorded selection; storing
                // tabOffset afterwards makes a repeated click on the same tab skip it.
                if (activity.tabOffset != activity.selectedTab) {
                    activity.transaction.e();
                }
                activity.selectedTab = activity.tabOffset;
                break;
            }
            case 7: {
                HistoryListFragment fragment = (HistoryListFragment) target;
                final FragmentActivity activity = fragment.i();
                // Opens JalveLinMain with request code 1.
                fragment.S(new Intent(activity, JalveLinMain.class), 1);
                break;
            }
            case 10: {
                // The SDK version is only logged; the document picker accepts any MIME type and
                // answers with request code 2.
                final int sdkVersion = Build.VERSION.SDK_INT;
                SeedFileImportActivity activity = (SeedFileImportActivity) target;
                Log.i(activity.logTag, "The build version is:" + sdkVersion);
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("*/*");
                activity.startActivityForResult(intent, 2);
                break;
            }
            case 12: {
                VerificationFragment fragment = ((LoginButtonClickListener) target).fragment;
                // The typed code is sent only while the verify-code layout is visible; otherwise
                // an empty code goes with the login name.
                if (fragment.verifyCodeLayout.getVisibility() == View.VISIBLE) {
                    AuthRequests.startSimQuickAuth(fragment.loginName, fragment.verifyCodeInput.getText().toString(), false);
                } else {
                    AuthRequests.startSimQuickAuth(fragment.loginName, "", false);
                }
                break;
            }
            default: {
                // 调用系统相册-选择图片
                ScanQrCodeActivity activity = ((ScanActivityClickListener) target).activity;
                // Request code 45058 identifies the image chooser result when it returns to the
                // activity.
                ResultCallback scanCallback = ScanQrCodeActivity.callback;
                Intent intent = new Intent();
                /* 开启Pictures画面Type设定为image */
                intent.setAction(Intent.ACTION_PICK);
                intent.setType("image/*");
                /* 取得相片后返回本画面 */
                activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.choose_image)), 45058);
                break;
            }
        }
    }
}
