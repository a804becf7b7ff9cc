// Stand-in for AndroidX DialogFragment (v_2 is its shrunk name).
package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;

/**
 * A fragment whose content is the dialog U() builds: shown when the fragment starts, and the
 * fragment is removed when the dialog is dismissed.
 */
public class v_2 extends B_2 implements DialogInterface.OnDismissListener {
    /** mDismissed. */
    public boolean U0;
    /** mShownByMe. */
    public boolean V0;
    Dialog dialog;

    /** onCreateDialog. */
    public Dialog U() {
        return new Dialog(k());
    }

    void showDialog() {
        if (dialog == null) {
            dialog = U();
            dialog.setOnDismissListener(this);
        }
        U0 = false;
        dialog.show();
    }

    void hideDialog() {
        if (dialog != null) {
            Dialog d = dialog;
            dialog = null;
            d.setOnDismissListener(null);
            T_2.dismissQuietly(d);
        }
    }

    @Override
    public void onDismiss(DialogInterface d) {
        if (U0) {
            return;
        }
        U0 = true;
        V0 = false;
        dialog = null;
        if (manager != null) {
            manager.dialogDismissed(this);
        }
    }
}
