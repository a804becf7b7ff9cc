package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.ConfirmDialog;

import com.elnerel.etrust.R;

/**
 * Asks whether to approve the login of the device whose QR code was scanned. Confirm runs
 * confirmListener, cancel runs cancelListener (or dismisses when none is given).
 */
public class ScanConfirmDialog extends Dialog {
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;

    public ScanConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        Context context = getContext();
        LinearLayout root = ConfirmDialog.column(context);
        TextView title = ConfirmDialog.text(context, context.getString(R.string.helpers_scan_title), 18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title);
        root.addView(ConfirmDialog.text(context, context.getString(R.string.helpers_scan_message), 15));
        root.addView(ConfirmDialog.buttonRow(context,
                ConfirmDialog.button(context, context.getString(R.string.helpers_cancel), this, cancelListener),
                ConfirmDialog.button(context, context.getString(R.string.helpers_scan_confirm), this, confirmListener)));
        setContentView(root);
        super.show();
    }
}
