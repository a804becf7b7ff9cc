package app.auth.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.compat2.ClickListener;
import app.countdown.ShieldCountDownHelper;
import app.dialog.ConfirmDialog;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.Portalconfig;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;
import com.elnerel.etrust.ui.sdpcustom.BaseLoginUserNameDropEditText;

public class LoginFragment2 extends AuthStateFragment {

    public static final int DEFAULT_FLAG = 0;

    public String loginName;

    public Button loginButton;

    public final String tag = LoginFragment2.class.getSimpleName();

    /**
     * Held so AuthDialogClickListener can dismiss the update dialog; it is assigned before that
     * dialog is shown.
     */
    public ConfirmDialog dialogBuilder;

    public Portalconfig portalConfig;

    public BaseLoginUserNameDropEditText userNameInput;

    public TextView statusText;

    public ShieldCountDownHelper shieldCountDownHelper;

    /**
     * Runs super.A() and then stops the countdown, resetting the status text and button.
     */
    @Override
    public final void A(){
        super.A();
        this.stopSimShieldCountDown();
    }

    @Override
    public final void I(View view){
        Portalconfig portConfig = LVSDPService.getInstance().getPortalConfig();
        this.portalConfig = portConfig;
        this.userNameInput = view.findViewById(R.id.usernameInput);
        this.statusText = view.findViewById(R.id.item_text);
        this.loginButton = view.findViewById(R.id.nextButton);
        // Both views share ShieldClickListener and are told apart by action: 0 for the login
        // button, 1 for the reset-password row.
        this.loginButton.setOnClickListener(new ShieldClickListener(this, 0));
        RelativeLayout layout = view.findViewById(R.id.rl_reset_password);
        layout.setOnClickListener(new ShieldClickListener(this, 1));
        String name = LVSDPService.getInstance().getMultiAuthLoginName();
        // 如果多因子认证登录名不为空, 则填入登录名
        if(!TextUtils.isEmpty(name)){
            this.userNameInput.setText(name);
        }

        Log.i(this.tag, "enter initSimShieldCountDown");
        // The wait time is scaled by the long literal 1000L, so 60 becomes 60000 ms. The helper is
        // built even for zero, but authSuccessCallback starts it only for positive values.
        long waitMillis = this.portalConfig.getSimshieldWaitTime() * 1000L;
        this.shieldCountDownHelper = new ShieldCountDownHelper(waitMillis);
        ShieldCountDownHelper helper = this.shieldCountDownHelper;
        helper.callBack = new ShieldCountDownCallback(this);
    }

