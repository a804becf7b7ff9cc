/*
 * Drives the login screen from AuthStateManager callbacks. authSuccessCallback maps each reported
 * AuthState to a progress dialog, a prompt, a navigation step, or a fragment looked up in
 * fragmentByState and built by createFragment. authFailedCallback filters error codes before
 * showing an error dialog. onCreate shows the fragment class saved by onSaveInstanceState, or one
 * chosen from the current auth state, and only then registers as a listener; onDestroy
 * unregisters. Dialogs live in shared fields: showStatusDialog reuses statusDialog, and the
 * dismiss methods null the fields so later calls start fresh.
 */
package com.elnerel.etrust.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.elnerel.etrust.R;
import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthStateListener;

import app.auth.ui.AuthSettingsFragment;
import app.auth.ui.AuthStateFragment;
import app.auth.ui.CertSignFragment;
import app.auth.ui.SmsAuthFragment;
import uihelper.LocaleContextWrapper;
import login.LoginDialogClickListener;
import app.auth.ui.LoginErrorClickListener;
import app.auth.ui.LoginFragment;
import app.auth.ui.LoginFragment2;
import app.auth.ui.LoginOptionsFragment;
import app.auth.ui.ConnectFragment;
import app.auth.ui.ModifyPasswordFragment;
import app.auth.ui.VerificationFragment;
import app.auth.ui.StateMessageMap;
import app.auth.ui.TerminalRegisterFragment;
import app.auth.ui.VerifyCodeFragment;
import app.auth.ui.VerifyCodeFragment2;
import app.auth.ui.VerifyLoginFragment;

import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;

import java.util.EnumMap;
import java.util.Locale;

import device.DeviceUtil;
import dispatch.ActivityResultDispatcher;
import prefs.AppPrefs;
import app.util.ArgUtil;

public class LoginActivity extends FragmentActivity implements AuthStateListener {

    /**
     * Cached support fragment manager, filled lazily by onCreate and showFragment before use.
     */
    public FragmentManager fragmentManager;

    /**
     * Set only by showStatusDialog to the same dialog as statusDialog; dismissStatusDialog clears
     * both together.
     */
    public LoadingDialog currentDialog;

    public LoadingDialog statusDialog;
    /**
     * Prompt or error dialog; both callbacks dismiss it first, before possibly creating a new one.
     */
    public ConfirmDialog alertDialog;

    /**
     * Maps states that need user input to the fragment class to show; several base-auth states
     * share AuthSettingsFragment. States without an entry only produce a log line in
     * authSuccessCallback's default branch.
     */
    public final EnumMap<AuthState, Class> fragmentByState = new EnumMap<AuthState, Class>(AuthState.class);

    public LoginActivity() {
        fragmentByState.put(AuthState.NEED_SWITCH_CONTROLLER, ConnectFragment.class);
        fragmentByState.put(AuthState.NEED_LOGIN_AGAIN, AuthSettingsFragment.class);

        fragmentByState.put(AuthState.NEED_BASE_PASSWORD_AUTH, AuthSettingsFragment.class);
        fragmentByState.put(AuthState.NEED_BASE_CERT_AUTH, AuthSettingsFragment.class);
        fragmentByState.put(AuthState.NEED_BASE_SIMQUICK_AUTH, AuthSettingsFragment.class);

        fragmentByState.put(AuthState.NEED_PASSWORD_AUTH, VerifyLoginFragment.class);
        fragmentByState.put(AuthState.NEED_USERNAMEPASSWORD_CHALLENGE_AUTH, VerifyCodeFragment.class);
        fragmentByState.put(AuthState.NEED_CERT_AUTH, CertSignFragment.class);
        fragmentByState.put(AuthState.NEED_DYNAMIC_TOKEN, LoginFragment.class);
        fragmentByState.put(AuthState.NEED_SMS_AUTH, SmsAuthFragment.class);
        fragmentByState.put(AuthState.NEED_COMMIT_TERMINAL_INFO, TerminalRegisterFragment.class);
        fragmentByState.put(AuthState.NEED_MODIFY_PASSWORD, ModifyPasswordFragment.class);
        fragmentByState.put(AuthState.NEED_SIMQUICK_AUTH, VerificationFragment.class);
        fragmentByState.put(AuthState.ETRUST_NEED_SIMSHIELD_AUTH, LoginFragment2.class);
        fragmentByState.put(AuthState.ETRUST_NEED_MOBILETOKEN_AUTH, LoginOptionsFragment.class);
        fragmentByState.put(AuthState.NEED_MASTERSMS_AUTH, VerifyCodeFragment2.class);
    }

