/*
 * Updates two screens from messages on the handler's thread, with the screen chosen by type. For
 * type 0, a what-0 message refreshes the login info screen: online or offline status, time since
 * login as days and h:m:s, and sent and received byte and packet totals read from the native
 * service into one-element arrays. Any other type drives the terminal emulator, where what 1 shows
 * a command's output and what 2 and 3 lock and unlock the send button around a run. The activity
 * passed in must be the subclass that the type casts it to.
 */
package app.auth.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.ui.AppCompatBaseActivity;
import com.elnerel.etrust.ui.LoginInfoActivity;
import com.elnerel.etrust.ui.TerminalEmulatorActivity;

import java.util.Date;

public final class ActivityMessageHandler extends Handler {

    public final AppCompatBaseActivity activity;
    public final int type;

    public ActivityMessageHandler(final AppCompatBaseActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (type) {
            case 0:
                super.handleMessage(msg);
                if (msg.what == 0) {
                    final LoginInfoActivity loginInfo = (LoginInfoActivity) activity;
                    TextView textView;
                    int resId;
                    // Any user state other than ON_LINE, whatever it is, is shown as offline.
                    if (AuthStateManager.getStateManager().getUserState().equals(AuthStateManager.UserState.ON_LINE)) {
                        textView = loginInfo.statusView;
                        resId = R.string.status_online;
                    } else {
                        textView = loginInfo.statusView;
                        resId = R.string.status_offline;
                    }
                    textView.setText(resId);
                    Date date = new Date(System.currentTimeMillis());
                    // Elapsed seconds since login are split by successive division: 93784 s gives
                    // 1 day, the remainder 7384 gives 2 hours, then 184 gives 3 minutes and 4
                    // seconds, shown as 1 day 02:03:04.
                    final long deviceTime = (date.getTime() - AuthStateManager.getStateManager().getUserLoginTime()) / 1000;
                    final long logTimeResId = deviceTime / 86400;
                    final long logAction = deviceTime - logTimeResId * 86400;
                    final long logDetailStart = logAction / 3600;
                    final long logDetailEnd = logAction - logDetailStart * 3600;
                    final long logTimeStart = logDetailEnd / 60;
                    final long logTimeEnd = logDetailEnd - logTimeStart * 60;
                    loginInfo.deviceView.setText(String.format("%d %s %02d:%02d:%02d", new Object[]{
                            logTimeResId, loginInfo.getString(R.string.unit_day), logDetailStart, logTimeStart, logTimeEnd
                    }));

                    // These one-element arrays act as out-parameters that the native call fills.
                    final long[] resId_2 = new long[1];
                    final long[] logAction_2 = new long[1];
                    final long[] logDetailResId = new long[1];
                    final long[] logTimeResId_2 = new long[1];
                    // Native order (recvBytes, sentBytes, recvPkts, sentPkts): the byte counters go to the
                    // byte-formatted views, the packet counters to the views with the packet unit.
                    LVSDPService.getInstance().getVirtualFlow(logTimeResId_2, logAction_2, logDetailResId, resId_2);

                    // Thresholds are binary, at 1024 B, 1048576 B and 1073741824 B, so 1536 bytes
                    // becomes 1.5KB and 3221225472 bytes becomes 3.0GB. The checks run in a
                    // different order here than for the received counter below, but every value
                    // lands in the same unit.
                    if (logAction_2[0] >= 1073741824L) {
                        loginInfo.timeView.setText(String.format("%.1f", logAction_2[0] / 1.0737418E9F) + "GB");
                    } else if (logAction_2[0] >= 1048576L) {
                        loginInfo.timeView.setText(String.format("%.1f", logAction_2[0] / 1048576.0F) + "MB");
                    } else if (logAction_2[0] < 1024L) {
                        loginInfo.timeView.setText(String.valueOf(logAction_2[0]) + "B");
                    } else {
                        loginInfo.timeView.setText(String.format("%.1f", logAction_2[0] / 1024.0F) + "KB");
                    }
                    loginInfo.portView.setText(String.valueOf(resId_2[0]) + " " + loginInfo.getString(R.string.unit_packets));

                    if (logTimeResId_2[0] >= 1073741824L) {
                        loginInfo.routeView.setText(String.format("%.1f", logTimeResId_2[0] / 1.0737418E9F) + "GB");
                    } else if (logTimeResId_2[0] >= 1048576L) {
                        loginInfo.routeView.setText(String.format("%.1f", logTimeResId_2[0] / 1048576.0F) + "MB");
                    } else if (logTimeResId_2[0] >= 1024L) {
                        loginInfo.routeView.setText(String.format("%.1f", logTimeResId_2[0] / 1024.0F) + "KB");
                    } else {
                        loginInfo.routeView.setText(String.valueOf(logTimeResId_2[0]) + "B");
                    }
                    loginInfo.versionView.setText(String.valueOf(logDetailResId[0]) + " " + loginInfo.getString(R.string.unit_packets));
                    break;
                }
                break;
            default:
                // The cast runs only for what values 1 to 3; any other what value falls through
                // and does nothing.
                switch (msg.what) {
                    case 1:
                        ((TerminalEmulatorActivity) activity).outputView.setText((String) msg.obj);
                        return;
                    case 2: {
                        TerminalEmulatorActivity terminal = (TerminalEmulatorActivity) activity;
                        // While a command runs, the button cannot be clicked, so a second run
                        // cannot be started from it; what 3 undoes each of these three changes.
                        terminal.sendButton.setText(R.string.executing);
                        terminal.sendButton.setClickable(false);
                        terminal.sendButton.setBackgroundColor(Color.GRAY);
                        return;
                    }
                    case 3: {
                        TerminalEmulatorActivity terminal = (TerminalEmulatorActivity) activity;
                        terminal.sendButton.setClickable(true);
                        terminal.sendButton.setBackgroundResource(R.drawable.btn_primary);
                        terminal.sendButton.setText(R.string.execute);
                        return;
                    }
                }
                break;
        }
    }
}
