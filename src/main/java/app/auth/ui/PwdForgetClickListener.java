/*
 * Handles every click on PwdForgetActivity, dispatching on the action number fixed at
 * construction. It drives a three-step recovery: request an SMS for an account, verify the
 * received code, then set a new password. Each step checks its inputs in a fixed order, shows the
 * first failing hint through DialogHelper.showMessage and returns. Only when every check passes
 * does it build a bundle with the first-login flag false and pass it to LVSDPService.authStart.
 * Typed values are stored in pendingAccount, pendingCode, pendingInfo and pendingToken before they
 * are checked.
 */
package app.auth.ui;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.ui.PwdForgetActivity;

import app.util.ArgUtil;
import app.dialog.DialogHelper;
import app.validation.InputValidator;

public final class PwdForgetClickListener implements View.OnClickListener {
    /**
     * 0 closes the activity, 1 returns to step one, 2 reloads the image code, 3 sends the SMS, 4
     * verifies the code, 5 and 6 toggle masking, and 7 resets the password. Any other value closes
     * the activity, as 0 does.
     */
    public final int action;
    public final PwdForgetActivity activity;

    public PwdForgetClickListener(PwdForgetActivity activity, int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int status;
        String resultMsg;
        PwdForgetActivity activity = this.activity;

        switch (action) {
            case 0: {
                activity.finish();
                return;
            }
            case 1: {
                // Shows only the first panel and restyles the three tabs so that step one is bold.
                activity.sendCodePanel.setVisibility(View.VISIBLE);
                activity.resetPasswordPanel.setVisibility(View.GONE);
                activity.resetSuccessPanel.setVisibility(View.GONE);
                activity.step1Tab.setBackgroundResource(R.drawable.bg_bold_tab);
                activity.step2Tab.setBackgroundResource(R.drawable.bg_normal_tab);
                activity.step3Tab.setBackgroundResource(R.drawable.bg_left_tab);
                return;
            }
            case 2: {
                AuthRequests.getPwdForgetVerifyCodeImage();
                return;
            }
            case 3: {
                // Hides the previous status text before any check, so an old message does not stay
                // next to a new dialog.
                activity.statusText.setVisibility(View.GONE);
                String username = activity.accountInput.getText().toString();
                activity.pendingAccount = username;
                // Checks run in this order: empty account, then InputValidator.isValidAccount,
                // then empty SMS code. For example, a valid account with a blank code box shows
                // the SMS-empty hint and sends nothing.
                if (username.isEmpty()) {
                    status = R.string.pwd_forget_account_empty_hint;
                } else {
                    boolean valid = InputValidator.isValidAccount(activity.pendingAccount);
                    if (valid) {
                        String smsCode = activity.smsCodeInput.getText().toString().trim();
                        // The blank check uses the trimmed text, so an entry of only spaces counts
                        // as empty.
                        if (smsCode.isEmpty()) {
                            resultMsg = activity.getString(R.string.pwd_forget_sms_code_empty_hint);

                            DialogHelper.showMessage(activity, resultMsg);
                            return;
                        }
                        // Both values are read again from the inputs without trimming, so the SDK
                        // receives exactly what was typed.
                        String accountValue = activity.accountInput.getText().toString();
                        String smsValue = activity.smsCodeInput.getText().toString();
                        Bundle authParams = ArgUtil.bundleOf("key_isfristloginauth", false,
                                "key_authtype", "authenticatetype_pwdforgetsendsmcauth");
                        authParams.putString("key_username", accountValue);
                        authParams.putString("key_verifycode", smsValue);
                        LVSDPService.getInstance().authStart(authParams);
                        return;
                    }
                    // Reached only for a non-empty account that fails validation; the shared lines
                    // below then show the hint held in status.
                    status = R.string.pwd_forget_account_inputincorrect_hint;
                }
                resultMsg = activity.getString(status);
                DialogHelper.showMessage(activity, resultMsg);
                return;
            }
            case 4: {
                activity.statusText.setVisibility(View.GONE);
                // countingDown must be true before a code can be verified; otherwise the user is
                // told to request a code first.
                if (!activity.countingDown) {
                    status = R.string.pwd_forget_auth_get_verify_code_hint;
                    resultMsg = activity.getString(status);
                    DialogHelper.showMessage(activity, resultMsg);
                    return;
                }
                // The code is read from newPasswordInput and trimmed, and the trimmed text is what
                // the SDK receives under key_sms.
                String verifyCode = activity.newPasswordInput.getText().toString().trim();
                activity.pendingCode = verifyCode;
                if (verifyCode.isEmpty()) {
                    status = R.string.pwd_forget_code_empty_hint;
                    resultMsg = activity.getString(status);
                    DialogHelper.showMessage(activity, resultMsg);
                    return;
                }
                String accountValue = activity.pendingCode;
                Bundle authParams = ArgUtil.bundleOf("key_isfristloginauth", false,
                        "key_authtype", "authenticatetype_pwdforgetverifysmcauth");
                authParams.putString("key_sms", accountValue);
                LVSDPService.getInstance().authStart(authParams);
                return;
            }
            case 5: {
                // A true flag switches the field to plain text and sets the flag to false; the
                // next tap masks the text again and sets the flag back to true.
                if (activity.passwordVisible) {
                    activity.toggleNewPassword.setImageResource(R.mipmap.icon_pwd_visible);
                    HideReturnsTransformationMethod hiddenPassword = HideReturnsTransformationMethod.getInstance();
                    activity.newPasswordEdit.setTransformationMethod(hiddenPassword);
                    activity.passwordVisible = false;
                } else {
                    activity.toggleNewPassword.setImageResource(R.mipmap.icon_pwd_invisible);
                    PasswordTransformationMethod visiblePassword = PasswordTransformationMethod.getInstance();
                    activity.newPasswordEdit.setTransformationMethod(visiblePassword);
                    activity.passwordVisible = true;
                }

                // Moves the cursor to the end of the text after the transformation change; with 8
                // characters typed it lands at index 8.
                int currentLength = activity.newPasswordEdit.getText().toString().length();
                activity.newPasswordEdit.setSelection(currentLength);
                return;
            }
            case 6: {
                // Same toggle as action 5, applied to the confirmation field and its own
                // confirmVisible flag.
                if (activity.confirmVisible) {
                    activity.toggleConfirmPassword.setImageResource(R.mipmap.icon_pwd_visible);
                    HideReturnsTransformationMethod hiddenPassword = HideReturnsTransformationMethod.getInstance();
                    activity.confirmPasswordEdit.setTransformationMethod(hiddenPassword);
                    activity.confirmVisible = false;
                } else {
                    activity.toggleConfirmPassword.setImageResource(R.mipmap.icon_pwd_invisible);
                    PasswordTransformationMethod visiblePassword = PasswordTransformationMethod.getInstance();
                    activity.confirmPasswordEdit.setTransformationMethod(visiblePassword);
                    activity.confirmVisible = true;
                }

                int currentLength = activity.confirmPasswordEdit.getText().toString().length();
                activity.confirmPasswordEdit.setSelection(currentLength);
                return;
            }
            case 7: {
                activity.statusText.setVisibility(View.GONE);

                // Checks run in this order: new password empty, confirmation empty, new password
                // format, confirmation format, then equality. The first failure wins, so two
                // identical values that fail isValidPassword show the format hint and never reach
                // the equality check.
                String newPassword = activity.newPasswordEdit.getText().toString();
                activity.pendingInfo = newPassword;
                if (newPassword.isEmpty()) {
                    status = R.string.pwd_forget_new_password_empty_hint;
                    resultMsg = activity.getString(status);
                    DialogHelper.showMessage(activity, resultMsg);
                    return;
                }

                String confirmPassword = activity.confirmPasswordEdit.getText().toString();
                activity.pendingToken = confirmPassword;
                if (confirmPassword.isEmpty()) {
                    status = R.string.pwd_forget_confirm_password_empty_hint;
                    resultMsg = activity.getString(status);
                    DialogHelper.showMessage(activity, resultMsg);
                    return;
                }

                boolean validPassword = InputValidator.isValidPassword(activity.pendingInfo);
                if (!validPassword) {
                    // The hint is two strings joined; the second begins with its own space. The
                    // confirmation check below reuses the same second part.
                    resultMsg = activity.getString(R.string.login_error_password_check_tip_one);
                    status = R.string.login_error_password_check_tip_two;
                    resultMsg = resultMsg + activity.getString(status);
                    DialogHelper.showMessage(activity, resultMsg);
                    return;
                }

                validPassword = InputValidator.isValidPassword(activity.pendingToken);
                if (!validPassword) {
                    resultMsg = activity.getString(R.string.login_error_confirm_password_tip_one);
                    status = R.string.login_error_password_check_tip_two;
                    resultMsg = resultMsg + activity.getString(status);
                    DialogHelper.showMessage(activity, resultMsg);
                    return;
                }

                // On a match, only the new password is sent, read again from its field, under
                // key_password; the confirmation is never passed to the SDK.
                validPassword = activity.pendingInfo.equals(activity.pendingToken);
                if (validPassword) {
                    String newPwdValue = activity.newPasswordEdit.getText().toString();
                    Bundle resetParams = ArgUtil.bundleOf("key_isfristloginauth", false,
                            "key_authtype", "authenticatetype_pwdforgetresetauth");
                    resetParams.putString("key_password", newPwdValue);
                    LVSDPService.getInstance().authStart(resetParams);
                    return;
                }

                // Both values passed the format checks but are different.
                status = R.string.login_error_password_node_equal;
                resultMsg = activity.getString(status);
                DialogHelper.showMessage(activity, resultMsg);
                return;
            }
            default: {
                activity.finish();
                return;
            }
        }
    }
}
