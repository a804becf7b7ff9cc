/*
 * Auth-state screen for terminal registration. When the SDK reports
 * NEED_GET_TERMINALINFO_REGISTERINFO, authSuccessCallback may ask for READ_PHONE_STATE, and the
 * BluetoothPermissionTask callbacks may then ask for BLUETOOTH_CONNECT before reaching
 * openTerminalRegister. That method sends terminal info straight through AuthRequests when the SDK
 * has no register items, and otherwise opens TerminalInfoRegisterActivity. The message shown in
 * the layout is read from AuthStateManager in y, so y has to run before z.
 */
package app.auth.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.TerminalRegisterInfo;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.ui.TerminalInfoRegisterActivity;

import java.util.ArrayList;

import app.sdp.db.AppSettings;
import app.sdk.AuthClickListener;
import app.dialog.AlertDialogBuilder;
import prefs.AppPrefs;

public class TerminalRegisterFragment extends AuthStateFragment {
    /**
     * Set to 0 once in the static block.
     */
    public static final int DEFAULT_TASK;

    static {
        DEFAULT_TASK = 0;
    }

    /**
     * Copied in y from AuthStateManager; when it is null, the layout's own text is left in place.
     */
    public String authMsg;

    @Override
    public void resetAuthState() {
        authStateManager.clearAuthState();
        authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
    }

    @Override
    public void authFailedCallback(int errorCode, String errMsg) {

    }

    @Override
    public void authSuccessCallback(AuthStateManager.AuthState state, String additionMsg) {
        switch (state) {
            case NEED_GET_TERMINALINFO_REGISTERINFO:
                AppSettings.getInstance().getClass();
                // When no prompt is due, registration opens immediately without any dialog.
                if (AppPrefs.shouldShowPermissionPrompt(TrustAccessApp.appContext, "android.permission.READ_PHONE_STATE")) {
                    AppSettings.getInstance().getClass();
                    AppPrefs.markPermissionPrompted(TrustAccessApp.appContext, "android.permission.READ_PHONE_STATE");
                    // The dialog gets two different tasks. The first, mode 2, adds the Bluetooth
                    // check on API 31 and up; the second, mode 1, opens registration directly.
                    BluetoothPermissionTask callback = new BluetoothPermissionTask(this, 1);
                    new AlertDialogBuilder(this.i()).requestPermission("android.permission.READ_PHONE_STATE",
                            R.string.permission_read_phone_state_denied_title, R.string.permission_read_phone_state_denied_content, new BluetoothPermissionTask(this, 2), callback);
                } else {
                    this.openTerminalRegister();
                }
                break;
            // Every other state is ignored by this screen.
            default:
                break;
        }
    }

    @Override
    public void y(Bundle savedInstanceState) {
        super.y(savedInstanceState);
        authMsg = authStateManager.getAuthMsg();
    }

    @Override
    public View z(LayoutInflater inflater, ViewGroup container) {
        View authView = inflater.inflate(R.layout.fragment_auth_terminal_register, container, false);
        Button loginBtn = (Button) authView.findViewById(R.id.login_terminal_register);
        loginBtn.setOnClickListener(new AuthClickListener());
        TextView textView = (TextView) authView.findViewById(R.id.terminal_register_content);
        if (authMsg != null) {
            textView.setText(authMsg);
        }

        RelativeLayout resetButton = (RelativeLayout) authView.findViewById(R.id.others_login);
        resetButton.setOnClickListener(new LoginResetViewListener(this));
        return authView;
    }

    public final void openTerminalRegister() {
        ArrayList<TerminalRegisterInfo> registerInfos = LVSDPService.getInstance().getTerminalRegisterInfos();
        // Null and empty lists are treated alike: terminal info is collected with null and false,
        // and the register activity is not opened.
        if (registerInfos == null || registerInfos.size() == 0) {
            AuthRequests.collectTerminalInfo(null, false);
            return;
        }

        Intent intent = new Intent(this.i(), TerminalInfoRegisterActivity.class);
        // No extras are attached to the intent.
        this.R(intent);
    }
}
