package components;

import android.view.View;

import androidx.activity.j_2;

import com.elnerel.etrust.ui.TerminalEmulatorActivity;

/**
 * Shell console: mode 0 is the back button; mode 1 sends the typed command, which runs on its own
 * thread (j_2's command kind) while the send button stays disabled.
 */
public final class TerminalClickListener implements View.OnClickListener {
    /** The j_2 kind that runs the console command. */
    public static final int RUN_COMMAND = 28;

    public final TerminalEmulatorActivity activity;
    public final int mode;

    public TerminalClickListener(TerminalEmulatorActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        if (mode == 0) {
            activity.finish();
            return;
        }
        if (activity.commandInput.getText().toString().trim().isEmpty()) {
            return;
        }
        activity.readerTask.sendEmptyMessage(2);
        new Thread(new j_2(RUN_COMMAND, activity)).start();
    }
}
