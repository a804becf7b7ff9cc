/*
 * Login screen combining an account field, a GIF captcha and an SMS code. z inflates
 * fragment_auth_2, wires the send and login buttons, the captcha tap and the reset row, then
 * requests the first captcha image. authSuccessCallback then follows SDK state: a placeholder
 * while the captcha loads, the decoded GIF once it arrives, and a countdown with a phone-number
 * hint when SMS sending starts. smsCountDown is the state these share; it is stopped and cleared
 * on failure, on AUTH_SUCCESS and in A.
 */
package app.auth.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

import java.io.IOException;

import app.compat2.ClickListener;
import app.dispatch.ActionDispatcher;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import app.countdown.ShieldCountDownHelper;

public class VerifyCodeFragment2 extends AuthStateFragment {
    public static final String TAG = VerifyCodeFragment2.class.getSimpleName() + ":";
    public EditText accountInput;
    public Button sendCodeButton;
    public TextView phoneHintView;
    /**
     * Set when BEGIN_TO_SMS_COUNT_DOWN starts a timer; each stop in this class also sets it back
     * to null, so later checks see no timer.
     */
    public ShieldCountDownHelper smsCountDown;
    public EditText codeInput;
    public GifImageView captchaImage;

    public String loginName;
    public String hintText;
    public String statusText;

    @Override
    public void resetAuthState() {
        authStateManager.clearAuthState();
        authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
    }

    @Override
    public void authFailedCallback(int errorCode, String errMsg) {
        String errorInfo = "errorCode：" + errorCode + "   errMsg:" + errMsg;
        Log.i(TAG, errorInfo);

        // Failure stops any running countdown before the send button is re-enabled and relabelled,
        // so a new code can be requested.
        if (smsCountDown != null) {
            smsCountDown.stop();
            smsCountDown = null;
        }

        // Guards against a failure reported before z has found the button.
        if (this.sendCodeButton != null) {
            this.sendCodeButton.setEnabled(true);
            this.sendCodeButton.setText(R.string.send_sms);
        }

        this.phoneHintView.setVisibility(View.GONE);
    }

    @Override
    public void authSuccessCallback(AuthStateManager.AuthState state, String additionMsg) {
        Log.i(TAG, "---------->state:" + state.name());
        switch (state) {
            case BEGIN_GET_VERIFICATION_CODE_IMAGE:
                // While the captcha loads, a placeholder GIF is shown and taps on the image stay
                // disabled until the image arrives.
                captchaImage.setImageResource(R.mipmap.error_code_gif);
                captchaImage.setClickable(false);
                break;
            case GET_VERIFICATION_CODE_IMAGE_SUCCESS:
                try {
                    // The SDK's image is decoded as a GIF; if that throws IOException the
                    // placeholder remains, but the view is still made clickable so it can be
                    // tapped again.
                    GifDrawable gifDisplay = new GifDrawable(LVSDPService.getInstance().getVerifyCodeImage());
                    captchaImage.setImageDrawable(gifDisplay);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                captchaImage.setClickable(true);
                break;
            case BEGIN_TO_SMS_COUNT_DOWN:
                // Sending stays disabled for the countdown; authFailedCallback is the path here
                // that re-enables it.
                sendCodeButton.setEnabled(false);
                long timeout = LVSDPService.getInstance().getSmsTimeout();
                Log.e("SDP" , TAG + "------------>timeout:" + timeout);

                Log.i(TAG, "enter initSmsCountDown, timeout:" + timeout);
                // The SDK value is multiplied by 1000 before reaching the helper, e.g. 60 becomes
                // 60000.
                smsCountDown = new ShieldCountDownHelper(timeout * 1000);
                // The callback is attached before start, so the first countdown event already has
                // a receiver.
                smsCountDown.callBack = new ActionDispatcher(8, this);
                // 启动倒计时
                smsCountDown.start();

                String phone = LVSDPService.getInstance().getSendtoPhonenumber();
                // The hint appears only when the SDK supplies a non-empty number, which fills the
                // phone_hint format string.
                if (!TextUtils.isEmpty(phone)) {
                    phoneHintView.setText(String.format(p(R.string.phone_hint), phone));
                    phoneHintView.setVisibility(View.VISIBLE);
                }
                break;
            case AUTH_SUCCESS:
                //clean the timer if it's not null.
                if (smsCountDown != null) {
                    // Success ends any running countdown; the send button is left as it is.
                    smsCountDown.stop();
                    smsCountDown = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void y(Bundle savedInstanceState) {
        super.y(savedInstanceState);
        LVSDPService.getInstance().getPortalConfig();
    }

    @Override
    public void A() {
        // Any countdown is stopped and released before E is set, so no timer held by this fragment
        // outlives the call.
        if (this.smsCountDown != null) {
            this.smsCountDown.stop();
            this.smsCountDown = null;
        }
        E = true;
    }

    @Override
    public View z(LayoutInflater inflater, ViewGroup container) {
        View authView = inflater.inflate(R.layout.fragment_auth_2, container, false);
        loginName = LVSDPService.getInstance().getMultiAuthLoginName();
        accountInput = (EditText) authView.findViewById(R.id.login_input_username);
        codeInput = (EditText) authView.findViewById(R.id.check_send_input);
        sendCodeButton = (Button) authView.findViewById(R.id.check_send_btn);
        // Send and login each get their own ClickListener instance built from this fragment;
        // telling the buttons apart is left to that listener.
        sendCodeButton.setOnClickListener(new ClickListener(this));
        Button button = (Button) authView.findViewById(R.id.auth_login_btn);
        button.setOnClickListener(new ClickListener(this));
        captchaImage = (GifImageView) authView.findViewById(R.id.check_image);
        captchaImage.setOnClickListener(new CaptchaRefreshClickListener(this));
        this.phoneHintView = (TextView) authView.findViewById(R.id.auth_sendts_tv);
        RelativeLayout resetAuthButton = (RelativeLayout) authView.findViewById(R.id.others_login);
        resetAuthButton.setOnClickListener(new LoginResetButtonListener(this));

        // The first captcha is requested as soon as the view exists; the answer arrives later
        // through authSuccessCallback, which relies on captchaImage having been bound above.
        AuthRequests.getCommonVerifyCodeImage();

        return authView;
    }
}
