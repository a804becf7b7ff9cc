/*
 * Base fragment that keeps an AuthStateManager listener registered between its G and H overrides.
 * y stores the shared manager from AuthStateManager.getStateManager(). G sets E and registers this
 * fragment; H sets E and unregisters only if a manager was stored. G has no such check, so y must
 * run before G. Subclasses supply resetAuthState.
 */
package app.auth.ui;

import android.os.Bundle;

import androidx.fragment.app.B_2;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public abstract class AuthStateFragment extends B_2 implements AuthStateManager.AuthStateListener {
    public AuthStateManager authStateManager;

    @Override
    public final void G() {
        E= true;
        this.authStateManager.registerListener(this);
    }

    public abstract void resetAuthState();

    @Override
    public final void H() {
        E = true;
        AuthStateManager authStateManager = this.authStateManager;
        if(authStateManager != null) {
            authStateManager.unregisterListener(this);
        }
    }

    @Override
    public void y(Bundle bundle) {
        super.y(bundle);
        this.authStateManager = AuthStateManager.getStateManager();
    }
}
