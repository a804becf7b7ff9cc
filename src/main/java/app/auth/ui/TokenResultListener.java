/*
 * Handles the completion callback of the token SDK for two login screens. Both paths dismiss the
 * status dialog, and a result with a token counts as success no matter what code it carries. The
 * token then goes to AuthRequests.startMobileTokenAuth. Otherwise a toast is shown and a message
 * is built, which goes to the settings fragment's failure view or to an options-screen dialog.
 */
package app.auth.ui;

import android.widget.Toast;

import com.cmic.sso.sdk.auth.TokenListener;
import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.LoginActivity;

import org.json.JSONObject;

/**
 * Routes a token SDK result by mode. Mode 0 needs owner to be an AuthSettingsFragment; any other mode
 * needs a MobileTokenClickListener. Any other owner type throws ClassCastException at the cast.
 */
public final class TokenResultListener implements TokenListener {
    public final int mode;
    public final Object owner;

    /**
     * The owner is cast only when a result arrives, so a handler that does not match the mode
     * fails only then.
     */
    public TokenResultListener(Object loginHandler, LoginActivity LoginDisplay, int mode) {
        this.mode = mode;
        this.owner =loginHandler;
        this.activity = LoginDisplay;
    }

    public final LoginActivity activity;

    @Override
    public final void onGetTokenComplete(JSONObject jsonObject) {
        JSONObject result = jsonObject;
        int i = mode;
        Object handler = owner;
        LoginActivity activity = this.activity;
        switch (i) {
            case 0:
                // A null result only shows a toast, and no auth request starts.
                if (result == null) {
                    activity.dismissStatusDialog();
                    Toast.makeText(((AuthSettingsFragment) handler).i(), R.string.get_token_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.dismissStatusDialog();
                AuthSettingsFragment loginFragment = (AuthSettingsFragment) handler;
                String str = "";
                // Both fields default to "", so a missing key never throws.
                String resultCode = result.optString("resultCode", str);
                String resultDesc = result.optString("resultDesc", str);
                if (result.has("token")) {
                    // true is passed from this settings path, and the default path passes false.
                    AuthRequests.startMobileTokenAuth(result.optString("token"), true);
                    return;
                }
                // A missing token is a failure whatever the code says, and a toast is shown before
                // the detailed message.
                Toast.makeText(loginFragment.i(), R.string.get_token_failed, Toast.LENGTH_SHORT).show();
                StringBuilder sb = new StringBuilder();
                // A non-empty description is preferred over the code. With an empty description
                // and code C, the text is the failure text, a comma, the code label and ":[C]". A
                // missing code gives empty brackets.
                if (!resultDesc.equals(str)) {
                    sb.append(loginFragment.p(R.string.get_token_failed));
                    sb.append(",");
                    sb.append(loginFragment.p(R.string.label_error_desc));
                    sb.append(":[");
                    sb.append(resultDesc);
                    sb.append("]");
                } else {
                    sb.append(loginFragment.p(R.string.get_token_failed));
                    sb.append(",");
                    sb.append(loginFragment.p(R.string.label_error_code));
                    sb.append(":[");
                    sb.append(resultCode);
                    sb.append("]");
                }
                loginFragment.showFailureMessage(sb.toString());
                return;
            // Certificate path. It builds the same message shape as mode 0, but shows it in a
            // dialog on the LoginOptionsFragment.
            default:
                if (result == null) {
                    activity.dismissStatusDialog();
                    Toast.makeText(((MobileTokenClickListener) handler).fragment.i(), R.string.get_token_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.dismissStatusDialog();
                LoginOptionsFragment fragment = ((MobileTokenClickListener) handler).fragment;
                String emptyStr = "";
                String certResultCode = result.optString("resultCode", emptyStr);
                String certResultDesc = result.optString("resultDesc", emptyStr);
                if (result.has("token")) {
                    AuthRequests.startMobileTokenAuth(result.optString("token"), false);
                    return;
                }
                // This path also shows a toast before the dialog.
                Toast.makeText(fragment.i(), R.string.get_token_failed, Toast.LENGTH_SHORT).show();
                StringBuilder message = new StringBuilder();
                if (!certResultDesc.equals(emptyStr)) {
                    message.append(fragment.p(R.string.get_token_failed));
                    message.append(",");
                    message.append(fragment.p(R.string.label_error_desc));
                    message.append(":[");
                    message.append(certResultDesc);
                    message.append("]");
                } else {
                    message.append(fragment.p(R.string.get_token_failed));
                    message.append(",");
                    message.append(fragment.p(R.string.label_error_code));
                    message.append(":[");
                    message.append(certResultCode);
                    message.append("]");
                }
                LoginOptionsFragment.showMessageDialog(fragment, message.toString());
                return;
        }
    }
}