    public AuthStateManager authStateManager;

    /**
     * Set by showIdentityFragment and cleared on NEED_LOGIN_AGAIN; while set, authFailedCallback's
     * second check shows no dialog.
     */
    public boolean identityLogicActive = false;
    /**
     * Copied from the bundle's identity_logic_for_type entry, so it becomes null when the bundle
     * lacks that key.
     */
    public String identityLogicType = "";

    // Creates a new instance of the given fragment class; unknown classes fall back to ConnectFragment.
    public static AuthStateFragment createFragment(Class fragment) {
        // Matching is by exact class identity, so a subclass of a listed fragment also falls
        // through to ConnectFragment.
        if (fragment == ConnectFragment.class) {
            return new ConnectFragment();
        } else if (fragment == AuthSettingsFragment.class) {
            return new AuthSettingsFragment();
        } else if (fragment == VerifyLoginFragment.class) {
            return new VerifyLoginFragment();
        } else if (fragment == VerifyCodeFragment.class) {
            return new VerifyCodeFragment();
        } else if (fragment == CertSignFragment.class) {
            return new CertSignFragment();
        } else if (fragment == LoginFragment.class) {
            return new LoginFragment();
        } else if (fragment == SmsAuthFragment.class) {
            return new SmsAuthFragment();
        } else if (fragment == TerminalRegisterFragment.class) {
            return new TerminalRegisterFragment();
        } else if (fragment == ModifyPasswordFragment.class) {
            return new ModifyPasswordFragment();
        } else if (fragment == VerificationFragment.class) {
            return new VerificationFragment();
        } else if (fragment == LoginFragment2.class) {
            return new LoginFragment2();
        } else if (fragment == LoginOptionsFragment.class) {
            return new LoginOptionsFragment();
        } else if (fragment == VerifyCodeFragment2.class) {
            return new VerifyCodeFragment2();
        } else {
            return new ConnectFragment();
        }
    }

