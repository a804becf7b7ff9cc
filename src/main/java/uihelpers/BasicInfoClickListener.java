package uihelpers;

import android.content.Intent;
import android.view.View;

import com.elnerel.etrust.ui.BasicInfoActivity;
import com.elnerel.etrust.ui.LoginInfoActivity;

/**
 * Title bar of BasicInfoActivity: mode 0 is the back holder, mode 1 the right holder, which opens
 * the login (session) information.
 */
public final class BasicInfoClickListener implements View.OnClickListener {
    public final BasicInfoActivity activity;
    public final int mode;

    public BasicInfoClickListener(BasicInfoActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            activity.finish();
        } else {
            activity.startActivity(new Intent(activity, LoginInfoActivity.class));
        }
    }
}
