package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.auth.ui.ActionClickListener;
import app.dialog.ConfirmDialog;

import com.elnerel.etrust.R;

/**
 * Kind 0: a download progress bar (0..100) with a cancel button. Kind 1: the bind-terminal
 * prompt with confirm and cancel buttons and a "don't ask again" box, which ActionClickListener
 * stores through this dialog's context.
 */
public class ProgressDialog extends Dialog {
    public final Context context;
    public final int kind;
    public String title;
    public String message;
    public String confirmText;
    public String cancelText;
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;
    public boolean singleButton;
    public int progress;
    public ProgressBar progressBar;
    public TextView progressText;

    public ProgressDialog(Context context, int kind) {
        super(context);
        this.context = context;
        this.kind = kind;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
    }

    public void setProgress(int value) {
        progress = value;
        if (progressBar != null) {
            progressBar.setProgress(value);
            progressText.setText(value + "%");
        }
    }

    @Override
    public void show() {
        LinearLayout root = ConfirmDialog.column(context, title, message);
        Button confirm = null;
        if (kind == 0) {
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setMax(100);
            root.addView(progressBar);
            progressText = ConfirmDialog.text(context, "", 13);
            root.addView(progressText);
            setProgress(progress);
        } else {
            CheckBox noPrompt = new CheckBox(context);
            noPrompt.setText(R.string.helpers_no_prompt);
            noPrompt.setOnClickListener(new ActionClickListener(this, 3, noPrompt));
            root.addView(noPrompt);
            confirm = ConfirmDialog.button(context, confirmText != null ? confirmText : context.getString(R.string.helpers_ok), this, confirmListener);
        }
        Button cancel = null;
        if (!singleButton) {
            cancel = ConfirmDialog.button(context, cancelText != null ? cancelText : context.getString(R.string.helpers_cancel), this, cancelListener);
        }
        root.addView(ConfirmDialog.buttonRow(context, cancel, confirm));
        setContentView(root);
        super.show();
    }
}