    @Override
    public final View z(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.etrust_sdp_fragment_quick_auth, container, false);
        view.findViewById(R.id.forgetPwdBtn).setOnClickListener(new ClickListener(19, this));
        return view;
    }

    @Override
    public final void resetAuthState() {
        String tags = this.tag;
        Log.i(tags, "enter dealWithBack");
        // The countdown is stopped, then the auth state is cleared before NEED_LOGIN_AGAIN is set.
        this.stopSimShieldCountDown();
        this.authStateManager.clearAuthState();
        this.authStateManager.setAuthState(AuthState.NEED_LOGIN_AGAIN);
    }

    public final void setShieldButtonDisabled(boolean disable) {
        String text = "enter checkSimShieldParam , disable:" + disable;
        String tags = this.tag;
        Log.i(tags, text);
        // Disabled means a dark background and no clicks; enabling also resets the button text to
        // the login title.
        if (disable) {
            this.loginButton.setBackgroundResource(R.drawable.etrust_bg_button_round_dark);
            this.loginButton.setClickable(false);
        } else {
            this.loginButton.setBackgroundResource(R.drawable.etrust_bg_button_round);
            this.loginButton.setClickable(true);
            this.loginButton.setText(R.string.etrust_login_button_title);
        }

    }

    public final void stopSimShieldCountDown() {
        Log.i(this.tag, "enter stopShieldTimePollingEvent");
        String tag = this.tag;
        Log.i(tag, "enter stopSimShieldCountDown");
        ShieldCountDownHelper helper = this.shieldCountDownHelper;
        // A null helper is only logged, and the status is still hidden and the button re-enabled.
        // statusText must already be bound by I, or this call throws.
        if (helper == null) {
            Log.e(tag, "stopSimShieldCountDown failed, caused by mShieldAuthCountDownHelper is null");
        } else {
            helper.stop();
        }

        TextView status = this.statusText;
        status.setVisibility(View.GONE);
        this.setShieldButtonDisabled(false);
    }

    @Override
    public final void authFailedCallback(int code, String msg) {
        Log.e(this.tag, "authFailedCallback errcode:" + code + " --- msg:" + msg);
        this.stopSimShieldCountDown();
    }

    @Override
    public final void authSuccessCallback(AuthState authState, String msg) {
        String logText = "authSuccessCallback authState:" + authState + " --- msg:" + msg;
        String logTag = this.tag;
        Log.i(logTag, logText);
        Object authCert;
        StringBuilder builder;
        // Any state other than polling ends a running countdown; polling keeps it running and
        // refreshes the status text with msg.
        if (authState != AuthState.ETRUST_SIMSHIELD_NEED_POLLING) {
            this.stopSimShieldCountDown();
        }
        if (authState == AuthState.ETRUST_SIMSHIELD_NEED_POLLING) {
            authCert = new StringBuilder();
            ((StringBuilder) authCert).append("enter showSimShieldPollingInfo , msg:");
            ((StringBuilder) authCert).append(msg);
            Log.i(logTag, ((StringBuilder) authCert).toString());
            TextView kill = this.statusText;
            kill.setVisibility(View.VISIBLE);
            TextView status = this.statusText;
            status.setText((CharSequence) msg);
            this.setShieldButtonDisabled(true);
            // With a wait time of zero or less, the message is shown and the button disabled, but
            // no countdown runs to end the wait.
            if (this.portalConfig.getSimshieldWaitTime() > 0) {
                Log.i(logTag, "enter startSimShieldCountDown");
                ShieldCountDownHelper helper = this.shieldCountDownHelper;
                if (helper == null) {
                    Log.e(logTag, "startSimShieldCountDown failed, caused by mShieldAuthCountDownHelper is null");
                } else {
                    helper.start();
                }
            }
        }

        if (authState == AuthState.ETRUST_NEED_SIMSHIELD_UPDATE) {
            authCert = AuthStateManager.getStateManager();
            ((AuthStateManager) authCert).getAuthState();
            // The log text is picked in order: one auth code gets a fixed resource text, then msg
            // if it is non-null, then the expiry prefix plus the code as eight uppercase hex
            // digits, e.g. 255 gives 000000FF and -1 gives FFFFFFFF.
            if (((AuthStateManager) authCert).getAuthCode() == -2147483620) {
                String invalidMsg = p(R.string.etrust_mfa_auth_invalid);
                androidx.camera.core.d_2.appendLog(invalidMsg);
            } else if (msg != null) {
                androidx.camera.core.d_2.appendLog(msg);
            } else {
                builder = new StringBuilder();
                builder.append(p(R.string.etrust_caas_code_simshield_expire));
                builder.append(String.format("%08X", new Object[]{((AuthStateManager) authCert).getAuthCode()}));
                String expireMsg = builder.toString();
                androidx.camera.core.d_2.appendLog(expireMsg);
            }
            // 展示弹窗逻辑
            ConfirmDialog confirmDialog = new ConfirmDialog(k(), 2);
            dialogBuilder = confirmDialog;
            confirmDialog.showDetail = true;
            confirmDialog.title = p(R.string.etrust_dialog_title_info);
            confirmDialog.message = msg;
            confirmDialog.detail = p(R.string.etrust_caas_code_update_cert_warn);
            // Confirm (action 0) goes on to the identity fragment for a certificate update; cancel
            // (action 1) only clears the state and dismisses.
            confirmDialog.confirmListener = new AuthDialogClickListener(this, (AuthStateManager) authCert, 0);
            confirmDialog.cancelListener = new AuthDialogClickListener(this, (AuthStateManager) authCert, 1);
            confirmDialog.show();
        }
    }
}
