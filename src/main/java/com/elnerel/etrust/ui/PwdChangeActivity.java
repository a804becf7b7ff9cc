/*
 * Hosts the change-password screen. onCreate builds a custom action bar and binds the three
 * password fields and their toggle icons. It wires each clickable view to a PwdChangeClickListener
 * told apart only by an integer index (0 back area, 1–3 toggles, 4 submit). The activity registers
 * itself with the shared AuthStateManager, so the progress and result of the change arrive through
 * authSuccessCallback and authFailedCallback rather than from the submit click. On success the new
 * password is written to the local SdpDatabase before the screen closes, and onDestroy unregisters
 * the listener and drops any progress dialog.
 */
package com.elnerel.etrust.ui;

import app.dialog.DialogHelper;

import app.sdp.db.SdpDatabase;
import app.sdp.db.AppSettings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.camera.core.d_2;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

import app.compat2.ActionBarHelper;

import app.auth.ui.PwdChangeClickListener;

import app.dialog.LoadingDialog;

public class PwdChangeActivity extends AppCompatBaseActivity implements AuthStateManager.AuthStateListener {

	public Button submitButton;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pwd_change);

		// 创建自定义布局的ActionBar
		ActionBarHelper actionBarHelper = getActionBarHelper();
		// The throwaway LinearLayout only supplies layout parameters for inflation; attachToRoot
		// is false, so the bar is not added to it and is handed to the action bar helper instead.
		ViewGroup customNav = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.actionbar_layout, new LinearLayout(this), false);
		actionBarHelper.setCustomView(customNav);
		actionBarHelper.showCustomView();
		actionBarHelper.setShowTitle(false);
		actionBarHelper.setElevation(0);

		// 左侧返回区域点击
		customNav.findViewById(R.id.left_container).setOnClickListener(new PwdChangeClickListener(this, 0));

		// 标题
		TextView tvTitle = customNav.findViewById(R.id.left_title);
		tvTitle.setText(R.string.sdp_modify_pass);

		// 1. 获取认证状态管理器
		authStateManager = AuthStateManager.getStateManager();

		// 2. 注册认证监听
		authStateManager.registerListener(this);

		// These views are kept in fields because the callbacks read them later; the success branch
		// reads newPasswordInput to store the new password.
		oldPasswordInput = (EditText) findViewById(R.id.et_old_password);
		oldPasswordInput.setHint(R.string.sdp_old_pass);

		newPasswordInput = (EditText) findViewById(R.id.et_new_password);
		newPasswordInput.setHint(R.string.sdp_new_pass);

		confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_password);
		confirmPasswordInput.setHint(R.string.sdp_confirm_pass);

		submitButton = (Button) findViewById(R.id.btn_submit_pwdchange);

		oldPasswordToggle = (ImageView) findViewById(R.id.iv_toggle_old_password);
		oldPasswordToggle.setOnClickListener(new PwdChangeClickListener(this, 1));
		newPasswordToggle = (ImageView) findViewById(R.id.iv_toggle_new_password);
		newPasswordToggle.setOnClickListener(new PwdChangeClickListener(this, 2));
		confirmPasswordToggle = (ImageView) findViewById(R.id.iv_toggle_confirm_password);
		confirmPasswordToggle.setOnClickListener(new PwdChangeClickListener(this, 3));

		submitButton.setOnClickListener(new PwdChangeClickListener(this, 4));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The manager is a shared singleton, so without unregistering it would keep a reference to
		// this destroyed activity and keep calling back into it.
		if (authStateManager != null)
			authStateManager.unregisterListener(this);
		// Dismissing here keeps a dialog window from outliving the activity that owns it.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}

	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the screen directly and consumes the event; every other key gets the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
//-----------------------对认证接口返回的消息处理-------------------------------------
    @Override
    public final void authSuccessCallback(AuthStateManager.AuthState authState, String msg) {

        switch (authState) {
            case MODIFY_PASSWD:
                // MODIFY_PASSWD means the request is under way; one LoadingDialog is created
                // lazily, reused on repeated callbacks and made non-cancelable so it stays up
                // until a result arrives.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(1, this);
                }
                loadingDialog.setMessage(R.string.sdp_modify_pass);
                loadingDialog.setCancelable(false);
                // Showing on a finishing activity is skipped, and the isShowing check stops a
                // repeated MODIFY_PASSWD from showing the dialog twice.
                if (!isFinishing() && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
                break;
            case MODIFY_PASSWD_SUCCESS:
                d_2.appendLog(getString(R.string.sdp_modify_pass_success));
                Toast.makeText(this, R.string.sdp_modify_pass_success, Toast.LENGTH_LONG).show();

                // The stored password is keyed by the configured controller name and the profile's
                // user name, and its value is the input field's text read at callback time and
                // trimmed, so the field must still hold what was submitted.
                SdpDatabase sdpDatabase = new SdpDatabase(this);
                sdpDatabase.openDatabase();
                sdpDatabase.updatePassword(AppSettings.getInstance().controllerName,
                        ControllerProfile.getControllerProfile().getUserName(), newPasswordInput.getText().toString().trim());
                sdpDatabase.close();

            	// finish() runs only after the database has been opened, updated and closed, so
            	// the local copy is written before the screen goes away.
            	finish();
                break;
            default:
                break;
        }
    }

    @Override
    public final void authFailedCallback(int errorCode, String authMsg) {
        // An errorCode of 0 is ignored entirely, so any progress dialog stays showing.
        if(errorCode != 0){
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            String ErrMsg = null;
            // When a message is present, the text shown and logged is read from the manager
            // through getAuthMsg, not taken from the authMsg argument.
            if(authMsg != null) {
                d_2.appendLog(authStateManager.getAuthMsg());
                ErrMsg = authStateManager.getAuthMsg();
            } else {
                // Without a message, the code -536870911 gets the network-disconnected text and
                // every other code gets the generic failure text with the manager's getAuthCode()
                // value appended directly after it.
                if(errorCode == -536870911){
                    ErrMsg = getString(R.string.sdp_net_disconnected);
                    d_2.appendLog(ErrMsg);
                }
                else {
                    ErrMsg = getString(R.string.sdp_auth_failed)+authStateManager.getAuthCode();
                    d_2.appendLog(ErrMsg);
                }
            }
            DialogHelper.showMessage(this, ErrMsg);
        }

    }

	public ImageView oldPasswordToggle, newPasswordToggle, confirmPasswordToggle;

	/**
	 * All three visibility flags start as true; this class never changes them, they are public
	 * state for code outside it.
	 */
	public boolean oldPasswordVisible = true;

	public boolean newPasswordVisible = true;

	public boolean confirmPasswordVisible = true;

	public EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;

	public LoadingDialog loadingDialog;

	public AuthStateManager authStateManager = null;

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button closes the screen just like the back key.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
