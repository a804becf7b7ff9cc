/*
 * Runs the SMS verification step of login and the SIM-shield polling that can follow it, reacting
 * to auth-state callbacks. An SMS countdown starts when a code is sent and stops on success,
 * failure or teardown. A SIM-shield countdown runs while polling, with the resend and confirm
 * buttons locked until stopSimShieldPolling unlocks them. portalConfig is loaded in y, and methods
 * that touch the buttons or the polling text need z to have inflated the layout first.
 */
package app.auth.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.Portalconfig;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;
import com.elnerel.etrust.ui.LoginActivity;

import app.countdown.ShieldCountDownHelper;
import app.compat2.ClickListener;
import app.dispatch.ActionDispatcher;
import app.dialog.ConfirmDialog;
import login.LoginAgainClickListener;
import login.SmsCountdownCallback;

public class SmsAuthFragment extends AuthStateFragment {

    public static final String TAG = SmsAuthFragment.class.getSimpleName() + ":";
    public EditText codeInput;
    public Button confirmButton;
    public RelativeLayout resendLayout;
    public String lastInput;
    public Button resendButton;
    public ShieldCountDownHelper smsCountDown;
    public ShieldCountDownHelper simShieldCountDown;
    public TextView pollingInfo;
    public Portalconfig portalConfig;

    /**
     * Stops and drops the SMS countdown, ends SIM-shield polling, then sets E.
     */
    @Override
    public final void A() {
        if (smsCountDown != null) {
            smsCountDown.stop();
            smsCountDown = null;
        }
        stopSimShieldPolling();
        E = true;
    }

    @Override
    public final void resetAuthState() {
        this.authStateManager.clearAuthState();
        this.authStateManager.setAuthState(AuthState.NEED_LOGIN_AGAIN);
    }

    public final void showErrorDialog(final String message) {
        ConfirmDialog outer = new ConfirmDialog(i(), 2);
        outer.title = i().getString(R.string.dialog_title_prompt);
        outer.message = message;
        outer.cancelable = true;
        // The confirm button, through mode 0 of ActionClickListener, clears the auth error and
        // closes this dialog.
        outer.confirmListener = new ActionClickListener(this, 0, outer);
        outer.show();
    }

    /**
     * The flag locks rather than enables: true greys out resend and makes confirm unclickable,
     * while false restores both and relabels resend.
     */
    public final void setResendEnabled(boolean b) {
        boolean shouldShowResendText = false;
        if (b) {
            resendButton.setBackgroundResource(R.drawable.btn_code_off);
            resendButton.setClickable(false);
        } else {
            resendButton.setBackgroundResource(R.drawable.btn_code_on);
            resendButton.setClickable(true);
            resendButton.setEnabled(true);
            shouldShowResendText = true;

            final LoginActivity act = (LoginActivity) i();
            // Without a LoginActivity host, or with no identity logic active, the label is the
            // plain get-code text.
            resendButton.setText((act == null || !act.identityLogicActive ? R.string.get_code : R.string.verify_identity));
        }
        confirmButton.setClickable(shouldShowResendText);
    }

    /**
     * Requires the inflated view, since it hides pollingInfo and unlocks the buttons. A missing
     * countdown is only logged, and the service's SIM-shield thread is still told to stop.
     */
    public final void stopSimShieldPolling() {
        Log.i(TAG, "enter stopShiledTimePollingEvent");
        Log.i(TAG, "enter stopCountDown");
        if (simShieldCountDown == null) {
            Log.e(TAG, "stopCountDown failed, caused by mCountDownHelper is null");
        } else {
            simShieldCountDown.stop();
        }
        pollingInfo.setVisibility(View.GONE);
        setResendEnabled(false);
        LVSDPService.getInstance().simShieldStopThread();
    }

    @Override
    public final void authFailedCallback(final int id, final String message) {
        Log.i(TAG, "errorCode：" + id + "   errMsg:" + message);
        // Every failure stops both timers and polling first, so the buttons are unlocked whatever
        // the code.
        if (smsCountDown != null) {
            smsCountDown.stop();
            smsCountDown = null;
        }
        stopSimShieldPolling();
        switch (id) {
            case -2147483646:
            case -2147483631:
            case 2162688:
            case -2147483341:
            case -2147483340:
                // Only these five codes show the message and send the user back to log in again;
                // any other code changes nothing more.
                showErrorDialog(message);
                this.authStateManager.clearAuthState();
                this.authStateManager.setAuthState(AuthState.NEED_LOGIN_AGAIN);
                break;
            default:
        }
    }

