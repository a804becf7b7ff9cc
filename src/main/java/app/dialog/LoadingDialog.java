package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a message, shown while a request runs. The kind is kept for the caller; every
 * kind looks the same.
 */
public class LoadingDialog extends Dialog {
    public final int kind;
    public final TextView messageView;

    public LoadingDialog(int kind, Context context) {
        super(context);
        this.kind = kind;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = ConfirmDialog.column(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setMinimumWidth(0);
        root.addView(new ProgressBar(context));
        messageView = ConfirmDialog.text(context, "", 15);
        messageView.setPadding(ConfirmDialog.dp(context, 12), 0, 0, 0);
        root.addView(messageView);
        setContentView(root);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
