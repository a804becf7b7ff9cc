/*
 * Runs a three-step forgot-password flow on one screen, with panels for sending and verifying the
 * SMS code, resetting the password, and reporting success. onCreate binds the views, registers
 * with the shared AuthStateManager and at once requests the first captcha image through
 * AuthRequests. Clicks go to PwdForgetClickListener instances told apart by indexes 0 to 8.
 * Everything after that is driven by authSuccessCallback: it swaps the visible panel and tab
 * backgrounds as states arrive, shows progress dialogs, loads the captcha GIF and starts the SMS
 * countdown. authFailedCallback cancels the in-progress UI, restores the send-code button and
 * explains the error in statusText.
 */
package com.elnerel.etrust.ui;

import app.dispatch.ActionDispatcher;

import android.os.Bundle;
import android.text.InputFilter;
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

import androidx.camera.core.d_2;

import com.google.android.material.timepicker.e_2;
import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

import app.compat2.ActionBarHelper;

import app.auth.ui.StateMessageMap;
import app.auth.ui.PwdForgetClickListener;
import app.auth.ui.AuthRequests;

import app.countdown.ShieldCountDownHelper;

import app.dialog.LoadingDialog;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class PwdForgetActivity extends AppCompatBaseActivity implements AuthStateManager.AuthStateListener {

    public final String TAG = "PwdForgetActivity";

    public TextView step1Tab, step2Tab, step3Tab, statusText;

    public LinearLayout sendCodePanel, resetPasswordPanel, resetSuccessPanel;

    /**
     * newPasswordInput (forget_pwd_new_password_input) and newPasswordEdit (et_new_password) are
     * different views; only newPasswordInput is touched by the failure handler.
     */
    public EditText accountInput, smsCodeInput, newPasswordInput, newPasswordEdit, confirmPasswordEdit;

    public Button sendCodeButton;

    public LoadingDialog loadingDialog;

    public ShieldCountDownHelper smsCountDown;

    public ImageView captchaImage, toggleNewPassword, toggleConfirmPassword;
	
    public String pendingAccount;

    public String pendingCode;

    public String pendingToken;

    public String pendingInfo;

    /**
     * Both visibility flags start as true and are never changed in this class.
     */
    public boolean passwordVisible = true;

    public boolean confirmVisible = true;

    /**
     * This class only ever resets countingDown to false, in authFailedCallback.
     */
    public boolean countingDown = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pwd_forget);

        ActionBarHelper actionBarHelper = this.getActionBarHelper();
        // The throwaway LinearLayout only supplies layout parameters; attachToRoot is false, so
        // the inflated bar is handed to the action bar helper rather than added to it.
        ViewGroup customActionBarView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.actionbar_layout,new LinearLayout(this), false);
        RelativeLayout backLayout = (RelativeLayout)customActionBarView.findViewById(R.id.left_container);
        TextView leftTextView = (TextView)customActionBarView.findViewById(R.id.left_title);
        leftTextView.setText(R.string.SDP_PWD_FORGET);
        backLayout.setOnClickListener(new PwdForgetClickListener(this, 0));
        actionBarHelper.setCustomView(customActionBarView);
        actionBarHelper.showCustomView();
        actionBarHelper.setShowTitle(false);
        actionBarHelper.setElevation(0);

        AuthStateManager.getStateManager().registerListener(this);

        step1Tab = findViewById(R.id.forget_pwd_step1_tab);
        // Only the first tab gets a listener (index 1); the step 2 and step 3 tabs are
        // display-only and just change background as the flow moves on.
        step1Tab.setOnClickListener(new PwdForgetClickListener(this, 1));

        step2Tab = findViewById(R.id.forget_pwd_step2_tab);
        step3Tab = findViewById(R.id.forget_pwd_step3_tab);

        sendCodePanel = findViewById(R.id.forget_pwd_send_code_panel);
        resetPasswordPanel = findViewById(R.id.forget_pwd_reset_password_panel);
        resetSuccessPanel = findViewById(R.id.forget_pwd_reset_success_panel);
        statusText = findViewById(R.id.forget_pwd_status_text);

        accountInput = findViewById(R.id.forget_pwd_account_input);
        // setFilters replaces the whole filter array, so any filters declared in the layout are
        // dropped in favour of this single one built with 20.
        accountInput.setFilters(new InputFilter[]{new e_2(20)});
        smsCodeInput = findViewById(R.id.forget_pwd_sms_code_input);
        captchaImage = findViewById(R.id.forget_pwd_captcha_image);
        // The captcha image has its own listener (index 2) and is set clickable again each time a
        // new image arrives.
        captchaImage.setOnClickListener(new PwdForgetClickListener(this, 2));
        newPasswordInput = findViewById(R.id.forget_pwd_new_password_input);
        sendCodeButton = findViewById(R.id.forget_pwd_send_code_button);
        sendCodeButton.setOnClickListener(new PwdForgetClickListener(this, 3));

        Button submitCodeButton = findViewById(R.id.forget_pwd_submit_code_button);
        submitCodeButton.setOnClickListener(new PwdForgetClickListener(this, 4));

        newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
        newPasswordEdit.setHint(R.string.sdp_new_pass);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_password);
        confirmPasswordEdit.setHint(R.string.sdp_confirm_pass);

        toggleNewPassword = (ImageView) findViewById(R.id.iv_toggle_new_password);
        toggleNewPassword.setOnClickListener(new PwdForgetClickListener(this, 5));
        toggleConfirmPassword = (ImageView) findViewById(R.id.iv_toggle_confirm_password);
        toggleConfirmPassword.setOnClickListener(new PwdForgetClickListener(this, 6));

        Button resetButton = findViewById(R.id.forget_pwd_reset_button);
        resetButton.setOnClickListener(new PwdForgetClickListener(this, 7));
        Button backLoginButton = findViewById(R.id.forget_pwd_back_login_button);
        backLoginButton.setOnClickListener(new PwdForgetClickListener(this, 8));

        //call pwd forget start
        AuthRequests.getPwdForgetVerifyCodeImage();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The listener is unregistered and the countdown stopped so neither keeps acting on this
        // activity after it is destroyed.
        AuthStateManager.getStateManager().unregisterListener(this);
        if (smsCountDown != null) {
            smsCountDown.stop();
            smsCountDown = null;
        }
    }

    @Override
    public final void authSuccessCallback(AuthStateManager.AuthState authState, String msg) {
        Log.i(TAG, "-------------state:" + authState + ",msg:" + msg);

        // Every state first drops the current loading dialog and hides statusText, so each state
        // starts from a clean display and the branches below set back only what they need.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

        statusText.setVisibility(View.GONE);

        switch (authState) {
            // The three BEGIN states fall through to one branch that shows a non-cancelable
            // progress dialog with the string StateMessageMap gives for that state.
            case ETRUST_BEGIN_PWDFORGET_SENDSMC:

            case ETRUST_BEGIN_PWDFORGET_RESET:

            case ETRUST_BEGIN_PWDFORGET_VERIFYSMC:
                int authStateStringId = new StateMessageMap().getAuthStateStringId(authState);

                // loadingDialog was already cleared at the top of this method, so in practice a
                // fresh dialog is built here for each BEGIN state.
                if (loadingDialog != null) {
                    loadingDialog.setMessage(authStateStringId);

                } else {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    loadingDialog = new LoadingDialog(1, this);
                    loadingDialog.setMessage(authStateStringId);
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                }
                break;

            case GET_VERIFICATION_CODE_IMAGE_SUCCESS:
                try {
                    // The captcha data from LVSDPService is decoded as a GIF; on an IOException
                    // the previous image stays, but the view is still made clickable so another
                    // image can be requested.
                    GifDrawable gifDrawable = new GifDrawable(LVSDPService.getInstance().getVerifyCodeImage());
                    captchaImage.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                captchaImage.setClickable(true);
                break;

            // The service asks for a new captcha, so the same image request made in onCreate is
            // sent again.
            case NEED_GET_VERIFICATION_CODE_STATE:
                // ===== Step 1 =====
                AuthRequests.getPwdForgetVerifyCodeImage();
                break;

            case BEGIN_TO_SMS_COUNT_DOWN:
                // The service timeout is multiplied by 1000 before reaching the helper, e.g. 60
                // becomes 60000, and ActionDispatcher with index 9 is set as the countdown's
                // callback.
                long sendTimeout = LVSDPService.getInstance().getSmsTimeout();
                String phone = LVSDPService.getInstance().getSendtoPhonenumber();
                // The status line shows the sent-SMS text followed by the target phone number in
                // square brackets.
                statusText.setText(getString(R.string.SDP_SMS_SENT) + "[" + phone + "]");
                statusText.setVisibility(View.VISIBLE);
                Log.i(TAG, "enter initSmsCountDown, timeout:" + sendTimeout);
                smsCountDown = new ShieldCountDownHelper(sendTimeout * 1000L);
                smsCountDown.callBack = new ActionDispatcher(9, this);
                smsCountDown.start();

                break;
            // ===== Step 2 =====
            case ETRUST_PWDFORGET_VERIFYSMC_SUCCESS:
                // Moving to step 2 recolours the first two tabs and leaves only the reset-password
                // panel visible.
                step1Tab.setBackgroundResource(R.drawable.main_func_btn_radius_covers_lt_input_bg_green);
                step2Tab.setBackgroundResource(R.drawable.main_func_btn_radius_bg_blue);

                sendCodePanel.setVisibility(View.GONE);
                resetPasswordPanel.setVisibility(View.VISIBLE);
                resetSuccessPanel.setVisibility(View.GONE);
                break;

            // ===== Step 3 =====
            case ETRUST_PWDFORGET_RESET_SUCCESS:
                // Step 3 shows the reset-OK text, recolours tabs 2 and 3 and leaves only the
                // success panel visible.
                statusText.setText(R.string.SDP_PWD_RESET_OK);
                statusText.setVisibility(View.VISIBLE);
                step2Tab.setBackgroundResource(R.drawable.main_func_btn_radius_input_bg_green);
                step3Tab.setBackgroundResource(R.drawable.main_func_btn_radius_covers_rt_input_bg_blue);

                sendCodePanel.setVisibility(View.GONE);
                resetPasswordPanel.setVisibility(View.GONE);
                resetSuccessPanel.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

    }

    @Override
    public final void authFailedCallback(int errCode, String message) {
        // The code is logged in hex, e.g. -1 prints as ffffffff.
        String tips = "-------------errCode:" + Integer.toHexString(errCode) + ",errMsg:" + message;
        Log.i(TAG, tips);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // Any failure cancels the countdown and gives the send-code button back its label, colour
        // and enabled state, so a new code can be requested at once.
        if (smsCountDown != null) {
            smsCountDown.stop();
            smsCountDown = null;
        }

        if (sendCodeButton != null) {
            sendCodeButton.setText(R.string.SDP_GET_CODE);
            sendCodeButton.setEnabled(true);
            countingDown = false;
            sendCodeButton.setTextColor(d_2.getColor(this, R.color.sdp_text_dgreen_color));
            // newPasswordInput is disabled on every failure, whatever the code.
            newPasswordInput.setEnabled(false);
        }

        // Two codes get fixed texts (-536870911 the captcha error, -536870905 the
        // verification-code text); any other code shows the message passed in, or a generic
        // validation error when it is null.
        if (errCode == -536870911) {
            statusText.setText(R.string.SDP_CAPTCHA_ERROR);
        } else if (errCode == -536870905) {
            statusText.setText(R.string.SDP_VERCODE);
        } else {
            if (message != null) {
                statusText.setText(message);
            } else {
                statusText.setText(R.string.SDP_VALIDATION_ERROR);
            }
        }
        // statusText is made visible on every path, since authSuccessCallback may have hidden it.
        statusText.setVisibility(View.VISIBLE);
    }
}
