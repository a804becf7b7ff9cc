package app.auth.ui;

import com.elnerel.etrust.R;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;
import app.dispatch.ActionDispatcher;
import pl.droidsonroids.gif.GifDrawable;
import app.countdown.ShieldCountDownHelper;

import java.io.IOException;

public class VerificationFragment extends AuthStateFragment
{
	/**
	 * Prefix for log lines; the trailing colon separates it from the message in the combined state
	 * log line.
	 */
	public final String logTag = VerificationFragment.class.getSimpleName()
			+ ":";
	public RelativeLayout simQuickLayout;

	public EditText accountInput;

	public TextView simQuickInfo;

	public LinearLayout verifyCodeLayout;

	public TextView verifyCodeLabel;

	public ImageView verifyCodeImage;

	public EditText verifyCodeInput;

	public String loginName;

	public Button loginButton;

	/**
	 * Set only by the two verification-code states in authSuccessCallback and read by
	 * updateVerifyCodeVisibility.
	 */
	public boolean needVerifyCode = false;

	/**
	 * Null until the first polling state, which resetShieldState handles by logging; each later
	 * polling state stops the old countdown and replaces it.
	 */
	public ShieldCountDownHelper simQuickCountDown;

	public EditText smsCodeInput;

	/**
	 * A new countdown is created and started for each SMS auth state after any earlier one is
	 * stopped; A also stops it.
	 */
	public ShieldCountDownHelper smsCountDown;

	public RelativeLayout smsCodeLayout;

	public String smsCode;

	public TextView smsTipText;

	public TextView simQuickTipText;

	@Override
	public final void y(Bundle savedInstanceState)
	{
		super.y(savedInstanceState);
	}

	@Override
	public final View z(LayoutInflater inflater, ViewGroup container)
	{
		View view = inflater.inflate(R.layout.main_verification_login_ui,
				container, false);

		TextView authTypeLabel = (TextView) view
				.findViewById(R.id.password_or_pattern_login_label);
		// The auth type label uses LoginButtonClickListener with kind 0, while the login button
		// uses the one-argument constructor.
		authTypeLabel.setOnClickListener(new LoginButtonClickListener(this, 0));
		return view;
	}

	@Override
	public final void I(View view)
	{
		simQuickLayout = (RelativeLayout) view
				.findViewById(R.id.sim_quick_auth_layout);
		smsCodeLayout = (RelativeLayout) view
				.findViewById(R.id.sms_code_auth_layout);
		smsTipText = (TextView) view.findViewById(R.id.sms_tip_text);
		accountInput = (EditText) view.findViewById(R.id.sdp_account_input);
		simQuickInfo = (TextView) view.findViewById(R.id.sim_quick_info);
		String loginNameCache = LVSDPService.getInstance()
				.getMultiAuthLoginName();
		// The cached name is filled in only when present; otherwise the field keeps the text it
		// already had.
		if (loginNameCache != null)
		{
			accountInput.setText(loginNameCache);
		}
		verifyCodeLayout = (LinearLayout) view
				.findViewById(R.id.verify_code_layout);
		verifyCodeInput = (EditText) view
				.findViewById(R.id.sms_code_verify_code_input);
		verifyCodeLabel = (TextView) view.findViewById(R.id.sim_shield_label);
		verifyCodeImage = (ImageView) view
				.findViewById(R.id.sms_code_verify_code_image);
		verifyCodeImage.setOnClickListener(new VerificationImageClickListener(this));
		smsCodeInput = (EditText) view.findViewById(R.id.sms_code_input);
		simQuickTipText = (TextView) view.findViewById(R.id.sim_tip_text);
		loginButton = (Button) view.findViewById(R.id.sdp_login_btn);
		loginButton.setOnClickListener(new LoginButtonClickListener(this));
		RelativeLayout backView = (RelativeLayout) view
				.findViewById(R.id.login_back_view);
		backView.setOnClickListener(new ResetAuthListener(this));
		// Requested only after all views are bound, because the state handlers in
		// authSuccessCallback use them.
		AuthRequests.getSimQuickVerifyCodeStatus();
	}

	@Override
	public final void resetAuthState()
	{
		authStateManager.clearAuthState();
		authStateManager.setAuthState(AuthState.NEED_LOGIN_AGAIN);
	}

	public final void updateVerifyCodeVisibility()
	{
		if (needVerifyCode)
		{
			verifyCodeLayout.setVisibility(View.VISIBLE);
			// setMaxEms sets the input's width in ems from the service's code length; it does not
			// limit how many characters can be typed.
			verifyCodeInput.setMaxEms(LVSDPService.getInstance()
					.getVerifyCodeLength());
		}
		else
		{
			verifyCodeLayout.setVisibility(View.GONE);
		}
		verifyCodeLabel
				.setVisibility(needVerifyCode ? View.VISIBLE : View.GONE);
	}

	/**
	 * 根据快速登录轮询状态更新登录按钮
	 * 
	 * @param isPolling
	 */
	public final void setLoginButtonState(boolean isPolling)
	{
		// Leaving polling also resets the button text to the login string, replacing any text put
		// there while polling.
		if (isPolling)
		{
			loginButton.setBackgroundResource(R.drawable.style_login_tab_bg_gray_2);
			loginButton.setClickable(false);
		}
		else
		{
			loginButton
					.setBackgroundResource(R.drawable.style_login_tab_bg_blue);
			loginButton.setClickable(true);
			loginButton.setText(R.string.login);
		}
	}

