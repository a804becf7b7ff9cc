package app.camera;

import app.auth.ResultSink;
import app.auth.ValueSource;
import app.auth.ui.HistoryListFragment;
import app.compat3.ClickHandler;
import app.dialog.LoadingDialog;

import com.elnerel.etrust.jalvelin.JalveLin;

/**
 * Kind 9: the PKCS12 check of the certificate installer, run in the background with the typed
 * password; its value says whether the file opened. Kind 10: the end of a certificate deletion
 * in the history list; closes the progress dialog and shows the list as it now is.
 */
public final class ProgressListener implements ValueSource, ResultSink {
    public final Object owner;
    public final int kind;
    public final Object arg;

    public ProgressListener(Object owner, int kind, Object arg) {
        this.owner = owner;
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public Object compute() {
        JalveLin installer = (JalveLin) owner;
        return installer.credentialHelper.parsePkcs12((String) arg);
    }

    @Override
    public void onSuccess(Object result) {
        ((LoadingDialog) arg).dismiss();
        HistoryListFragment fragment = (HistoryListFragment) ((ClickHandler) owner).payload;
        fragment.recordAdapter.setItems(fragment.records);
        if (fragment.selectAllCheckBox != null) {
            fragment.selectAllCheckBox.setChecked(false);
        }
        fragment.updateViews();
    }
}
