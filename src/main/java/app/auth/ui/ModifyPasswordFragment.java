/*
 * Password-change screen whose z builds the views and wires them up. The two eye icons, the
 * verify-code refresh and the send button get PasswordToggleListener instances, and the back
 * section resets the auth state. As an AuthStateFragment it receives auth callbacks. Only a
 * MODIFY_PASSWD_SUCCESS success does any work: it writes through SdpDatabase.updatePassword.
 */
package app.auth.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

import app.sdp.db.AppSettings;
import app.sdp.db.SdpDatabase;

public class ModifyPasswordFragment extends AuthStateFragment {

    public String oldPassword;
    public String username;
    public String verifyCode;

    public EditText usernameEdit;
    public EditText passwordEdit;
    public ImageView passwordToggleIcon;

    public ImageView confirmPasswordToggleIcon;

    public EditText verifyCodeEdit;
    public ImageView refreshVerifyCodeIcon;

    public boolean passwordVisible = true;
    public boolean confirmPasswordVisible = true;
    public boolean newPasswordVisible = true;

    @Override
    public final void authFailedCallback(int logType, String reason) {
    }

    @Override
    public final void authSuccessCallback(AuthStateManager.AuthState treatedAuthState, String data) {
        AuthStateManager.AuthState state = treatedAuthState;

        // Any other success state, and every failure callback, leaves the database untouched.
        if (state == AuthStateManager.AuthState.MODIFY_PASSWD_SUCCESS) {
            // Opens a new SdpDatabase on i() for this single update and closes it right
            // afterwards. The entry is keyed by the current controller name and the profile's user
            // name, and this.username is passed as the third argument.
            SdpDatabase database = new SdpDatabase(this.i());
            database.openDatabase();
            String controllerName = AppSettings.getInstance().controllerName;
            String userName = ControllerProfile.getControllerProfile().getUserName();
            database.updatePassword(controllerName, userName, this.username);
            database.close();
        }
    }

    @Override
    public final void y(Bundle bundle) {
        super.y(bundle);
    }

    @Override
    public final View z(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.layout_modify_password, container, false);
        usernameEdit = root.findViewById(R.id.username_input);
        passwordEdit = root.findViewById(R.id.password_input);
        verifyCodeEdit = root.findViewById(R.id.general_verify_code);
        passwordToggleIcon = root.findViewById(R.id.show_pwd);
        // The icons get indices 0, 1 and 2 in that order, while the send button uses the
        // constructor that takes no index.
        passwordToggleIcon.setOnClickListener(new PasswordToggleListener(this, 0));
        confirmPasswordToggleIcon = root.findViewById(R.id.confirm_show_pwd);
        confirmPasswordToggleIcon.setOnClickListener(new PasswordToggleListener(this, 1));
        refreshVerifyCodeIcon = root.findViewById(R.id.verify_code_fresh);
        refreshVerifyCodeIcon.setOnClickListener(new PasswordToggleListener(this, 2));

        Button sendButton = root.findViewById(R.id.button_send);
        sendButton.setOnClickListener(new PasswordToggleListener(this));

        View backSection = root.findViewById(R.id.button_back_section);
        backSection.setOnClickListener(new AuthStateResetClickListener(this));

        return root;
    }

    @Override
    public final void resetAuthState() {
        this.authStateManager.clearAuthState();
        this.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
    }
}
