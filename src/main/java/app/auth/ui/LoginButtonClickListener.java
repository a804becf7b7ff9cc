/*
 * Handles two kinds of clicks on the verification screen, chosen by the action passed in; the
 * one-argument constructor picks 1. Action 0 opens the password-change web page named in the
 * portal configuration. Every other action submits either a phone number or an SMS code, depending
 * on whether the fragment's simQuickLayout is visible. A valid phone number leads to an
 * anti-phishing check, given an ActionDispatcher that wraps this listener. A non-empty SMS code
 * goes straight to AuthRequests.startSimSmsAuth.
 */
package app.auth.ui;

import android.text.TextUtils;
import android.view.View;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;

import app.dispatch.ActionDispatcher;

import device.DeviceUtil;
import app.antiphishing.AntiphishingCheck;
import app.dialog.DialogHelper;
import app.validation.InputValidator;

import java.net.MalformedURLException;
import java.net.URL;

public final class LoginButtonClickListener implements View.OnClickListener {
    public int action;
    public final VerificationFragment fragment;

    public LoginButtonClickListener(VerificationFragment fragment) {
        this(fragment, 1);
    }

    public LoginButtonClickListener(VerificationFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int action = this.action;
        VerificationFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                // Falls back to the default page when the configured URL is malformed
                String simQuickPwdChangeUrl = ControllerProfile.getControllerProfile().getPortalConfig().getSimQuickPwdChangeUrl();
                String url = "https://t.cmccsim.com/simauth/#/simauth";
                try {
                    // The URL object is built only to test whether the configured string parses;
                    // it is discarded, and the profile is read again below.
                    new URL(simQuickPwdChangeUrl);
                } catch (MalformedURLException e) {
                    DeviceUtil.openWebPage(fragment.getActivity(), 0, url, fragment.getString(R.string.forgot_pin));
                    return;
                }
                url = ControllerProfile.getControllerProfile().getPortalConfig().getSimQuickPwdChangeUrl();
                DeviceUtil.openWebPage(fragment.getActivity(), 0, url, fragment.getString(R.string.forgot_pin));
                break;
            }
            default: {
                // A visible SIM-quick layout means the phone-number step is active, so the SMS
                // code is not read in that branch.
                if (fragment.simQuickLayout.getVisibility() == View.VISIBLE) {
                    fragment.loginName = fragment.accountInput.getText().toString();
                    // The phone number is not trimmed here, so surrounding spaces reach
                    // InputValidator as typed.
                    if (fragment.loginName.isEmpty()) {
                        DialogHelper.showMessage(fragment.getActivity(), fragment.getString(R.string.sdp_empty_phone_number));
                        return;
                    } else if (!InputValidator.isValid(fragment.loginName)) {
                        DialogHelper.showMessage(fragment.getActivity(), fragment.getString(R.string.sdp_invalid_phone_number));
                        return;
                    } else {
                        // Both floating-window settings are written to the singleton service
                        // before the check starts.
                        LVSDPService.getInstance().setWindowsFloatLayout(R.layout.antiphish_prompt_dialog);
                        LVSDPService.getInstance().setWindowsFloatLayoutShowToastId(R.id.toast_title);
                        // The check receives the portal's SIM-quick anti-phishing flag and a
                        // dispatcher built with code 12 and this listener.
                        new AntiphishingCheck(fragment, ControllerProfile.getControllerProfile().getPortalConfig().isSimQuickAntiphishing(), new ActionDispatcher(12, this)).check();
                        return;
                    }
                }
                fragment.smsCode = fragment.smsCodeInput.getText().toString();
                // getText().toString() never yields null, so only an empty field fails; a code
                // made of spaces is sent as it is.
                if (!TextUtils.isEmpty(fragment.smsCode)) {
                    AuthRequests.startSimSmsAuth(fragment.smsCode);
                    return;
                } else {
                    DialogHelper.showMessage(fragment.getActivity(), fragment.getString(R.string.sdp_empty_sms_code));
                    return;
                }
            }
        }
    }
}
