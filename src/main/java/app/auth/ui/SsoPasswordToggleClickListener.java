/*
 * Click handler for SSOActivity. Action 0 closes the activity, and any other action toggles
 * whether the SSO password field shows its text, swapping clearButton's icon between the visible
 * and invisible images to match.
 */
package app.auth.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.SSOActivity;

public final class SsoPasswordToggleClickListener implements View.OnClickListener {
    public final int action;
    public final SSOActivity activity;

    public SsoPasswordToggleClickListener(SSOActivity activity, int action) {
        super();
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SSOActivity activity = this.activity;

        switch (action) {
            case 0: {
                activity.finish();
                return;
            }
            default: {
                // passwordVisible serves as the toggle flag here. Each tap flips it together with the
                // icon and the transformation method.
                if (activity.passwordVisible) {
                    // A true flag switches the field to plain text with
                    // HideReturnsTransformationMethod; a false flag restores masking with
                    // PasswordTransformationMethod.
                    activity.clearButton.setImageResource(R.mipmap.icon_pwd_visible);
                    HideReturnsTransformationMethod rtm = HideReturnsTransformationMethod.getInstance();
                    activity.ssoPasswordInput.setTransformationMethod(rtm);
                    activity.passwordVisible = false;
                } else {
                    activity.clearButton.setImageResource(R.mipmap.icon_pwd_invisible);
                    PasswordTransformationMethod ptm = PasswordTransformationMethod.getInstance();
                    activity.ssoPasswordInput.setTransformationMethod(ptm);
                    activity.passwordVisible = true;
                }
                // Puts the cursor after the last character once the transformation has been
                // swapped, for example at index 10 for a 10-character password.
                String str = activity.ssoPasswordInput.getText().toString();
                int length = str.length();
                activity.ssoPasswordInput.setSelection((length));
                return;
            }
        }
    }
}
