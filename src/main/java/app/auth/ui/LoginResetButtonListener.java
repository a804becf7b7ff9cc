/*
 * Click handler that clears the owning fragment's auth state and then sets NEED_LOGIN_AGAIN, so
 * the manager ends in that state whatever it held before.
 */
package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public final class LoginResetButtonListener implements View.OnClickListener {
   public final VerifyCodeFragment2 owner;

   public LoginResetButtonListener(VerifyCodeFragment2 owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      AuthStateFragment owner = this.owner;
      owner.authStateManager.clearAuthState();
      owner.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
   }
}
