package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerel.etrust.R;

/**
 * The app's message / confirm dialog. The caller fills the public fields, then calls show().
 * Kind 3 always offers a cancel button (it dismisses when no cancelListener is given); kind 2
 * offers it only when a cancelListener or cancelText is set. singleButton hides it in both.
 * A button with no listener dismisses the dialog; a listener given runs instead (and dismisses
 * the dialog itself when it wants to).
 */
public class ConfirmDialog extends Dialog {
    public final int kind;
    public String title;
    public String message;
    public String subMessage;
    public String detail;
    public boolean showDetail;
    public boolean showTitle;
    public boolean showConfirm;
    public boolean emphasis;
    public boolean cancelable;
    public boolean singleButton;
    public String confirmText;
    public String cancelText;
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;
    public Button confirmButton;
    public Button cancelButton;

    public ConfirmDialog(Context context, int kind) {
        super(context);
        this.kind = kind;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        Context context = getContext();
        LinearLayout root = column(context);
        if (showTitle || !TextUtils.isEmpty(title)) {
            root.addView(titleText(context, title));
        }
        if (message != null) {
            TextView messageView = text(context, message, 15);
            if (emphasis) {
                messageView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            root.addView(messageView);
        }
        if (subMessage != null) {
            root.addView(text(context, subMessage, 13));
        }
        if (showDetail && detail != null) {
            TextView detailView = text(context, detail, 13);
            detailView.setTextColor(Color.GRAY);
            root.addView(detailView);
        }
        boolean withCancel = !singleButton && (kind == 3 || cancelListener != null || cancelText != null);
        cancelButton = null;
        if (withCancel) {
            cancelButton = button(context, cancelText != null ? cancelText : context.getString(R.string.helpers_cancel), this, cancelListener);
        }
        confirmButton = button(context, confirmText != null ? confirmText : context.getString(R.string.helpers_ok), this, confirmListener);
        root.addView(buttonRow(context, cancelButton, confirmButton));
        setContentView(root);
        setCancelable(cancelable);
        super.show();
    }

    /** A vertical, padded dialog body. */
    public static LinearLayout column(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 20);
        root.setPadding(pad, pad, pad, dp(context, 12));
        root.setMinimumWidth(dp(context, 280));
        root.setBackgroundColor(Color.WHITE);
        return root;
    }

    /** A dialog body headed by its title (when there is one) and its message. */
    public static LinearLayout column(Context context, CharSequence title, CharSequence message) {
        LinearLayout root = column(context);
        if (!TextUtils.isEmpty(title)) {
            root.addView(titleText(context, title));
        }
        if (message != null) {
            root.addView(text(context, message, 14));
        }
        return root;
    }

    /** A dialog's bold title line. */
    public static TextView titleText(Context context, CharSequence value) {
        TextView view = text(context, value, 18);
        view.setTypeface(Typeface.DEFAULT_BOLD);
        return view;
    }

    public static TextView text(Context context, CharSequence value, int sp) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(sp);
        view.setTextColor(Color.parseColor("#333333"));
        view.setPadding(0, 0, 0, dp(context, 10));
        return view;
    }

    /** A button that runs listener, or dismisses dialog when listener is null. */
    public static Button button(Context context, String label, final Dialog dialog, final View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(label);
        button.setAllCaps(false);
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            } else {
                dialog.dismiss();
            }
        });
        return button;
    }

    /** The buttons side by side, right-aligned; null entries are skipped. */
    public static LinearLayout buttonRow(Context context, View... buttons) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.END);
        for (View b : buttons) {
            if (b != null) {
                row.addView(b);
            }
        }
        return row;
    }

    public static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
