/*
 * Click handler that delegates to the owning VerifyCodeFragment's resetAuthState, which clears the
 * auth state and sets NEED_LOGIN_AGAIN.
 */
package app.auth.ui;

import android.view.View;

public final class LoginResetClickListener implements View.OnClickListener {
   public final VerifyCodeFragment owner;

   public LoginResetClickListener(VerifyCodeFragment owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      this.owner.resetAuthState();
   }
}
