package app.dialog;

import android.app.Dialog;
import android.content.Context;

import app.sdk.AuthClickListener;

/**
 * Shows one message at a time: the dialog on screen is kept in {@code dialog}, and its OK
 * button (AuthClickListener mode 0) clears the auth error, dismisses it and clears the field.
 */
public final class DialogHelper {
    public static Dialog dialog;

    public static void showMessage(Context context, String message) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ConfirmDialog confirmDialog = new ConfirmDialog(context, 2);
        confirmDialog.message = message;
        confirmDialog.singleButton = true;
        confirmDialog.confirmListener = new AuthClickListener(0);
        dialog = confirmDialog;
        confirmDialog.show();
    }
}
