/*
 * Click handler for the mobile-token login button. When the cached portal config reports
 * MOBILE_TOKEN_TYPE_FAILED, it only shows an error dialog. Otherwise it first tells LoginActivity,
 * when that is the host, that mobile-token auth has begun. It then starts AuthnHelper.getTokenImp
 * for MOBILE_TOKEN_TYPE_INTER, or GenAuthnHelper.loginAuth for every other type. Results come back
 * through TokenResultListener or GenTokenResultListener, which receive the LoginActivity reference
 * even when it is null.
 */
package app.auth.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.data.profile.Portalconfig;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.ui.LoginActivity;

import java.util.HashMap;

import app.sdk.AuthUtils;
import callback.MultiCallback;

public final class MobileTokenClickListener implements View.OnClickListener {
    public final LoginOptionsFragment fragment;

    public MobileTokenClickListener(LoginOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // portalConfig is filled in the fragment's y; its token type selects among the three paths
        // below.
        if (this.fragment.portalConfig.getMobileTokenType() == Portalconfig.MobileTokenType.MOBILE_TOKEN_TYPE_FAILED) {
            LoginOptionsFragment.showMessageDialog(this.fragment, this.fragment.p(R.string.get_phone_num_failed));
        } else {
            // Stays null when the host is not a LoginActivity; the result listeners below are
            // given it either way.
            LoginActivity loginActivity = null;
            if (fragment.i() != null && fragment.i() instanceof LoginActivity) {
                loginActivity = (LoginActivity) fragment.i();
                loginActivity.authSuccessCallback(AuthStateManager.AuthState.BEGIN_TO_MOBILETOKEN_AUTH, fragment.p(R.string.moblie_token_authing));
            }
            if (this.fragment.portalConfig.getMobileTokenType() == Portalconfig.MobileTokenType.MOBILE_TOKEN_TYPE_INTER) {
                FragmentActivity context = fragment.i();
                HashMap errorCodeMap = AuthUtils.errorCodes;
                AuthnHelper helper = AuthnHelper.getInstance(context);
                helper.setDebugMode(true /* enable */);
                // Both flows initialise from the same AuthUtils app id and key.
                helper.init(AuthUtils.getAppId(), AuthUtils.getAppKey());
                // Request timeout
                helper.setTimeOut(8000);
                TokenResultListener listener = new TokenResultListener(this, loginActivity, 1);
                fragment.getClass();
                // The outcome is delivered asynchronously to the mode-1 TokenResultListener;
                // nothing here waits for it.
                helper.getTokenImp("3", listener, true);

            } else {
                FragmentActivity context = fragment.i();
                HashMap errorCodeMap = AuthUtils.errorCodes;
                GenAuthnHelper helper = GenAuthnHelper.getInstance(context);
                // Request timeout
                helper.setOverTime(8000);
                // Stored on the fragment so the page-in listener and loginAuth below both act on
                // this instance.
                fragment.authHelper = helper;

                MultiCallback pageInListener = new MultiCallback(this, 14, loginActivity);
                fragment.authHelper.setPageInListener(pageInListener);

                /* Launch MobileToken Authentication */
                GenTokenResultListener loginAuthListener = new GenTokenResultListener(this, loginActivity, 1);
                // The last argument evaluates to 10001.
                fragment.authHelper.loginAuth(AuthUtils.getAppId(), AuthUtils.getAppKey(), loginAuthListener, 1 + 10000);
            }
        }
    }
}
