package screens;

import android.content.Intent;
import android.view.View;

import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.MainActivity;
import com.elnerel.etrust.ui.MySettingActivity;

import app.auth.ui.MainActivityAction;

/**
 * Mode 0: the cancel button of the QR-login confirm dialog, which closes it. Otherwise the title
 * bar: the settings icon opens the settings screen, the QR icon and text open the scanner.
 */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int mode;

    public MainClickListener(MainActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            if (activity.qrScanDialog != null) {
                activity.qrScanDialog.dismiss();
                activity.qrScanDialog = null;
            }
            return;
        }
        if (view.getId() == R.id.iv_right_container) {
            activity.startActivity(new Intent(activity, MySettingActivity.class));
        } else {
            // The scanner reports back to MainActivity.onResult.
            new MainActivityAction(activity, 3).run();
        }
    }
}
