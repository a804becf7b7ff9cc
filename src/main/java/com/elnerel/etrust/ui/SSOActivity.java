/*
 * Shows and edits the single-sign-on credentials stored for one resource. onCreate reads the
 * resource name, type, user name, password, map id and an editable flag from the launching
 * intent's extras; when the flag is off, the save and delete buttons are hidden and the fields
 * disabled. Save validates the inputs, then both save and delete start an auth request through
 * LVSDPService carrying the map id. Results come back through the AuthStateManager listener:
 * progress states show a LoadingDialog, and success states update ControllerProfile's entry for
 * that map id and show a toast.
 */
package com.elnerel.etrust.ui;

import app.util.ArgUtil;

import app.dialog.DialogHelper;

import android.os.Bundle;
import android.text.InputFilter;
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

import androidx.camera.core.d_2;

import com.google.android.material.timepicker.e_2;
import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

import app.compat2.ActionBarHelper;

import app.auth.ui.StateMessageMap;
import app.auth.ui.SsoPasswordToggleClickListener;

import app.dialog.LoadingDialog;

import java.util.regex.Pattern;

import app.validation.InputValidator;

public class SSOActivity extends AppCompatBaseActivity implements View.OnClickListener, AuthStateManager.AuthStateListener {

	public LoadingDialog loadingDialog;
	
	public EditText ssoUserNameInput, ssoPasswordInput;

	public ImageView clearButton;
	
	public boolean passwordVisible = true;
	
	/**
	 * These start as the intent values; on save they are overwritten with the validated input, so
	 * MODIFY_SSO_SUCCESS writes what was last submitted.
	 */
	public String userName, password, mapId;
	
	public boolean modifiable;
	
