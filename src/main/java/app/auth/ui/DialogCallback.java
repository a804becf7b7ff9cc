/*
 * Mode-switched callback that lets ConnectFragment serve as a plain action (run) and follow the
 * ApkUpdater download lifecycle (onStart, onSuccess, onError, onCancel). Modes 1 and 2 behave the
 * same in the update callbacks: onStart shows the update dialog, and every ending closes it,
 * clears owner.updateDialog and closes the connecting dialog. Other modes skip the start dialog
 * and never touch the connecting dialog. On error, a confirm dialog offers DelayedAction pairs
 * that either retry the download or fall back to updateAuthState.
 */
package app.auth.ui;

import android.app.Dialog;

import com.elnerel.etrust.ui.zxinglite.ScanQrCodeActivity;

import app.auth.ApkUpdater;
import app.auth.UpdateCallback;
import app.ui.VoidAction;

public final class DialogCallback implements VoidAction, UpdateCallback {

    /**
     * In run, 0 applies controller info and any other value opens the QR scanner; in the update
     * callbacks, only 1 and 2 also manage the connecting dialog.
     */
    public final int mode;

    public final ConnectFragment owner;

    public DialogCallback(ConnectFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Cancelling closes the dialogs and then calls updateAuthState, so the auth flow goes on
     * without the new APK.
     */
    @Override
    public final void onCancel() {
        switch (this.mode) {
            case 1: {
                Dialog dialog = this.owner.updateDialog;
                // The null check makes dismissal repeat-safe: if another ending callback already
                // cleared the field, nothing is dismissed twice.
                if (dialog != null) {
                    dialog.dismiss();
                    this.owner.updateDialog = null;
                }
                this.owner.dismissConnectingDialog();
                this.owner.updateAuthState();
                return;
            }
            case 2: {
                Dialog dialog = this.owner.updateDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    this.owner.updateDialog = null;
                }
                this.owner.dismissConnectingDialog();
                this.owner.updateAuthState();
                return;
            }
            default: {
                Dialog dialog = this.owner.updateDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    this.owner.updateDialog = null;
                }
                this.owner.updateAuthState();
                return;
            }
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ConnectFragment.applyControllerInfo(this.owner);
                return;
            }
            default: {
                int code = ConnectFragment.PERMISSION_REQUEST_CODE;
                // Every mode other than 0 opens ScanQrCodeActivity, passing the fragment as the
                // second argument.
                ScanQrCodeActivity.start(this.owner.L(), this.owner);
                return;
            }
        }
    }

    @Override
    public final void onStart() {
        // Only modes 1 and 2 react when the download starts; other modes leave the UI unchanged
        // until an ending callback arrives.
        switch (this.mode) {
            case 1: {
                int code = ConnectFragment.PERMISSION_REQUEST_CODE;
                this.owner.showUpdateDialog();
                return;
            }
            case 2: {
                int code = ConnectFragment.PERMISSION_REQUEST_CODE;
                this.owner.showUpdateDialog();
                return;
            }
            default:
                return;
        }
    }

    /**
     * Success only tears down dialogs; unlike onCancel and onError, it neither calls
     * updateAuthState nor offers a retry.
     */
    @Override
    public final void onSuccess() {
        switch (this.mode) {
            case 1: {
                Dialog dialog = this.owner.updateDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    this.owner.updateDialog = null;
                }
                this.owner.dismissConnectingDialog();
                return;
            }
            case 2: {
                Dialog dialog = this.owner.updateDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    this.owner.updateDialog = null;
                }
                this.owner.dismissConnectingDialog();
                return;
            }
            default: {
                Dialog dialog = this.owner.updateDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    this.owner.updateDialog = null;
                }
                return;
            }
        }
    }

    @Override
    public final void onError() {
        switch (this.mode) {
            case 1: {
                Dialog dialog = this.owner.updateDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    this.owner.updateDialog = null;
                }
                this.owner.dismissConnectingDialog();
                // Retry pair for modes 1 and 2: DelayedAction 0 restarts the download with a
                // mode-2 callback, and DelayedAction 1 calls updateAuthState.
                ApkUpdater.showConfirmDialog(this.owner.i(), new DelayedAction(this.owner, 0), new DelayedAction(this.owner, 1));
                return;
            }
            case 2: {
                Dialog dialog = this.owner.updateDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    this.owner.updateDialog = null;
                }
                this.owner.dismissConnectingDialog();
                ApkUpdater.showConfirmDialog(this.owner.i(), new DelayedAction(this.owner, 0), new DelayedAction(this.owner, 1));
                return;
            }
            default: {
                Dialog dialog = this.owner.updateDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    this.owner.updateDialog = null;
                }
                // Other modes pass DelayedAction 2 and 3, which act like 0 and 1, so a retry from
                // here also continues with a mode-2 callback.
                ApkUpdater.showConfirmDialog(this.owner.i(), new DelayedAction(this.owner, 2), new DelayedAction(this.owner, 3));
            }
        }
    }
}
