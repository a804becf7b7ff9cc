/*
 * Runs one action after the base PermissionCallback handler, whether the permission is granted or
 * denied, so the action goes ahead regardless of the result.
 */
package app.ui;

import app.dispatch.ActionDispatcher;
import app.permission.PermissionCallback;

import java.util.List;

public final class RunCallback extends PermissionCallback {
    public final VoidAction action;

    public RunCallback(ActionDispatcher action) {
        this.action = action;
    }

    @Override
    public final void onGranted(int code) {
        super.onGranted(code);
        this.action.run();
    }

    @Override
    public final void onDenied(List permissions, int code) {
        super.onDenied(permissions, code);
        this.action.run();
    }
}
