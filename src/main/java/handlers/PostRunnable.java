package handlers;

import com.elnerel.etrust.ui.LogFragment;

/**
 * Kind 13: adds one line read from the log file to the log view and, unless the user scrolled
 * away (LogScrollView.autoScroll), keeps the view scrolled to its end.
 */
public final class PostRunnable implements Runnable {
    public final LogFragment fragment;
    public final int kind;
    public final String line;

    public PostRunnable(LogFragment fragment, int kind, String line) {
        this.fragment = fragment;
        this.kind = kind;
        this.line = line;
    }

    @Override
    public void run() {
        if (fragment.logView == null) {
            return;
        }
        fragment.logView.append(line);
        fragment.logView.append("\n");
        if (fragment.scrollView != null && fragment.scrollView.autoScroll) {
            fragment.scrollView.post(() -> fragment.scrollView.fullScroll(android.view.View.FOCUS_DOWN));
        }
    }
}