	public final void resetShieldState()
	{
		Log.i(logTag, "enter stopQuickTimePollingEvent");

		Log.i(logTag, "enter stopSimShieldCountDown");
		// A null countdown, as before the first polling state, is only logged; the info text and
		// the button are reset in either case.
		if (simQuickCountDown == null)
		{
			Log.e(logTag,
					"stopSimShieldCountDown failed, caused by mShieldAuthCountDownHelper is null");
		}
		else
		{
			simQuickCountDown.stop();
		}
		simQuickInfo.setVisibility(View.GONE);
		setLoginButtonState(false);
	}

	@Override
	public final void authFailedCallback(int failedFlag, String failedMsg)
	{
		// Any failure ends quick polling on the screen, whatever the flag and message.
		resetShieldState();
	}

	@Override
	public final void authSuccessCallback(AuthState authState, String authMsg)
	{
		Log.i("SDP", logTag + "---------->state:" + authState.name());
		// Every state except polling resets the shield state first, so a NEED_VERIFICATION_CODE
		// reply, for example, also stops a running quick countdown and re-enables the button.
		if (authState != AuthState.ETRUST_NEED_SIMQUICK_POLLING)
		{
			resetShieldState();
		}
		switch (authState)
		{
		case ETRUST_NEED_SIMQUICK_POLLING:
			Log.i(logTag, "enter initSimQuickCountDown");
			int simQuickWaittime = LVSDPService.getInstance()
					.getSimQuickWaittime();

			// The wait time arrives in seconds and the long literal makes the product a long: 60
			// gives 60000 ms, and large values cannot overflow int arithmetic.
			long waitTime = simQuickWaittime * 1000l;
			// The earlier countdown is stopped before it is replaced, so two countdowns never run
			// at once.
			if (simQuickCountDown != null)
			{
				simQuickCountDown.stop();
			}
			simQuickCountDown = new ShieldCountDownHelper(waitTime);
			simQuickCountDown.callBack = new VerificationCountdownListener(this);

			Log.i(logTag, "enter showSimQuickPollingInfo , msg:" + authMsg);
			simQuickInfo.setVisibility(View.VISIBLE);
			simQuickInfo.setText(authMsg);
			setLoginButtonState(true);
			// The countdown starts only for a positive wait time; with 0, the info text and the
			// grey button stay until another state or a failure resets them.
			if (LVSDPService.getInstance().getSimQuickWaittime() > 0)
			{
				Log.i(logTag, "enter startSimQuickCountDown");
				if (simQuickCountDown == null)
				{
					Log.e(logTag,
							"startSimQuickCountDown failed, caused by mShieldAuthCountDownHelper is null");
					return;
				}
				simQuickCountDown.start();
			}
			break;
		case DONT_NEED_VERIFICATION_CODE:
			needVerifyCode = false;
			updateVerifyCodeVisibility();
			break;
		case NEED_VERIFICATION_CODE:
			needVerifyCode = true;
			updateVerifyCodeVisibility();
			AuthRequests.getVerifyCodeImage();
			break;
		case GET_VERIFICATION_CODE_IMAGE_SUCCESS:
			try
			{
				// The image bytes are decoded as a GIF; if decoding throws IOException, the
				// previous image stays, but the view becomes clickable again either way.
				GifDrawable drawable = new GifDrawable(LVSDPService.getInstance()
						.getVerifyCodeImage());
				verifyCodeImage.setImageDrawable(drawable);
			}
			catch (IOException e)
			{
			}
			verifyCodeImage.setClickable(true);
			break;
		case BEGIN_GET_VERIFICATION_CODE_IMAGE:
			// A placeholder is shown while a new image loads, and taps are ignored until the
			// success state makes the image clickable again.
			verifyCodeImage.setImageResource(R.mipmap.error_code_gif);
			verifyCodeImage.setClickable(false);
			break;
		case NEED_GET_VERIFICATION_CODE_STATE:
			// Shows the manager's current message and requests the verification-code status again.
			Toast.makeText(i(), authStateManager.getAuthMsg(),
					Toast.LENGTH_SHORT).show();
			AuthRequests.getSimQuickVerifyCodeStatus();
			break;
		case ETRUST_NEED_SIMQUICK_SMSAUTH:
			smsTipText.setText(authMsg);
			smsCodeLayout.setVisibility(View.VISIBLE);
			simQuickLayout.setVisibility(View.GONE);
			// The SMS input is emptied for each new SMS step.
			smsCodeInput.setText("");
			Log.i(logTag, "enter initSMSCountDown");
			// The SMS countdown reuses the SIM quick wait time from the service, converted to
			// milliseconds the same way as above.
			int smsCodeTime = LVSDPService.getInstance().getSimQuickWaittime();
			long smsWaittime = smsCodeTime * 1000l;
			if (smsCountDown != null)
			{
				smsCountDown.stop();
			}
			smsCountDown = new ShieldCountDownHelper(smsWaittime);
			smsCountDown.callBack = new ActionDispatcher(11, this);
			smsCountDown.start();
			// Unlike during polling, the login button stays usable through the SMS step so the
			// code can be submitted.
			setLoginButtonState(false);
			break;
		default:
			break;
		}
	}

	@Override
	public final void A()
	{
		// 标记生命周期回调已调用
		E = true;
		// Resets the quick countdown and the button, then stops the service's polling and any
		// running SMS countdown.
		resetShieldState();
		LVSDPService.getInstance().stopSimQuickPolling();
		if (smsCountDown != null)
		{
			smsCountDown.stop();
		}
	}

}
