/*
 * Handles clicks for a LoginFragment2 in one of two ways chosen by kind. Kind 0 checks the entered
 * login name before starting a SIM shield login; any other kind stops the fragment's countdown and
 * sends the user back to login.
 */
package app.auth.ui;

import com.elnerel.etrust.R;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;
import app.dialog.DialogHelper;

/**
 * kind 为 0 时校验登录名并发起 SIM 盾登录，其余情况停止倒计时并重置认证状态
 */
public final class ShieldClickListener implements View.OnClickListener
{

	public final LoginFragment2 target;

	public final int kind;

	public ShieldClickListener(LoginFragment2 target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onClick(final View v)
	{
		switch (kind)
		{
		case 0:
			Log.i(target.tag, "enter checkSimShieldParam");
			// loginName is stored on the fragment before the check, so an empty name is kept there
			// as well.
			target.loginName = target.userNameInput.getText().toString();
			if (TextUtils.isEmpty(target.loginName))
			{
				DialogHelper.showMessage(
						target.i(), target.p(R.string.login_name_null));
				return;
			}
			AuthRequests.startSimShieldLogin(
					target.loginName, false);
			return;
		
		default:
			
			int flag = LoginFragment2.DEFAULT_FLAG;
			Log.i(target.tag, "enter dealWithBack");
			target.stopSimShieldCountDown();
			// The state is cleared before NEED_LOGIN_AGAIN is set, so the clear does not wipe the
			// new state.
			target.authStateManager.clearAuthState();
			target.authStateManager
					.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
			break;
		}

	}
}
