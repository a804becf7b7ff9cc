/*
 * Click handler that requests a new common verification code image through AuthRequests, unless
 * the owner's auth state shows an image request has already begun.
 */
package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public final class CaptchaRefreshClickListener implements View.OnClickListener {
   public final VerifyCodeFragment2 owner;

   public CaptchaRefreshClickListener(VerifyCodeFragment2 owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View v) {
      if (this.owner.authStateManager.getAuthState() != AuthStateManager.AuthState.BEGIN_GET_VERIFICATION_CODE_IMAGE) {
         AuthRequests.getCommonVerifyCodeImage();
      }

   }
}
