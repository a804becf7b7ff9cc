/*
 * Receives the result of showing the SDK's login page and reports it to the user. Each callback
 * first dismisses the activity's status dialog. The code "200087" is treated as success and only
 * shows a toast. Any other code shows a toast, is mapped through AuthUtils to a localized message
 * when one exists, and is handed in brackets after the error label to the fragment's
 * showLoginError.
 */
package app.auth.ui;

import android.util.Log;
import android.widget.Toast;

import com.cmic.gen.sdk.view.GenLoginPageInListener;
import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.LoginActivity;

import app.sdk.AuthUtils;

public final class OperatorAuthListener implements GenLoginPageInListener {
    public final AuthSettingsFragment fragment;
    public final LoginActivity activity;

    public OperatorAuthListener(AuthSettingsFragment fragment, LoginActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onLoginPageInComplete(String str) {
        activity.dismissStatusDialog();
        Log.i("BaseLoginFragment", "---------onLoginPageInComplete:" + str);
        boolean ok = str.equals("200087");
        AuthSettingsFragment fragment = this.fragment;
        if (ok) {
            Toast.makeText(fragment.getActivity(), "移动认证授权页成功弹出.", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), "移动认证授权页弹出失败，错误码：".concat(str), Toast.LENGTH_LONG).show();
            int errorStringId = AuthUtils.getErrorStringId(str);
            // A result of -1 means no mapping exists, so the raw code stays in the message; an
            // unmapped code X yields the error label followed by [X].
            if (errorStringId != -1) {
                str = fragment.getString(errorStringId);
            }
            fragment.showLoginError(fragment.getString(R.string.error) + "[" + str + "]");
        }
    }

    /**
     * Shows a generic failure toast, then closes the status dialog; unlike the callback above, it
     * reports nothing to the fragment.
     */
    public final void showLoginPageFailure() {
        Toast.makeText(fragment.getActivity(), R.string.failed, Toast.LENGTH_SHORT).show();
        activity.dismissStatusDialog();
    }
}
