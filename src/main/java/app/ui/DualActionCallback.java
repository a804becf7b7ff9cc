/*
 * Turns a permission result into one of two VoidAction callbacks. onGranted runs primaryAction and
 * onDenied runs secondaryAction, each only after the PermissionCallback base handler has run and
 * always through AlertDialogBuilder.runCallback. Mode 0 and every other mode value take identical
 * steps, so the mode never changes which action runs.
 */
package app.ui;

import app.dialog.AlertDialogBuilder;
import app.permission.PermissionCallback;

import java.util.List;

/**
 * The owner is only stored here; the actions run through a static call on AlertDialogBuilder, not
 * through this instance.
 */
public final class DualActionCallback extends PermissionCallback {
    public final int mode;
    public final AlertDialogBuilder owner;
    public final VoidAction primaryAction;
    public final VoidAction secondaryAction;

    public DualActionCallback(AlertDialogBuilder owner, VoidAction primaryAction, VoidAction secondaryAction, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }

    @Override
    public final void onGranted(int code) {
        int mode = this.mode;
        VoidAction primaryAction = this.primaryAction;
        switch (mode) {
            case 0:
                super.onGranted(code);
                AlertDialogBuilder.runCallback(primaryAction);
                break;
            default: super.onGranted(code);
                AlertDialogBuilder.runCallback(primaryAction);
                break;
        }
    }

    @Override
    public final void onDenied(List permissions, int code) {
        int mode = this.mode;
        VoidAction secondaryAction = this.secondaryAction;
        switch (mode) {
            case 0:
                super.onDenied(permissions, code);
                AlertDialogBuilder.runCallback(secondaryAction);
                break;
            default: super.onDenied(permissions, code);
                AlertDialogBuilder.runCallback(secondaryAction);
                break;
        }
    }
}
