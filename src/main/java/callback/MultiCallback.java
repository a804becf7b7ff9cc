package callback;

import android.util.Log;

import com.cmic.gen.sdk.view.GenLoginPageInListener;
import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.LoginActivity;

import app.auth.ui.LoginOptionsFragment;
import app.auth.ui.MobileTokenClickListener;
import app.sdk.AuthUtils;

/**
 * Page-in listener of the operator login page started from the mobile-token step (mode 14, the
 * owner is the MobileTokenClickListener): "200087" means the page is up; any other code closes the
 * status dialog and shows the failure on the step.
 */
public final class MultiCallback implements GenLoginPageInListener {
    public final Object owner;
    public final int mode;
    public final LoginActivity activity;

    public MultiCallback(Object owner, int mode, LoginActivity activity) {
        this.owner = owner;
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onLoginPageInComplete(String code) {
        Log.i("LoginOptionsFragment", "---------onLoginPageInComplete:" + code);
        if ("200087".equals(code)) {
            return;
        }
        if (activity != null) {
            activity.dismissStatusDialog();
        }
        LoginOptionsFragment fragment = ((MobileTokenClickListener) owner).fragment;
        int errorStringId = AuthUtils.getErrorStringId(code);
        String text = errorStringId != -1 ? fragment.getString(errorStringId) : code;
        LoginOptionsFragment.showMessageDialog(fragment, fragment.getString(R.string.error) + "[" + text + "]");
    }
}