    @Override
    public final void authSuccessCallback(final AuthState authState, final String message) {
        LoginActivity loginActivity;
        Bundle bundle;
        String loginType;

        Log.i("SMSAUTH", "---------->state:" + authState.name());

        // case labels are AuthState ordinals
        switch (authState.ordinal()) {
            case 91:
                if (this.smsCountDown != null) {
                    this.smsCountDown.stop();
                    this.smsCountDown = null;
                }
                loginActivity = (LoginActivity) i();
                // With no LoginActivity host, the type is empty and matches neither branch, so
                // only the error is logged.
                loginType = loginActivity == null ? "" : loginActivity.identityLogicType;
                Log.e("SmsAuthFragment", "idetity success , get next logic: " + loginType);

                if ("sim_shield_register_cert".equals(loginType)) {
                    Log.i("SmsAuthFragment", "enter startRegisterSimShieldCert");
                    bundle = new Bundle();
                    bundle.putString("key_authtype", "authenticatetype_simshieldregister");
                    LVSDPService.getInstance().authStart(bundle);
                } else if ("identity_login_for_update_cert".equals(loginType)) {
                    Log.i("SmsAuthFragment", "enter startUpdateSimShieldCert");
                    bundle = new Bundle();
                    bundle.putString("key_authtype", "authenticatetype_simshieldupdate");
                    LVSDPService.getInstance().authStart(bundle);
                } else {
                    Log.e("SmsAuthFragment", "can not get identity type");
                }
                break;
            case 45:
                if (this.smsCountDown != null) {
                    this.smsCountDown.stop();
                    this.smsCountDown = null;
                }
                break;
            case 95:
                // The wait time is in seconds, so 60 gives a 60000 ms countdown. The helper is
                // created even when the wait time is 0 or less, but then it is never started, and
                // the polling info and locked buttons stay until stopSimShieldPolling runs.
                this.simShieldCountDown = new ShieldCountDownHelper(this.portalConfig.getSimshieldWaitTime() * 1000L);
                this.simShieldCountDown.callBack = new SmsCountdownCallback(this);
                Log.i(TAG, "enter showSimShieldPollingInfo");
                final int simShieldWaitTime = this.portalConfig.getSimshieldWaitTime();
                // The buttons stay locked while polling runs.
                this.pollingInfo.setVisibility(View.VISIBLE);
                this.pollingInfo.setText(message);
                this.setResendEnabled(true);
                if (simShieldWaitTime > 0) {
                    Log.i(TAG, "enter startSimShieldCountDown");
                    if (this.simShieldCountDown == null) {
                        Log.e(TAG, "startSimShieldCountDown failed, caused by mShieldAuthCountDownHelper is null");
                        break;
                    } else {
                        this.simShieldCountDown.start();
                        break;
                    }
                }
                break;
            case 97:
                // An already registered shield ends polling and forces a fresh login; the dialog's
                // confirm button also clears the auth error.
                this.showErrorDialog(p(R.string.shield_registered));
                this.stopSimShieldPolling();
                this.authStateManager.clearAuthState();
                this.authStateManager.setAuthState(AuthState.NEED_LOGIN_AGAIN);
                break;
            case 41:
                // Resend stays disabled while the SMS countdown runs (its ticks show the seconds
                // left on it); the code can be confirmed meanwhile.
                this.resendButton.setEnabled(false);
                // The timeout is in seconds, so 60 gives a 60000 ms countdown whose events go to
                // ActionDispatcher code 13 with this fragment.
                final long smsTimeout = LVSDPService.getInstance().getSmsTimeout();
                Log.e("SDP", TAG + "------------>timeout:" + smsTimeout);
                Log.i(TAG, "enter initSmsCountDown, timeout:" + smsTimeout);
                (this.smsCountDown = new ShieldCountDownHelper(smsTimeout * 1000L)).callBack = new ActionDispatcher(13, this);
                this.smsCountDown.start();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the portal config after the superclass setup; authSuccessCallback later reads it for
     * the SIM-shield wait time.
     */
    @Override
    public final void y(final Bundle bundle) {
        super.y(bundle);
        this.portalConfig = LVSDPService.getInstance().getPortalConfig();
    }

    /**
     * Confirm and resend share the ClickListener class, each with its own instance, while the
     * resend layout gets a LoginAgainClickListener instead.
     */
    @Override
    public final View z(LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        View fl = layoutInflater.inflate(R.layout.fragment_sms_auth, viewGroup, false);
        this.codeInput = fl.findViewById(R.id.auth_code_input);
        (this.confirmButton = fl.findViewById(R.id.auth_login_btn)).setOnClickListener(new ClickListener(this));
        (this.resendButton = fl.findViewById(R.id.resend_button)).setOnClickListener(new ClickListener(this));
        this.resendLayout = fl.findViewById(R.id.resend_layout);
        this.pollingInfo = fl.findViewById(R.id.auth_polling_info);
        this.resendLayout.setOnClickListener(new LoginAgainClickListener(this));

        final LoginActivity act = (LoginActivity) i();
        // Uses the same label rule as setResendEnabled, so the first draw matches later unlocks.
        resendButton.setText((act == null || !act.identityLogicActive ? R.string.get_code : R.string.verify_identity));
        return fl;
    }
}
