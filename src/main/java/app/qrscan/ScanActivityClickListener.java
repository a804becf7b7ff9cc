/*
 * Click listener for the scan activity whose behavior is fixed at construction: action 0 closes
 * the activity, and any other value shows a flight-mode alert dialog.
 */
package app.qrscan;

import app.dialog.AlertDialogBuilder;
import app.dispatch.ActionDispatcher;

import android.view.View;

import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.zxinglite.ScanQrCodeActivity;

public final class ScanActivityClickListener implements View.OnClickListener
{
    public final int action;
    /**
     * The activity is finished by action 0 and otherwise serves as the dialog's context.
     */
    public final ScanQrCodeActivity activity;

    public ScanActivityClickListener(final ScanQrCodeActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (action) {
            case 0: {
                activity.finish();
                break;
            }
            // Every action other than 0, including negative values, opens the dialog.
            default: {
                // The confirm button goes through ActionDispatcher with this listener, and the
                // last argument is null.
                new AlertDialogBuilder(activity).show(R.string.lv_ido_open_flight_mode, R.string.lv_ido_open_flight_mode_after_pair, R.string.lv_ido_open_flight_mode_okok, new ActionDispatcher(14, this), null);
            }
        }
    }
}
