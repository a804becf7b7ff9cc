/*
 * Screen for entering a verification code, built on AuthStateFragment: z inflates
 * fragment_verify_code, wires the login button to ClickListener and the left container to
 * LoginResetClickListener, which calls resetAuthState. Both auth callbacks are empty, so auth
 * results cause no change here.
 */
package app.auth.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

import app.compat2.ClickListener;

public class VerifyCodeFragment extends AuthStateFragment {
   public EditText verifyCodeInput;
   public String verifyCode;

   @Override
   public final View z(LayoutInflater inflater, ViewGroup container) {
      View view = inflater.inflate(R.layout.fragment_verify_code, container, false);
      this.verifyCodeInput = (EditText)view.findViewById(R.id.verify_code_input);
      Button confirmButton = (Button)view.findViewById(R.id.auth_login_btn);
      confirmButton.setOnClickListener(new ClickListener(this));
      RelativeLayout loginResetButton = (RelativeLayout)view.findViewById(R.id.left_container);
      loginResetButton.setOnClickListener(new LoginResetClickListener(this));
      return view;
   }

   @Override
   public final void y(Bundle savedInstanceState) {
      super.y(savedInstanceState);
   }

   @Override
   public final void A() {
      E = true;
   }

   /**
    * Clears the stored auth state before setting NEED_LOGIN_AGAIN, so the manager ends in that
    * state.
    */
   @Override
   public final void resetAuthState() {
      this.authStateManager.clearAuthState();
      this.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
   }

   @Override
   public final void authSuccessCallback(AuthStateManager.AuthState authState, String loginToken) {
   }

   @Override
   public final void authFailedCallback(int authType, String errorMsg) {
   }
}