    /**
     * Closes both open dialogs first so each state starts from a clear screen, then logs the
     * state's message when StateMessageMap has one (-1 means none) before the switch acts.
     */
    @Override
    public final void authSuccessCallback(AuthState state, String msg) {
        Log.i("SDP", "LoginActivity:-------->state:" + state.name());
        dismissAlertDialog();
        dismissStatusDialog();

        // Leaving identity mode here lets later failures in the five codes of authFailedCallback's
        // second check show dialogs again.
        if (state == AuthState.NEED_LOGIN_AGAIN) {
            identityLogicActive = false;
        }

        int resID = new StateMessageMap().getAuthStateStringId(state);
        if (resID != -1) {
            androidx.camera.core.d_2.appendLog(getString(resID));
        }

        switch (state) {
        // These states need no screen change beyond the log line above.
        case NO_START:
        case ETRUST_START_LOGOUT:
        case AUTH_SUCCESS:
        case ETRUST_FINISH_GET_INTERGRATION:
        case CHECK_SESSION:
            break;
        // Progress states: show or update the single non-cancelable loading dialog with the
        // state's text.
        case CONNECTING_CONTROLLER:
        case GET_VERIFICATION_CODE_STATE:
        case BEGIN_TO_VERIFICATION_CODE_AUTH:
        case GET_INTERGRATION_XML:
        case BEGIN_TO_SEND_SMS_REQUEST:
        case BEGIN_TO_AUTH:
        case BEGIN_TO_GET_REGISTERINFO_AUTH:
        case BEGIN_TO_USERNAMEPASSWORD_CHALLENGE_AUTH:
        case BEGIN_TO_SMS_AUTH:
        case BEGIN_TO_PASSWORD_AUTH:
        case BEGIN_TO_CERT_AUTH:
        case BEGIN_GET_VERIFICATION_CODE_IMAGE:
        case ETRUST_START_GET_USER_ROLE_ACCESSRULE:
        case ETRUST_START_SUBMIT_USER_ROLE_ACCESSRULE_RESULT:
        case BEGIN_TO_SIMQUICK_AUTH:
        case BEGIN_TO_SIMSMS_AUTH:
        case ETRUST_BEGIN_PWDFORGET_SENDSMC:
        case ETRUST_BEGIN_PWDFORGET_VERIFYSMC:
        case ETRUST_BEGIN_PWDFORGET_RESET:
        case ETRUST_BEGIN_REGISTER_CERT:
        case ETRUST_BEGIN_DELAY_CERT:
        case ETRUST_START_GET_INTERGRATION:
        case BEGIN_TO_ENTERPRISE_WECHAT:
        case ETRUST_LOGIN_SUCCESS_START_PARSE_DEVICES_DOMAIN:
        case BEGIN_TO_MOBILETOKEN_AUTH:
        case ETRUST_BEGIN_SIMSHIELD_LOGIN:
            showStatusDialog(state);
            break;

        // Builds the log text the same way as showErrorMessage: one fixed auth code gets the
        // invalid-MFA string, otherwise the controller message, otherwise a prefix plus the code
        // as eight upper-case hex digits, e.g. code 255 gives prefix + 000000FF.
        case ETRUST_NEED_SIMSHIELD_REGISTER:
            String str = "";
            AuthState authState = authStateManager.getAuthState();
            if (authStateManager.getAuthCode() == -2147483620) {
                str = getString(R.string.mfa_auth_invalid);
                androidx.camera.core.d_2.appendLog(str);
            } else {
                if (msg != null) {
                    androidx.camera.core.d_2.appendLog(msg);
                } else {
                    str += getString(R.string.error_code_prefix) + String.format("%08X", authStateManager.getAuthCode());
                    androidx.camera.core.d_2.appendLog(str);
                }
            }

            // Offers registration: confirm and cancel both go to LoginDialogClickListener, with
            // different codes.
            alertDialog = new ConfirmDialog(this, 2);
            alertDialog.cancelable = true;
            alertDialog.title = getString(R.string.dialog_title_prompt);
            // Without a controller message the dialog shows the text built above.
            alertDialog.message = msg != null ? msg : str;
            alertDialog.confirmText = getString(R.string.register_button);
            alertDialog.confirmListener = new LoginDialogClickListener(this, 1);
            alertDialog.cancelListener = new LoginDialogClickListener(this, 2);
            alertDialog.show();
            break;
        // Final login step: logs the user name, saves the user, opens MainActivity and finishes
        // this activity so it leaves the back stack.
        case ETRUST_LOGIN_SUCCESS_FINISH_PARSE_DEVICES_DOMAIN:
            androidx.camera.core.d_2.appendLog("[" + ControllerProfile.getControllerProfile().getUserName() + "]" + getString(R.string.login_success));
            AuthSettingsFragment.saveUser(this);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
            break;
        // Starts a follow-up terminal auth through the service without user input; the bundle
        // marks it as not the first login auth.
        case NEED_TERMINAL_AUTH: {
            Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", false, "key_authtype", "authenticatetype_terminal");
            LVSDPService.getInstance().authStart(bundle);
            break;
        }
        case ENTERPRISE_WECHAT_APP_AUTH_STOP:
            dismissStatusDialog();
            break;
        // Any other state shows its mapped fragment; if the container already holds that exact
        // class nothing is replaced, so a repeated state does not rebuild the current screen.
        default:
            dismissStatusDialog();
            Class clazz = fragmentByState.get(state);

            if (clazz != null) {
                Log.i("SDP", "LoginActivity:------>Find fragment:" + clazz.getCanonicalName());

                Fragment fragment3 = mFragments.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
                if (fragment3 != null && fragment3.getClass() == clazz)
                    break;
                showFragment(createFragment(clazz));
            } else {
                Log.i("SDP", "LoginActivity:!!! Unable to handle the AuthState: " + state.name());
            }
            break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        authStateManager = AuthStateManager.getStateManager();

        setContentView(R.layout.activity_login);

        if (fragmentManager == null) {
            fragmentManager = mFragments.getSupportFragmentManager();
        }

        FragmentManager fragmentManager = mFragments.getSupportFragmentManager();

        Fragment currentFragment = fragmentManager.findFragmentById(R.id.login_fragment_container);

        // With saved state and a fragment already in the container, that fragment is kept and only
        // logged.
        if (savedInstanceState != null && currentFragment != null) {
            LVSDPService.getInstance().writeDebugLog("reuse Fragment：" + currentFragment.getClass());
        } else {
            AuthStateFragment targetFragment = null;

            if (savedInstanceState != null) {
                // Class name written by onSaveInstanceState; it is loaded by reflection only if it
                // is a Fragment subclass, and createFragment turns any unlisted class into
                // ConnectFragment.
                String className = savedInstanceState.getString("key_last_fragment_class");
                if (className != null && !className.isEmpty()) {
                    try {
                        Class fragmentClass = Class.forName(className);
                        if (Fragment.class.isAssignableFrom(fragmentClass)) {
                            targetFragment = createFragment(fragmentClass);
                        }
                    } catch (ClassNotFoundException e) {
                        Log.w("SDP", "LoginActivity:restore fragment failed, class=" + className, e);
                    }
                }
            }

            // Fallback when nothing was restored: the fragment mapped to the manager's current
            // state, or ConnectFragment for unmapped states.
            if (targetFragment == null) {
                AuthState authState = authStateManager.getAuthState();
                Class fragmentClass = fragmentByState.get(authState);
                if (fragmentClass != null) {
                    targetFragment = createFragment(fragmentClass);
                } else {
                    targetFragment = new ConnectFragment();
                }
            }

            showFragment(targetFragment);
        }

        authStateManager.registerListener(this);
    }

    /**
     * Back never leaves the activity: it asks the container's fragment to reset its auth state and
     * consumes the key; the container must hold an AuthStateFragment for the cast and call to
     * work.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case android.view.KeyEvent.KEYCODE_BACK: {
            AuthStateFragment fragment = (AuthStateFragment) mFragments.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
            fragment.resetAuthState();
            return true;
        }

        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Wraps the base context twice, first through DeviceUtil and then in a LocaleContextWrapper
     * built from that wrapped context's configuration.
     */
    @Override
    public final void attachBaseContext(Context newBase) {
        Context context = DeviceUtil.wrapContext(newBase);
        Configuration config = context.getResources().getConfiguration();
        super.attachBaseContext(new LocaleContextWrapper(context, config, 1));
    }

    /**
     * Stores the container fragment's class name so onCreate can rebuild the same step when no
     * fragment comes back with the saved state.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Fragment currentFragment = mFragments.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
        if (currentFragment != null) {
            outState.putString("key_last_fragment_class", currentFragment.getClass().getName());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Reset to false in onStart; while true, authFailedCallback's default branch shows nothing for
     * a controller message.
     */
    public boolean errorSuppressed = false;

    /**
     * Applies the language preference: index 0 uses the app-wide locale, 1 Simplified Chinese, any
     * other value English, e.g. index 2 gives English.
     */
    @Override
    public final void onStart() {
        super.onStart();
        errorSuppressed = false;
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        int index = AppPrefs.getLanguageIndex(this);
        Locale locale;
        if (index == 0) {
            locale = TrustAccessApp.appLocale;
        } else if (index == 1) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else {
            locale = Locale.ENGLISH;
        }
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Two checks run in turn: the first shows a dialog for codes outside its exclusion list, the
     * second for five codes that are all in that list, so one failure yields at most one dialog
     * from here.
     */
    @Override
    public final void authFailedCallback(int errorcode, String errormsg) {
        Log.i("SDP", "LoginActivity:-------->errcode:" + Integer.toHexString(errorcode) + ",errmsg:" + errormsg);
        dismissAlertDialog();
        dismissStatusDialog();

        if (errorcode != 0
                && errorcode != -2147483644
                && errorcode != -2147483643
                && errorcode != 0x110000
                && errorcode != -2147483631
                && errorcode != -2147483646
                && errorcode != 0x210000
                && errorcode != -2147483341
                && errorcode != -2147483340) {

            switch (errorcode) {
            // Two fixed codes and HTTP statuses 301 and 403 get fixed strings; anything else shows
            // the controller message unless errorSuppressed, or a generic text when no message
            // came.
            case -536870911:
                showErrorResource(R.string.controller_inaccessible);
                break;
            case -536870905:
                showErrorResource(R.string.ssl_error);
                break;
            case 301:
                showErrorResource(R.string.http_301);
                break;
            case 403:
                showErrorResource(R.string.http_403);
                break;
            default:
                if (errormsg != null) {
                    if (!errorSuppressed)
                        showErrorMessage(errormsg);
                } else {
                    showErrorResource(R.string.unknown_error);
                }
                break;
            }
        }

        // These five codes were skipped above and are shown only outside identity mode, so while
        // showIdentityFragment's flow is active they produce no dialog.
        if (errorcode == -2147483631 ||
                errorcode == -2147483646 ||
                errorcode == 0x210000 ||
                errorcode == -2147483341 ||
                errorcode == -2147483340) {

            if (!identityLogicActive) {
                if (errormsg != null) {
                    showErrorMessage(errormsg);
                } else {
                    showErrorResource(R.string.unknown_error);
                }
            }
        }
    }

    /**
     * Creates a BackStackRecord on the cached manager for login_fragment_container and the given
     * fragment, filling the cache first if onCreate has not.
     */
    public final void showFragment(AuthStateFragment fragment) {
        LVSDPService.getInstance().writeDebugLog("start new Fragment：" + fragment.getClass());
        if (fragmentManager == null) {
            fragmentManager = mFragments.getSupportFragmentManager();
        }

        FragmentManager fragmentManager = this.fragmentManager;
        BackStackRecord transaction = new BackStackRecord(fragmentManager);

        transaction.j(R.id.login_fragment_container, fragment);
        transaction.f(true, true);
    }

    /**
     * Closes the status dialog before teardown, then unregisters so the manager stops calling this
     * activity.
     */
    @Override
    public final void onDestroy() {
        dismissStatusDialog();
        super.onDestroy();
        if (authStateManager != null) {
            authStateManager.unregisterListener(this);
        }
    }

    /**
     * Only the request code reaches the shared dispatcher; resultCode and data are not passed on.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityResultDispatcher.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Nulling the field after dismiss makes repeated calls no-ops.
     */
    public final void dismissAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Both fields are cleared because after showStatusDialog they point to the same dialog.
     */
    public final void dismissStatusDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
            statusDialog = null;
        }
    }

