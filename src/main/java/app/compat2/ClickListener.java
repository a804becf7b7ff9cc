/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. The constructor
 * stores an integer kind and a target object, and onClick switches on kind, casts target to the
 * type that branch expects and runs that screen's action. Actions range from closing an activity
 * or dismissing a dialog to validating form fields before starting authentication through
 * LVSDPService or AuthRequests. Nothing checks that kind and target match, so a wrong pairing only
 * shows up as a ClassCastException at click time. The typed constructors at the end pin the kind
 * for the form screens, and any kind without its own case falls to default.
 */
package app.compat2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.elnerel.etrust.R;
import com.elnerel.etrust.jalvelin.CertFileList;
import com.elnerel.etrust.jalvelin.JalveLin;
import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.data.profile.TerminalRegisterInfo;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.ui.LogActivity;
import com.elnerel.etrust.ui.LoginActivity;
import com.elnerel.etrust.ui.LoginInfoActivity;
import com.elnerel.etrust.ui.MultiLanguageActivity;
import com.elnerel.etrust.ui.MyAdvanceSettingActivity;
import com.elnerel.etrust.ui.MyBaseSettingActivity;
import com.elnerel.etrust.ui.PrivacyActivity;
import com.elnerel.etrust.ui.SSOListActivity;
import com.elnerel.etrust.ui.SeedSelectFromOtherActivity;
import com.elnerel.etrust.ui.TerminalInfoRegisterActivity;
import com.elnerel.etrust.ui.sdpcustom.SdpRadioGroup;

import app.auth.UpdateChecker;
import app.auth.ui.AuthRequests;
import app.auth.ui.LoginFragment;
import app.auth.ui.LoginFragment2;
import app.auth.ui.SmsAuthFragment;
import app.auth.ui.VerifyCodeFragment;
import app.auth.ui.VerifyCodeFragment2;
import app.auth.ui.VerifyLoginFragment;

import app.compat3.ClickableItemView;
import app.compat3.ExpandedMenuPresenter;

import device.DeviceUtil;
import app.dialog.DialogHelper;
import app.menu.CollapsibleMenuItem;
import app.util.ArgUtil;
import app.validation.InputValidator;
import dialogs.ProgressDialog;

