/*
 * Login screen fragment that inflates an input and a button, wiring the button to a ClickListener
 * and the button's surrounding layout to an AuthRetryClickListener2, each given this fragment. The
 * auth success and failure callbacks do nothing here, and resetAuthState drops the stored auth
 * state and marks that login is needed again.
 */
package app.auth.ui;

import com.elnerel.etrust.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.compat2.ClickListener;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public class LoginFragment extends AuthStateFragment {
    public EditText loginInput;
    public String savedAccount;

    @Override
    public final void A() {
        // Sets the inherited flag E; nothing else is released here.
        this.E = true;
    }

    @Override
    public final void y(Bundle savedInstanceState) {
        super.y(savedInstanceState);
    }

    @Override
    public final View z(LayoutInflater inflater, ViewGroup container) {
        View parent = inflater.inflate(R.layout.fragment_login, container, false);
        this.loginInput = (EditText) parent.findViewById(R.id.login_input);
        this.loginInput.setHint(R.string.login_input_placeholder);
        ((Button) parent.findViewById(R.id.login_btn)).setOnClickListener(new ClickListener(this));
        ((RelativeLayout) parent.findViewById(R.id.login_btn_parent)).setOnClickListener(new AuthRetryClickListener2(this));
        return parent;
    }

    @Override
    public final void authSuccessCallback(AuthStateManager.AuthState authState, String msg) {
    }

    @Override
    public final void authFailedCallback(int callId, String errMsg) {
    }

    @Override
    public final void resetAuthState() {
        // The state is cleared before NEED_LOGIN_AGAIN is set, so the clear cannot wipe out the
        // new value.
        this.authStateManager.clearAuthState();
        this.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
    }
}
