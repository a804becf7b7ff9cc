/*
 * Runnable handed by DialogCallback.onError to ApkUpdater.showConfirmDialog. Modes 0 and 2 restart
 * the APK download with a mode-2 DialogCallback, so a failed retry comes back with DelayedAction 0
 * and 1. Mode 1 and every other value call updateAuthState instead.
 */
package app.auth.ui;

import app.auth.ApkUpdater;

public final class DelayedAction implements Runnable {

    public final int mode;
    public final ConnectFragment owner;

    public DelayedAction(ConnectFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                int requestCode = ConnectFragment.PERMISSION_REQUEST_CODE;
                this.owner.i();
                ApkUpdater.startDownload(new DialogCallback(this.owner, 2));
                return;
            }
            case 1: {
                int requestCode = ConnectFragment.PERMISSION_REQUEST_CODE;
                this.owner.updateAuthState();
                return;
            }
            case 2: {
                int requestCode = ConnectFragment.PERMISSION_REQUEST_CODE;
                this.owner.i();
                ApkUpdater.startDownload(new DialogCallback(this.owner, 2));
                return;
            }
            default: {
                int requestCode = ConnectFragment.PERMISSION_REQUEST_CODE;
                this.owner.updateAuthState();
            }
        }
    }
}