/** Shared click listener; {@code kind} selects which target and action are handled. */
public final class ClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. It is not final, so assigning it later changes what the same
     * listener does on the next click.
     */
    public int kind;
    /**
     * The object the chosen branch casts and acts on. Its required type depends on kind: kind 0
     * needs a DialogController, kind 6 an UpdateChecker, and default a ProgressDialog.
     */
    public final Object target;

    /**
     * Accepts any pairing without checks. A kind outside 0 to 22, including a negative one,
     * reaches the default branch.
     */
    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch(this.kind) {
            // Posts message what=1 with the dialog as obj. DialogController's WeakHandler handles
            // what 1 by dismissing obj, so the dismiss runs later on that handler's thread instead
            // of inside this click.
            case 0: {
                DialogController controller = (DialogController) this.target;
                Button button = controller.positiveButton;
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                return;
            }
            case 1:
                ((ClickableItemView) view).getClass();
                throw null;
            // Collapses the toolbar's currently expanded item. Both the presenter read from L and
            // its current item may be null, and either null leaves the click with no effect.
            case 2: {
                CollapsibleMenuItem item = null;
                ExpandedMenuPresenter presenter = ((Toolbar) this.target).L;
                if (presenter != null) {
                    item = presenter.currentExpandedItem;
                }
                if (item != null) {
                    item.collapseActionView();
                }
                return;
            }
            // Flips L0 between 2 and 1 by calling U with the other value. Any other value of L0
            // makes the click do nothing.
            case 3: {
                com.google.android.material.datepicker.m_2 calendar = (com.google.android.material.datepicker.m_2) this.target;
                int selector = calendar.L0;
                if (selector == 2) {
                    calendar.U(1);
                } else if (selector == 1) {
                    calendar.U(2);
                }
                return;
            }
            case 4:
                ((CertFileList) this.target).finish();
                return;
            // Only reports the cancelled status through the string resource. Nothing else on the
            // installer is reset here.
            case 5: {
                JalveLin installer = (JalveLin) this.target;
                installer.showStatus(R.string.cert_install_cancelled);
                return;
            }
            // Order matters here: the service download is cancelled first, then the progress
            // dialog is dismissed and its field set to null, and only then is cancelUpdate called,
            // so cancelUpdate sees progressDialog already null.
            case 6: {
                LVSDPService service = LVSDPService.getInstance();
                service.cancelSoftwareUpdateDownload();
                UpdateChecker checker = (UpdateChecker) this.target;
                checker.progressDialog.dismiss();
                checker.progressDialog = null;
                checker.cancelUpdate();
                return;
            }
            // Opens the log screen and clears any recorded auth error. It then dismisses the
            // shared static DialogHelper dialog if one exists, and nulling the field makes later
            // checks see no dialog instead of a dismissed one.
            case 7: {
                Context context = (Context) this.target;
                context.startActivity(new Intent(context, LogActivity.class));
                AuthStateManager.getStateManager().clearAuthError();
                Dialog dialog = DialogHelper.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    DialogHelper.dialog = null;
                }

                return;
            }
            // Stores the trimmed token input in savedAccount. An empty value shows token_empty and
            // stops; otherwise authStart gets a non-first-login dynamic-token bundle carrying it.
            // For example, input " 123456 " is sent as "123456".
            case 8: {
                LoginFragment fragment = (LoginFragment) this.target;
                fragment.savedAccount = fragment.loginInput.getText().toString().trim();
                if (fragment.savedAccount.isEmpty()) {
                    DialogHelper.showMessage(fragment.i(), fragment.p(R.string.token_empty));
                    return;
                }

                String token = fragment.savedAccount;
                Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", false, "key_authtype", "authenticatetype_dynamictoken");
                bundle.putString("key_dynamictoken", token);
                LVSDPService.getInstance().authStart(bundle);
                return;
            }
            // Stops the countdown, then clears the auth state before setting NEED_LOGIN_AGAIN, so
            // NEED_LOGIN_AGAIN is the state left behind.
            case 9: {
                LoginFragment2 fragment = (LoginFragment2) this.target;
                Log.i("k0", "enter dealWithBack");
                fragment.stopSimShieldCountDown();
                fragment.authStateManager.clearAuthState();
                fragment.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
                return;
            }
            // Kinds 10, 12 to 14 and 16 to 18 only finish their target activity, with no other
            // side effects.
            case 10:
                ((LoginInfoActivity)this.target).finish();
                return;
            // Branches on the clicked view's id. The send button sends an SMS for loginName with
            // the trimmed accountInput text stored in hintText, the login button verifies the
            // trimmed codeInput text stored in statusText, and any other id does nothing. Each
            // path stops with its own message when its trimmed input is empty.
            case 11: {
                int id = view.getId();
                if (id == R.id.check_send_btn) {
                    VerifyCodeFragment2 fragment = (VerifyCodeFragment2)this.target;
                    fragment.hintText = fragment.accountInput.getText().toString().trim();
                    if (fragment.hintText.isEmpty()) {
                        DialogHelper.showMessage(fragment.i(), fragment.p(R.string.verify_code_empty));
                        return;
                    }

                    AuthRequests.sendMasterSms(fragment.loginName, fragment.hintText, false);
                    return;
                }

                if (id != R.id.auth_login_btn) {
                    return;
                }

                VerifyCodeFragment2 fragment = (VerifyCodeFragment2)this.target;
                fragment.statusText = fragment.codeInput.getText().toString().trim();
                if (fragment.statusText.isEmpty()) {
                    DialogHelper.showMessage(fragment.i(), fragment.p(R.string.sms_code_empty));
                    return;
                }

                AuthRequests.verifyMasterSms(fragment.statusText);
                return;
            }
            case 12:
                ((MultiLanguageActivity)this.target).finish();
                return;
            case 13:
                ((MyAdvanceSettingActivity)this.target).finish();
                return;
            case 14:
                ((MyBaseSettingActivity)this.target).finish();
                return;
            // Checks run in a fixed order: empty account, account format, null or empty password,
            // password format, then the code field. The first failure shows its message and ends
            // the click. The account text is not trimmed, so surrounding spaces reach
            // isValidAccount.
            case 15: {
                VerifyLoginFragment fragment = (VerifyLoginFragment)this.target;
                fragment.accountName = fragment.accountInput.getText().toString();
                if (fragment.accountName.isEmpty()) {
                    DialogHelper.showMessage(fragment.i(), fragment.p(R.string.account_empty));
                    return;
                }

                if (InputValidator.isValidAccount(fragment.accountName)) {
                    // The password is taken from the passwordValue field, not read from a view at
                    // click time, so it must already be set. Null counts as empty.
                    String password = fragment.passwordValue;
                    if (password != null && !password.isEmpty()) {
                        if (InputValidator.isValidPassword(fragment.passwordValue)) {
                            // When the code layout is INVISIBLE or GONE, plain
                            // username/password auth runs; when it is visible, a non-empty code is
                            // required.
                            if (fragment.verifyCodeLayout.getVisibility() != View.VISIBLE) {
                                // Saves the password to the controller profile before starting
                                // plain password auth. The code-based path below does not save it.
                                ControllerProfile.getControllerProfile().setPassword(fragment.passwordValue);
                                AuthRequests.startPasswordAuth(fragment.accountName, fragment.passwordValue, false);
                                return;
                            }

                            fragment.verifyCodeValue = fragment.verifyCodeInput.getText().toString().trim();
                            if (fragment.verifyCodeValue.isEmpty()) {
                                DialogHelper.showMessage(fragment.i(), fragment.p(R.string.verify_code_empty));
                                return;
                            }

                            AuthRequests.startPasswordVerifyCodeAuth(fragment.accountName, fragment.passwordValue, fragment.verifyCodeValue, false);
                            return;
                        }

                        DialogHelper.showMessage(fragment.i(), fragment.p(R.string.format_invalid));
                        return;
                    }

                    DialogHelper.showMessage(fragment.i(), fragment.p(R.string.password_empty));
                    return;
                }

                DialogHelper.showMessage(fragment.i(), fragment.p(R.string.account_format_invalid));
                return;
            }
            case 16:
                ((PrivacyActivity)this.target).finish();
                return;
            case 17:
                ((SSOListActivity)this.target).finish();
                return;
            case 18:
                ((SeedSelectFromOtherActivity)this.target).finish();
                return;
            // Passes the fixed terms address and the terms_title string to DeviceUtil.openWebPage.
            case 19: {
                LoginFragment2 fragment = (LoginFragment2)this.target;
                DeviceUtil.openWebPage(fragment.i(), 0, "https://portal.example/simpub/simkeyzh", fragment.p(R.string.terms_title));
                return;
            }
            // Handles two buttons. The login button submits the trimmed SMS code stored in
            // lastInput, the resend button sends an authenticatetype_sendsms request, and any
            // other id is ignored.
            case 20: {
                int id = view.getId();
                if (id == R.id.auth_login_btn) {
                    SmsAuthFragment fragment = (SmsAuthFragment)this.target;
                    fragment.lastInput = fragment.codeInput.getText().toString().trim();
                    if (fragment.lastInput.isEmpty()) {
                        DialogHelper.showMessage(fragment.i(), fragment.p(R.string.sms_code_empty));
                        return;
                    }

                    // The result of i() is cast to LoginActivity, and its identityLogicActive flag
                    // picks the request. When true, the bundle is marked first-login and carries
                    // key_verifyuseridentity=true. When false or when there is no host, a plain
                    // non-first-login SMS auth is sent.
                    LoginActivity activity = (LoginActivity)fragment.i();
                    boolean verifyIdentity = false;
                    if (activity != null) {
                        verifyIdentity = activity.identityLogicActive;
                    }

                    if (verifyIdentity) {
                        Log.i("SmsAuthFragment", "indentiy");
                        String code = fragment.lastInput;
                        Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", true, "key_authtype", "authenticatetype_sms");
                        bundle.putString("key_sms", code);
                        bundle.putBoolean("key_verifyuseridentity", true);
                        LVSDPService.getInstance().authStart(bundle);
                        return;
                    }

                    Log.i("SmsAuthFragment", "auth");
                    String code = fragment.lastInput;
                    Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", false, "key_authtype", "authenticatetype_sms");
                    bundle.putString("key_sms", code);
                    LVSDPService.getInstance().authStart(bundle);
                    return;
                }

                if (id != R.id.resend_button) {
                    return;
                }

                Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", false, "key_authtype", "authenticatetype_sendsms");
                LVSDPService.getInstance().authStart(bundle);
                return;
            }
            // Rebuilds pendingValue from the registered fields in list order, then submits it with
            // loggedIn and finishes the activity. A required field left empty shows a toast with
            // its label plus is_required and returns without submitting. An optional empty field
            // is skipped, and an unknown type ends the click with nothing submitted.
            case 21: {
                TerminalInfoRegisterActivity activity = (TerminalInfoRegisterActivity)this.target;
                activity.pendingValue = null;

                // Collects every field as "label=encodedValue", joined by ';'
                for(int index = 0; index < activity.registerInfos.size(); ++index) {
                    // Each field's row is looked up by a tag equal to the info's name, and its
                    // label is read from that row.
                    View item = activity.container.findViewWithTag(((TerminalRegisterInfo)activity.registerInfos.get(index)).getName());
                    TextView label = (TextView)item.findViewById(R.id.register_input_title);
                    String type = ((TerminalRegisterInfo)activity.registerInfos.get(index)).getType();
                    String required = ((TerminalRegisterInfo)activity.registerInfos.get(index)).getRequired();
                    int fieldType;
                    // Maps the declared type to a branch. textarea and text share the free-text
                    // path, select reads a spinner, radio reads a radio group and checkbox reads a
                    // checkbox container; any other type becomes -1.
                    switch(type) {
                        case "textarea":
                            fieldType = 0;
                            break;
                        case "select":
                            fieldType = 1;
                            break;
                        case "text":
                            fieldType = 2;
                            break;
                        case "radio":
                            fieldType = 3;
                            break;
                        case "checkbox":
                            fieldType = 4;
                            break;
                        default:
                            fieldType = -1;
                    }

                    String encoded;
                    if (fieldType == 0 || fieldType == 2) {
                        String input = ((EditText)item.findViewById(R.id.register_input_box)).getText().toString();
                        if (required.equals("on") && input.isEmpty()) {
                            Toast.makeText(TrustAccessApp.appContext, label.getText().toString() + activity.getString(R.string.is_required), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (input.isEmpty()) {
                            continue;
                        }

                        // Free text is Base64-encoded from its bytes in the platform default
                        // charset. The other types go through InputValidator.encodeValue instead.
                        encoded = Base64.encodeToString(input.getBytes(), 2);
                    } else if (fieldType == 1) {
                        // A select field has no required or empty check, and the spinner must have
                        // a selected item for toString to succeed.
                        String selected = ((Spinner)item.findViewById(R.id.register_input_spinner)).getSelectedItem().toString();
                        encoded = InputValidator.encodeValue(selected);
                    } else if (fieldType == 3) {
                        SdpRadioGroup group = (SdpRadioGroup)item.findViewById(R.id.terminalinfo_radio_container);
                        // getCheckedRadioButtonId returns -1 when no button is checked, and
                        // findViewById returns null for that id. The field then counts as empty.
                        RadioButton checked = (RadioButton)group.findViewById(group.getCheckedRadioButtonId());
                        if (required.equals("on") && (checked == null || checked.getText() == null || checked.getText().toString().isEmpty())) {
                            Toast.makeText(TrustAccessApp.appContext, label.getText().toString() + activity.getString(R.string.is_required), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (checked == null || checked.getText() == null || checked.getText().toString().isEmpty()) {
                            continue;
                        }

                        encoded = InputValidator.encodeValue(checked.getText().toString());
                    } else if (fieldType == 4) {
                        LinearLayout layout = (LinearLayout)item.findViewById(R.id.terminalinfo_checkbox_container);
                        // selectedValues is reset before collectCheckedValues runs, so a value
                        // from an earlier checkbox field cannot carry into this one. The code
                        // treats null afterwards as nothing chosen.
                        activity.selectedValues = null;
                        activity.collectCheckedValues(layout);
                        if (required.equals("on") && activity.selectedValues == null) {
                            Toast.makeText(TrustAccessApp.appContext, label.getText().toString() + activity.getString(R.string.is_required), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (activity.selectedValues == null) {
                            continue;
                        }

                        encoded = InputValidator.encodeValue(activity.selectedValues);
                    } else {
                        return;
                    }

                    // Entries are joined with ';' and no trailing separator; labels and values are
                    // not escaped. For example, labels Name and Dept with encoded values e1 and e2
                    // give "Name=e1", then "Name=e1;Dept=e2".
                    String prefix;
                    if (activity.pendingValue == null) {
                        prefix = "";
                    } else {
                        prefix = activity.pendingValue + ";";
                    }

                    activity.pendingValue = prefix + label.getText().toString() + "=" + encoded;
                }

                // If every field was skipped, pendingValue is still null when it is submitted.
                AuthRequests.collectTerminalInfo(activity.pendingValue, activity.loggedIn);
                activity.finish();
                return;
            }
            // Builds the Bundle directly, so unlike the other auth requests it carries no
            // key_isfristloginauth entry. An empty trimmed challenge code shows
            // challenge_code_empty instead, using k() rather than i() as the message context.
            case 22: {
                VerifyCodeFragment fragment = (VerifyCodeFragment)this.target;
                fragment.verifyCode = fragment.verifyCodeInput.getText().toString().trim();
                if (fragment.verifyCode.isEmpty()) {
                    DialogHelper.showMessage(fragment.k(), fragment.p(R.string.challenge_code_empty));
                    return;
                }

                String challenge = fragment.verifyCode;
                Bundle bundle = new Bundle();
                bundle.putString("key_authtype", "authenticatetype_usernamepasswordchallenge");
                bundle.putString("key_passwordchallenge", challenge);
                LVSDPService.getInstance().authStart(bundle);
                return;
            }
            // Reached by every kind without its own case, including negatives and values above 22.
            default:
                ((ProgressDialog)this.target).dismiss();
        }
    }

    /**
     * These typed constructors pin the kind for the form screens handled above. Other kinds are
     * created through ClickListener(int, Object).
     */
    public ClickListener(TerminalInfoRegisterActivity activity) {
        this(21, activity);
    }

    public ClickListener(LoginFragment fragment) {
        this(8, fragment);
    }

    public ClickListener(VerifyCodeFragment2 fragment) {
        this(11, fragment);
    }

    public ClickListener(VerifyLoginFragment fragment) {
        this(15, fragment);
    }

    public ClickListener(SmsAuthFragment fragment) {
        this(20, fragment);
    }

    public ClickListener(VerifyCodeFragment fragment) {
        this(22, fragment);
    }
}
