/*
 * Auth-state screen offering mobile-token login, built from fragment_multi_auth. y caches the SDK
 * portal config, which MobileTokenClickListener reads to choose the token flow, so y has to run
 * before the login button can be tapped. The "others login" row resets the auth state to
 * NEED_LOGIN_AGAIN. The failure and success callbacks do nothing in this fragment; the token
 * listener reports progress to LoginActivity directly.
 */
package app.auth.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.Portalconfig;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

import app.compat3.ClickHandler;
import app.dialog.ConfirmDialog;

public class LoginOptionsFragment extends AuthStateFragment {

    public Portalconfig portalConfig;
    /**
     * Set by MobileTokenClickListener on the non-INTER path, so that the page-in listener and the
     * loginAuth call act on the same helper instance.
     */
    public GenAuthnHelper authHelper;

    @Override
    public void resetAuthState() {
        // Clearing before setting NEED_LOGIN_AGAIN makes the next login start from empty state;
        // ResetAuthClickListener repeats the same two calls.
        authStateManager.clearAuthState();
        authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
    }

    @Override
    public void authFailedCallback(int errorCode, String additionMsg) {
    }

    @Override
    public void authSuccessCallback(AuthStateManager.AuthState state, String additionMsg) {
    }

    @Override
    public void y(Bundle savedInstanceState) {
        super.y(savedInstanceState);
        this.portalConfig = LVSDPService.getInstance().getPortalConfig();
    }

    @Override
    public View z(LayoutInflater inflater, ViewGroup container) {
        View fragmentView = inflater.inflate(R.layout.fragment_multi_auth, container, false);
        Button button = (Button) fragmentView.findViewById(R.id.auth_login_btn);
        button.setOnClickListener(new MobileTokenClickListener(this));
        RelativeLayout resetAuthState = (RelativeLayout) fragmentView.findViewById(R.id.others_login);
        resetAuthState.setOnClickListener(new ResetAuthClickListener(this));
        return fragmentView;
    }

    /**
     * Static, so listeners holding the fragment can show a single-button dialog titled
     * title_dialog; MobileTokenClickListener uses it to report a failed phone-number lookup, and
     * the confirm handler also receives the dialog itself.
     */
    public static void showMessageDialog(LoginOptionsFragment fragment, String message) {
        fragment.getClass();
        ConfirmDialog dialogCompat = new ConfirmDialog(fragment.i(), 2);
        dialogCompat.title = fragment.p(R.string.title_dialog);
        dialogCompat.message = message;
        dialogCompat.singleButton = true;
        dialogCompat.confirmListener = new ClickHandler(fragment, 25, dialogCompat);
        dialogCompat.show();
    }
}
