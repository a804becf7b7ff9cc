/*
 * Handles the confirm button of the adapter's prompt dialog: the dialog is always dismissed first,
 * and unless keepSession is set the user is logged out through the service using the adapter's
 * context.
 */
package app.tunnel.list;

import app.dialog.ConfirmDialog;

import app.sdp.db.AppSettings;

import android.view.View;

import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.sdk.LVSDPService;

public final class LogoutClickListener implements View.OnClickListener {

    public final TunnelListAdapter adapter;
    public final ConfirmDialog     dialog;

    /** When {@code true} the dialog is only dismissed; otherwise the user is logged out. */
    public final boolean           keepSession;

    public LogoutClickListener(TunnelListAdapter adapter, ConfirmDialog dialog, boolean keepSession) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.keepSession = keepSession;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // keepSession is true for the failed SPA check prompt, where confirming only closes the
        // dialog.
        if (keepSession) {
            return;
        }
        // Both flags are set before the logout call is made.
        TrustAccessApp.suppressLoginScreen = true;
        AppSettings.getInstance().autoLogin = true;
        LVSDPService.getInstance().logout(adapter.context, null);
    }
}