    /**
     * Enters identity mode even when SmsAuthFragment is already shown; only otherwise is a new one
     * created, its Q called with the bundle, and shown.
     */
    public final void showIdentityFragment(Bundle bundle) {
        identityLogicActive = true;
        identityLogicType = bundle.getString("identity_logic_for_type");
        Fragment fragment = mFragments.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
        if (fragment == null || fragment.getClass() != SmsAuthFragment.class) {
            AuthStateFragment identityFragment = createFragment(SmsAuthFragment.class);
            identityFragment.Q(bundle);
            showFragment(identityFragment);
        }
    }

    /**
     * An open status dialog only gets the new text, so a run of progress states shares one dialog;
     * otherwise a new non-cancelable LoadingDialog is created and tracked in both fields.
     */
    public final void showStatusDialog(AuthState state) {
        int resID = new StateMessageMap().getAuthStateStringId(state);

        if (statusDialog != null) {
            statusDialog.setMessage(resID);
        } else {
            dismissStatusDialog();
            statusDialog = new LoadingDialog(1, this);
            statusDialog.setMessage(resID);
            statusDialog.setCancelable(false);
            statusDialog.show();
            currentDialog = statusDialog;
        }
    }

    public final void showErrorResource(int resID) {
        showErrorMessage(getString(resID));
    }

