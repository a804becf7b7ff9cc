/*
 * Handles dismissal of a login error dialog. It clears the activity's auth state and error and
 * closes the dialog, then picks the next state from the error code and from the state the error
 * arrived in.
 */
package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;
import com.elnerel.etrust.ui.LoginActivity;

public final class LoginErrorClickListener implements View.OnClickListener{
    public final LoginActivity activity;

    public final int code;

    public final AuthState state;

    public LoginErrorClickListener(LoginActivity activity, int errorCode,
                                    AuthState state) {
        this.activity = activity;
        this.code = errorCode;
        this.state = state;
    }

    @Override
    public final void onClick(View v) {
        LoginActivity hostActivity = this.activity;
        AuthStateManager stateManager = hostActivity.authStateManager;
        stateManager.clearAuthState();
        LoginActivity hostActivity1 = this.activity;
        stateManager = hostActivity1.authStateManager;
        stateManager.clearAuthError();
        this.activity.dismissAlertDialog();
        int c = this.code;

        // The first code sets NEED_LOGIN_AGAIN regardless of the state.
        switch(c) {
            case -2147483626:
                this.activity.authStateManager.setAuthState(AuthState.NEED_LOGIN_AGAIN);
                break;
            default:
                AuthState currentState = this.state;
                // If the error arrived during one of these in-progress steps (verification image
                // or code, challenge, SMS request or auth, first-login password change, dynamic
                // token, controller connection), no new state is set and the manager stays
                // cleared; otherwise the code chooses between a controller switch and a fresh
                // login.
                if (currentState != AuthState.BEGIN_GET_VERIFICATION_CODE_IMAGE && currentState != AuthState.BEGIN_TO_VERIFICATION_CODE_AUTH && currentState != AuthState.BEGIN_TO_USERNAMEPASSWORD_CHALLENGE_AUTH && currentState != AuthState.BEGIN_TO_SEND_SMS_REQUEST && currentState != AuthState.BEGIN_TO_SMS_AUTH && currentState != AuthState.BEGIN_TO_FIRSTLOGIN_MODIFYPASSWD && currentState != AuthState.BEGIN_TO_DYNAMICTOKEN_AUTH && currentState != AuthState.CONNECTING_CONTROLLER) {
                    if (c == -536870911) {
                        // 服务器切换
                        this.activity.authStateManager.setAuthState(AuthState.NEED_SWITCH_CONTROLLER);
                    } else {
                        this.activity.authStateManager.setAuthState(AuthState.NEED_LOGIN_AGAIN);
                    }
                }
        }
    }
}
