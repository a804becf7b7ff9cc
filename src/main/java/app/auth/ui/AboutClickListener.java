/*
 * Handles clicks on the about screen, with the action code fixed at construction picking the
 * outcome: 0 finishes the owning activity, 1 starts the privacy activity, and any other code has
 * DeviceUtil open a web page on the owner.
 */
package app.auth.ui;

import com.elnerel.etrust.R;
import android.content.Intent;
import android.view.View;

import com.elnerel.etrust.ui.AboutActivity;
import com.elnerel.etrust.ui.PrivacyActivity;

import device.DeviceUtil;

public final class AboutClickListener implements View.OnClickListener {
    /**
     * Fixed per instance, so one listener class serves several buttons, each built with its own
     * code.
     */
    public final int action;
    public final AboutActivity owner;

    public AboutClickListener(AboutActivity owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                this.owner.finish();
                return;
            case 1:
                Intent intent = new Intent(this.owner, (Class<?>) PrivacyActivity.class);
                this.owner.startActivity(intent);
                return;
            default:
                // Passes the filing_number string along with the fixed address to
                // DeviceUtil.openWebPage.
                DeviceUtil.openWebPage(this.owner, 0, "https://beian.miit.gov.cn", this.owner.getString(R.string.filing_number));
                return;
        }
    }
}
