/*
 * Dialog button listener that dismisses the dialog, whichever button was pressed, since the which
 * argument is ignored.
 */
package com.elnerel.etrust.ui;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
