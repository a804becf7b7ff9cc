/*
 * Login form fragment with account and password fields plus a verification-code area that is shown
 * or hidden as auth states arrive. y opens a SdpDatabase that z reads to prefill the first saved
 * user for the current controller, and A closes it, so y must run before z and A.
 * authSuccessCallback drives the code flow: it toggles needVerifyCode, asks AuthRequests for a
 * code image or status, shows the decoded GIF, and starts password auth once the code is accepted.
 */
package app.auth.ui;

import com.elnerel.etrust.R;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.compat2.ClickListener;
import app.sdp.db.AppSettings;
import app.sdp.db.FormField;
import app.sdp.db.SdpDatabase;

import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

import java.io.IOException;
import java.util.ArrayList;

public class VerifyLoginFragment extends AuthStateFragment {
    public EditText accountInput;
    public String accountName;
    public EditText passwordInput;
    public String passwordValue;
    public TextView verifyCodeHint;
    public ImageView verifyCodeImage;
    public LinearLayout verifyCodeLayout;
    public EditText verifyCodeInput;
    public String verifyCodeValue;
    /**
     * Null until y runs; both z and A use it.
     */
    public SdpDatabase loginPresenter = null;
    /**
     * Set and cleared by the need and don't-need verification-code states; together with the
     * global config it decides whether the code area shows.
     */
    public boolean needVerifyCode = false;
    public final SearchTextWatcher verifyCodeWatcher = new SearchTextWatcher(1, this);

    @Override
    public final void A() {
        this.E = true;
        this.loginPresenter.close();
    }

    @Override
    public final void y(Bundle savedInstanceState) {
        super.y(savedInstanceState);
        this.loginPresenter = new SdpDatabase(i());
        this.loginPresenter.openDatabase();
    }

    @Override
    public final View z(LayoutInflater inflater, ViewGroup container) {
        View parent = inflater.inflate(R.layout.fragment_verify_login, container, false);
        this.accountInput = (EditText) parent.findViewById(R.id.verify_login_account_input);
        this.accountInput.setFilters(new InputFilter[]{new com.google.android.material.timepicker.e_2(64)});
        this.passwordInput = (EditText) parent.findViewById(R.id.verify_login_password_input);
        this.verifyCodeLayout = (LinearLayout) parent.findViewById(R.id.verify_login_code_layout);
        this.verifyCodeInput = (EditText) parent.findViewById(R.id.verify_login_code_input);
        this.verifyCodeHint = (TextView) parent.findViewById(R.id.login_verify_code_hint);
        this.verifyCodeImage = (ImageView) parent.findViewById(R.id.verify_login_code_image);
        this.verifyCodeImage.setOnClickListener(new VerifyCodeImageClickListener(this));
        ((Button) parent.findViewById(R.id.login_btn)).setOnClickListener(new ClickListener(this));
        ((RelativeLayout) parent.findViewById(R.id.login_btn_parent)).setOnClickListener(new AuthRetryClickListener(this));
        // Only the first saved user for the current controller name is used, and the password is
        // filled only when that entry has rememberPassword set; with no saved users the fields
        // stay empty and accountName and passwordValue keep their earlier values.
        ArrayList<FormField> usersList = this.loginPresenter.getUsers(AppSettings.getInstance().controllerName);
        if (usersList.size() > 0) {
            this.accountName = usersList.get(0).userName;
            this.accountInput.setText(this.accountName);
            if (usersList.get(0).rememberPassword) {
                this.passwordValue = usersList.get(0).password;
                this.passwordInput.setText(this.passwordValue);
            }
        }
        // The watcher is attached after the prefill, so setting the saved password above doesn't
        // fire it.
        this.passwordInput.addTextChangedListener(this.verifyCodeWatcher);
        String multiAuthLoginName = LVSDPService.getInstance().getMultiAuthLoginName();
        // When the service reports a multi-auth login name, it replaces the shown account and the
        // key listener is removed so the field can't be edited.
        if (multiAuthLoginName != null) {
            this.accountInput.setText(multiAuthLoginName);
            this.accountInput.setKeyListener(null);
        }
        return parent;
    }

    @Override
    public final void resetAuthState() {
        this.authStateManager.clearAuthState();
        this.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
    }

    public void updateVerifyCodeVisibility() {
        int bottomHintVisibility;
        // The code area shows if the global config requires a code or an earlier state set
        // needVerifyCode; the hint follows it with View.VISIBLE (0) or View.GONE (8).
        if (ControllerProfile.getControllerProfile().getGlobalconfig().isUseVerifyCode() || this.needVerifyCode) {
            this.verifyCodeLayout.setVisibility(View.VISIBLE);
            bottomHintVisibility = 0;
            // The max width in ems is set from the service's code length each time the area is
            // shown.
            this.verifyCodeInput.setMaxEms(LVSDPService.getInstance().getVerifyCodeLength());
        } else {
            this.verifyCodeLayout.setVisibility(View.GONE);
            bottomHintVisibility = 8;
        }
        this.verifyCodeHint.setVisibility(bottomHintVisibility);
    }

    @Override
    public final void authSuccessCallback(AuthStateManager.AuthState authState, String msg) {
        switch (authState) {
            case NEED_VERIFICATION_CODE:
                this.needVerifyCode = true;
                updateVerifyCodeVisibility();
                AuthRequests.getVerifyCodeImage();
                return;
            case BEGIN_GET_VERIFICATION_CODE_IMAGE:
                // While the image loads, a loading drawable is shown and taps are disabled, which
                // adds to the tap listener's state check in blocking repeat fetches.
                this.verifyCodeImage.setImageResource(R.drawable.loading_mid);
                this.verifyCodeImage.setClickable(false);
                return;
            case GET_VERIFICATION_CODE_IMAGE_SUCCESS:
                try {
                    // If the image bytes fail to decode as a GIF, the loading drawable stays, but
                    // the view is still made clickable so a tap can request another image.
                    pl.droidsonroids.gif.GifDrawable gifFromDrawable = new pl.droidsonroids.gif.GifDrawable(LVSDPService.getInstance().getVerifyCodeImage());
                    this.verifyCodeImage.setImageDrawable(gifFromDrawable);
                } catch (IOException e2) {
                }
                this.verifyCodeImage.setClickable(true);
                return;
            default:
                return;
            case VERIFICATION_CODE_AUTH_SUCCESS:
                // Uses the stored accountName and passwordValue fields.
                AuthRequests.startPasswordAuth(this.accountName, this.passwordValue, false);
                return;
            case DONT_NEED_VERIFICATION_CODE:
                this.needVerifyCode = false;
                updateVerifyCodeVisibility();
                return;
            case NEED_GET_VERIFICATION_CODE_STATE:
                // The code status is then queried again.
                Toast.makeText(i(), this.authStateManager.getAuthMsg(), Toast.LENGTH_SHORT).show();
                AuthRequests.getVerifyCodeStatus();
                return;
        }
    }

    @Override
    public final void authFailedCallback(int callId, String errMsg) {
    }
}
