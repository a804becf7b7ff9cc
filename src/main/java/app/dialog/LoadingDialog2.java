package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerel.etrust.R;

/**
 * The app's input dialog (PIN, certificate alias): a title, an optional message, one input line
 * and an error line, with confirm and (when asked for or given a listener) cancel buttons. A
 * button with no listener dismisses; with autoDismiss the dialog also closes after its listener.
 */
public class LoadingDialog2 extends Dialog {
    public String title;
    public String message;
    public String inputText;
    public EditText inputView;
    public boolean inputEnabled = true;
    public int maxLength;
    public boolean showCancelButton;
    public boolean autoDismiss;
    public boolean cancelable;
    public View.OnClickListener confirmListener;
    public View.OnClickListener cancelListener;
    public String errorText;
    public TextView errorView;

    public LoadingDialog2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** Shows a red line under the input; the dialog stays as it is until show() is called again. */
    public void setErrorText(String error) {
        this.errorText = error;
        if (errorView != null) {
            errorView.setText(error);
            errorView.setVisibility(TextUtils.isEmpty(error) ? View.GONE : View.VISIBLE);
        }
    }

    /** The typed text, or the preset inputText before the dialog was built. */
    public String getInput() {
        if (inputView != null) {
            return inputView.getText().toString();
        }
        return inputText == null ? "" : inputText;
    }

    @Override
    public void show() {
        Context context = getContext();
        if (inputView != null) {
            inputText = inputView.getText().toString();
        }
        LinearLayout root = ConfirmDialog.column(context, title, message);
        inputView = new EditText(context);
        inputView.setSingleLine(true);
        if (maxLength > 0) {
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (inputText != null) {
            inputView.setText(inputText);
            inputView.setSelection(inputView.getText().length());
        }
        inputView.setEnabled(inputEnabled);
        root.addView(inputView);
        errorView = ConfirmDialog.text(context, errorText, 13);
        errorView.setTextColor(Color.RED);
        errorView.setVisibility(TextUtils.isEmpty(errorText) ? View.GONE : View.VISIBLE);
        root.addView(errorView);
        Button cancel = null;
        if (showCancelButton || cancelListener != null) {
            cancel = ConfirmDialog.button(context, context.getString(R.string.helpers_cancel), this, wrap(cancelListener));
        }
        Button confirm = ConfirmDialog.button(context, context.getString(R.string.helpers_ok), this, wrap(confirmListener));
        root.addView(ConfirmDialog.buttonRow(context, cancel, confirm));
        setContentView(root);
        setCancelable(cancelable);
        super.show();
    }

    private View.OnClickListener wrap(final View.OnClickListener listener) {
        if (listener == null) {
            return null;
        }
        return v -> {
            listener.onClick(v);
            if (autoDismiss) {
                dismiss();
            }
        };
    }
}