    /**
     * Log text and dialog text are chosen separately: the log uses the invalid-MFA string for one
     * auth code, the dialog for five. The confirm listener gets the code and state read here, at
     * the time the dialog is built.
     */
    public final void showErrorMessage(String msg) {
        String str = "";
        AuthState authState = authStateManager.getAuthState();
        int errorcode = authStateManager.getAuthCode();
        if (errorcode == -2147483620) {
            str = getString(R.string.mfa_auth_invalid);
            androidx.camera.core.d_2.appendLog(str);
        } else {
            if (msg != null) {
                androidx.camera.core.d_2.appendLog(msg);
            } else {
                str += getString(R.string.error_code_prefix) + String.format("%08X", authStateManager.getAuthCode());
                androidx.camera.core.d_2.appendLog(str);
            }
        }

        alertDialog = new ConfirmDialog(this, 2);
        alertDialog.cancelable = true;
        alertDialog.title = getString(R.string.dialog_title_prompt);
        if (errorcode == -2147483620 ||
                errorcode == -2147483645 ||
                errorcode == -2147483644 ||
                errorcode == -2147483643 ||
                errorcode == -2147483642) {
            alertDialog.message = getString(R.string.mfa_auth_invalid);
        } else {
            if (msg != null) {
                alertDialog.message = msg;
            } else {
                alertDialog.message = getString(R.string.error_code_prefix) + String.format("%08X", authStateManager.getAuthCode());
            }
        }
        // Cancel button carries the view-log label and goes to LoginDialogClickListener with code
        // 0.
        alertDialog.cancelText = getString(R.string.view_log);
        alertDialog.confirmListener = new LoginErrorClickListener(this, errorcode, authState);
        alertDialog.cancelListener = new LoginDialogClickListener(this, 0);
        alertDialog.show();
    }
}
