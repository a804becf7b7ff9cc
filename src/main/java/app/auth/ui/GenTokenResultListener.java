/*
 * Handles the completion callback of the gen token SDK for two login screens. Both paths dismiss
 * the activity's status dialog and close the SDK auth page. A result code of "103000" with a token
 * present is success, and the token goes to AuthRequests.startMobileTokenAuth. Any other result
 * becomes a message: the general failure text followed by the code in brackets, or by its mapped
 * description when AuthUtils has one.
 */
package app.auth.ui;

import android.util.Log;
import android.widget.Toast;

import com.cmic.gen.sdk.auth.GenTokenListener;
import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.LoginActivity;

import app.sdk.AuthUtils;

import org.json.JSONObject;

/**
 * Result handler for the gen token SDK. Mode 0 needs an AuthSettingsFragment owner; any other mode needs a
 * MobileTokenClickListener.
 */
public final class GenTokenResultListener implements GenTokenListener {
    public final int mode;
    public final Object owner;

    /**
     * The owner is cast only when a result arrives, so a handler that does not match the mode
     * fails only then.
     */
    public GenTokenResultListener(Object loginHandler, LoginActivity LoginDisplay, int mode) {
        this.mode = mode;
        this.owner =   loginHandler;
        this.activity = LoginDisplay;
    }

    public final LoginActivity activity;

    @Override
    public void onGetTokenComplete(int result, final JSONObject jsonObject) {
        LoginActivity activity = this.activity;
        Object handler = owner;
        switch (mode) {
            case 0:

                // A null result starts no request. It only closes the auth page and shows a toast.
                if (jsonObject == null) {
                    activity.dismissStatusDialog();
                    AuthSettingsFragment loginFragment = (AuthSettingsFragment) handler;
                    loginFragment.authPageHelper.quitAuthActivity();
                    Toast.makeText(loginFragment.i(), R.string.get_token_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.dismissStatusDialog();
                AuthSettingsFragment loginFragment = (AuthSettingsFragment) handler;
                loginFragment.authPageHelper.quitAuthActivity();

                String str = "";
                String resultCode = jsonObject.optString("resultCode", str);
                Log.i("BaseLoginFragment", "---------onGetTokenComplete:" + resultCode);
                // Any code other than "103000" is a failure, even when a token is present.
                if (!resultCode.equals("103000")) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(loginFragment.p(R.string.get_token_failed));
                    // -1 means no string is mapped, so the code stays raw. An unmapped code C
                    // yields the failure text followed by "[C]".
                    if (AuthUtils.getErrorStringId(resultCode) != -1) {
                        resultCode = loginFragment.p(AuthUtils.getErrorStringId(resultCode));
                    }
                    String text = sb.toString() + "[" + resultCode + "]";
                    loginFragment.showFailureMessage(text);
                    return;
                }
                if (jsonObject.has("token")) {
                    // true is passed from this settings path, and the options path passes false.
                    AuthRequests.startMobileTokenAuth(jsonObject.optString("token"), true);
                    return;
                }
                // Success code without a token: this path shows a toast and also the failure
                // message, which carries "103000" or its mapped text.
                Toast.makeText(loginFragment.i(), R.string.get_token_failed, Toast.LENGTH_SHORT).show();
                StringBuilder sb = new StringBuilder();
                sb.append(loginFragment.p(R.string.get_token_failed));
                if (AuthUtils.getErrorStringId(resultCode) != -1) {
                    resultCode = loginFragment.p(AuthUtils.getErrorStringId(resultCode));
                }
                resultCode = sb.toString() + "[" + resultCode + "]";
                loginFragment.showFailureMessage(resultCode);
                return;
            default:
                MobileTokenClickListener holder = (MobileTokenClickListener) handler;
                // The auth page is closed before the null check, so every outcome of this path
                // closes it.
                holder.fragment.authHelper.quitAuthActivity();


                if (jsonObject == null) {
                    activity.dismissStatusDialog();
                    LoginOptionsFragment certFragment = holder.fragment;
                    Toast.makeText(certFragment.i(), R.string.get_token_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.dismissStatusDialog();
                LoginOptionsFragment certFragment = holder.fragment;
                String emptyStr = "";
                String certResultCode = jsonObject.optString("resultCode", emptyStr);
                if (!certResultCode.equals("103000")) {
                    StringBuilder message = new StringBuilder();
                    message.append(certFragment.p(R.string.get_token_failed));
                    if (AuthUtils.getErrorStringId(certResultCode) != -1) {
                        certResultCode = certFragment.p(AuthUtils.getErrorStringId(certResultCode));
                    }
                    // Unlike mode 0, no toast is shown here; the dialog alone reports the error.
                    LoginOptionsFragment.showMessageDialog(certFragment, message.toString() + "[" + certResultCode + "]");
                    return;
                }
                if (jsonObject.has("token")) {
                    AuthRequests.startMobileTokenAuth(jsonObject.optString("token"), false);
                    return;
                }
                StringBuilder message = new StringBuilder();
                message.append(certFragment.p(R.string.get_token_failed));
                if (AuthUtils.getErrorStringId(certResultCode) != -1) {
                    certResultCode = certFragment.p(AuthUtils.getErrorStringId(certResultCode));
                }
                LoginOptionsFragment.showMessageDialog(certFragment, message.toString() + "[" + certResultCode + "]");
                return;
        }
    }
}