	// 认证状态管理器
	public AuthStateManager authStateManager = null;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_sso_resource_info);
		
		Bundle bundle = getIntent().getExtras();
		String resourceName = null;
		String resourceType = null;
		// Without extras, setup stops before registering with AuthStateManager and before any view
		// is filled in.
		if (bundle != null) {			
			resourceName = bundle.getString("sso_name");
			resourceType = bundle.getString("sso_type");
			userName = bundle.getString("sso_user_name", null);
			password = bundle.getString("sso_user_password", null);
			mapId = bundle.getString("sso_mapid", null);
			modifiable = bundle.getBoolean("sso_modifiable", false);
		} else {
			return;
		}
		
		// init auth state manager
		authStateManager = AuthStateManager.getStateManager();
		authStateManager.registerListener(this);

		// With extras but no name or type, the listener is already registered, yet the action bar
		// and fields are never set up.
		if (resourceName == null || resourceType == null) {
			return;
		}

		ActionBarHelper actionBarHelper = this.getActionBarHelper();
		ViewGroup customActionBarView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.actionbar_layout,new LinearLayout(this), false);
		RelativeLayout backLayout = (RelativeLayout)customActionBarView.findViewById(R.id.left_container);
		TextView leftTextView = (TextView)customActionBarView.findViewById(R.id.left_title);
		leftTextView.setText(R.string.SDP_AUTH_SHOW_SSO);
		backLayout.setOnClickListener(new SsoPasswordToggleClickListener(this, 0));
		actionBarHelper.setCustomView(customActionBarView);
		actionBarHelper.showCustomView();
		actionBarHelper.setShowTitle(false);
		actionBarHelper.setElevation(0);
		
		EditText ssoResourceName = (EditText)findViewById(R.id.et_sso_resource_name);
		EditText ssoResourceType = (EditText)findViewById(R.id.et_sso_resource_type);
		ssoUserNameInput = (EditText) findViewById(R.id.et_sso_user_name);
		ssoPasswordInput = (EditText) findViewById(R.id.et_sso_user_password);

		Button saveButton, deleteButton;
		
		ssoResourceName.setText(resourceName);
		ssoResourceType.setText(resourceType);
		ssoUserNameInput.setText(userName);
		// setFilters replaces the whole array, so this filter built with 64 is the only one on the
		// user-name field.
		e_2 userNameFilter = new e_2(64);
        ssoUserNameInput.setFilters(new InputFilter[]{userNameFilter});
		ssoPasswordInput.setText(password);
		
		// The view with the old-password toggle id is kept as clearButton and gets listener index
		// 1; index 0 is the back area.
		clearButton = (ImageView) findViewById(R.id.iv_toggle_old_password);
		clearButton.setOnClickListener(new SsoPasswordToggleClickListener(this, 1));
		
		saveButton = (Button) findViewById(R.id.btn_sso_save);
		deleteButton = (Button) findViewById(R.id.btn_sso_delete);
		
		// Only modifiable resources get this activity as click listener; otherwise both buttons
		// are hidden and both fields read-only, so onClick is never reached.
		if(modifiable){
			saveButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
		}else{
			saveButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			ssoUserNameInput.setEnabled(false);
			ssoPasswordInput.setEnabled(false);
		}

	}
	
	@Override
	public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sso_save) {

            String inputUserName = ssoUserNameInput.getText().toString();
            // Checks stop at the first problem in this order: empty name, name pattern, empty
            // password, password format. userName is assigned before the password checks, so a
            // failing password still leaves the new name in the field.
            if (inputUserName.isEmpty()) {
                DialogHelper.showMessage(this, getString(R.string.SDP_ERR_USER_EMPTY));
            } else if (!Pattern.compile("^[a-zA-Z0-9_\\u0020\\-\\u4e00-\\u9fa5]+$").matcher(inputUserName).matches()) {//非法字符，只允许中文字符、字母、数字、下划线、空格和连字符
                DialogHelper.showMessage(this, getString(R.string.sdp_username_invalid));
            } else {
                userName = inputUserName;
                String inputPassword = ssoPasswordInput.getText().toString();
                if (inputPassword.isEmpty()) {
                    DialogHelper.showMessage(this, getString(R.string.SDP_ERR_PWD_EMPTY));
                } else if (!InputValidator.isValid(inputPassword)) {
                    DialogHelper.showMessage(this, getString(R.string.SDP_ERR_PWD_FORMAT));
                } else {
                    password = inputPassword;
                    // The modify request sets key_isfristloginauth to false and key_authtype to
                    // authenticatetype_modifysso, then adds the map id and the new credentials.
                    Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", false,
                            "key_authtype", "authenticatetype_modifysso");
                    bundle.putString("key_ssomapid", mapId);
                    bundle.putString("key_ssousername", userName);
                    bundle.putString("key_ssopassword", password);
                    LVSDPService.getInstance().authStart(bundle);
                }
            }
        } else if (id == R.id.btn_sso_delete) {
            // The delete request carries only the map id, with no credentials.
            Bundle bundle = ArgUtil.bundleOf("key_isfristloginauth", false,
                    "key_authtype", "authenticatetype_deletesso");
            bundle.putString("key_ssomapid", mapId);
            LVSDPService.getInstance().authStart(bundle);
        }
    }

    @Override
    public final void authSuccessCallback(AuthStateManager.AuthState authState, String msg) {

        // A string id of -1 is skipped, so only states that have a text get logged.
        int authStateStringId = new StateMessageMap().getAuthStateStringId(authState);
        if(authStateStringId != -1){
            d_2.appendLog(getString(authStateStringId));
        }
            int code = 0;
        switch (authState) {
            // Both progress states share the same dialog handling.
            case DELETE_SSO:
                showAuthStateDialog(authState);
                break;
            case MODIFY_SSO:
                showAuthStateDialog(authState);
                break;
            case DELETE_SSO_SUCCESS:
                // Deletion clears both fields and writes empty strings as the profile's
                // credentials for this map id.
                ssoUserNameInput.setText("");
                ssoPasswordInput.setText("");
                ControllerProfile.getControllerProfile().modifyWebResourceSSOByMapid(mapId,"","");
               if(loadingDialog != null){
            	   loadingDialog.dismiss();
            	   loadingDialog = null;
               }
               code = R.string.SDP_SSO_DELETE_SUCCESS;
               Toast.makeText(this, code, Toast.LENGTH_SHORT).show();
                break;
            case MODIFY_SSO_SUCCESS:
                // The profile gets the userName and password saved in onClick, not the current
                // field text.
                ControllerProfile.getControllerProfile().modifyWebResourceSSOByMapid(mapId,userName,password);
                if(loadingDialog != null){
                	loadingDialog.dismiss();
                	loadingDialog = null;
                }
                code = R.string.SDP_SSO_MODIFY_SUCCESS;
                Toast.makeText(this, code, Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

	@Override
	public final void authFailedCallback(int errorCode, String authMsg) {
		// errorCode 0 is ignored. Otherwise the dialog is dropped and the manager's message is
		// shown and logged, falling back to the failure text with the auth code appended.
		if (errorCode != 0) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			if (authStateManager.getAuthMsg() != null) {
				DialogHelper.showMessage(SSOActivity.this, authStateManager.getAuthMsg());
				d_2.appendLog(authStateManager.getAuthMsg());
			} else {
				DialogHelper.showMessage(SSOActivity.this,
						getString(R.string.sdp_auth_failed) + authStateManager.getAuthCode());
				d_2.appendLog(getString(R.string.sdp_auth_failed) + authStateManager.getAuthCode());
			}
		}
	}
	
	/**
	 * Lazily creates one LoadingDialog, with 0 as its first argument unlike the 1 used elsewhere,
	 * and reuses it for later progress states, changing only the message. show is skipped while
	 * the activity is finishing or the dialog is already up.
	 */
	public final void showAuthStateDialog(AuthStateManager.AuthState authState) {
		
		int authStateStringId = new StateMessageMap().getAuthStateStringId(authState);

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(0, this);
        }

        loadingDialog.setMessage(authStateStringId);
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
        // authStateManager stays null when onCreate returned before registering, which is why it
        // is checked here.
        if (authStateManager != null)
            authStateManager.unregisterListener(this);
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
	}
}
