/*
 * Click handler for TerminalRegisterFragment that clears its auth state manager and then sets
 * NEED_LOGIN_AGAIN, the same reset sequence the verify-code listeners use.
 */
package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public final class LoginResetViewListener implements View.OnClickListener {
   public final TerminalRegisterFragment owner;

   public LoginResetViewListener(TerminalRegisterFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      AuthStateFragment owner = this.owner;
      owner.authStateManager.clearAuthState();
      owner.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
   }
}
