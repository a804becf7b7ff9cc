package app.auth.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.data.profile.Globalconfig;
import com.elnerel.etrust.sdk.data.profile.Portalconfig;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;
import com.elnerel.etrust.ui.LoginActivity;
import com.google.android.material.tabs.TabLayout;
import com.tencent.wework.api.model.WWAuthMessage;

import java.io.IOException;
import java.util.ArrayList;

import app.auth.WeChatApi;
import app.auth.WeChatResponseHandler;
import app.countdown.ShieldCountDownHelper;
import app.dialog.ConfirmDialog;
import app.dialog.DialogHelper;
import app.dialog.LoadingDialog;
import app.dialog.LoadingDialog2;
import app.sdp.db.AppSettings;
import app.sdp.db.FormField;
import app.sdp.db.NameEntry;
import app.sdp.db.SdpDatabase;
import app.sdp.db.TextEntry;
import app.validation.InputValidator;
import tabs.TabItem;
import app.ui.widget.UiTaskRunnable;

/**
 * The main login screen, shown for NEED_LOGIN_AGAIN and NEED_BASE_*: one tab per login method the
 * controller's portal config offers. The password tab logs in here (saved user names, remember and
 * automatic-login switches, image code when asked); the other tabs hand over to the step fragment
 * of their method by setting its auth state.
 */
public class AuthSettingsFragment extends AuthStateFragment {

    public static final int DEFAULT_FLAG = 0;
    public static final int REQUEST_CODE = 0;

    public final String tag = AuthSettingsFragment.class.getSimpleName();

    public Portalconfig portalConfig;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public final ArrayList tabItems = new ArrayList();
    public int currentTabType = 1;
    /** The tab type of the last started login, for the code-expiry message. */
    public int loginType;
    /** 3 while a SIM-quick login runs from this screen. */
    public int authMode;
    public boolean requestedOnce;
    public long lastClickTime;

    // Password tab: formLabel is the user name field, certPathView the password field.
    public LinearLayout passwordPanel;
    public EditText formLabel;
    public EditText certPathView;
    public String certPath;
    public String userInput;
    public CheckBox mainCheckBox;
    public CheckBox subCheckBox;
    public final ArrayList formFields = new ArrayList();
    public LinearLayout verifyCodeLayout;
    public EditText verifyCodeInput;
    public ImageView verifyCodeImage;
    public boolean needVerifyCode;

    // Certificate tab: the sign methods.
    public LinearLayout certPanel;
    public TextView methodLabel;
    public final ArrayList methodNames = new ArrayList();
    public int certType;
    public int certId;
    public String pendingPassword;
    public LoadingDialog2 inputDialog;

    // SIM quick and admin SMS tabs: saved phone numbers (textEntries) and the code input.
    public LinearLayout simQuickPanel;
    public EditText textEntryLabel;
    public final ArrayList textEntries = new ArrayList();
    public EditText accountInput;
    public EditText smsCodeInput;
    public String loginName;
    public String smsCode;
    public TextView countDownView;
    public View simQuickTipView;
    public ShieldCountDownHelper smsCountDownHelper;
    public ShieldCountDownHelper simQuickCountDownHelper;
    public boolean smsStateActive;
    public boolean simQuickActive;

    // SIM shield tab: saved shield user names.
    public LinearLayout simShieldPanel;
    public EditText nameLabel;
    public final ArrayList nameEntries = new ArrayList();

    public TextView methodHint;
    /** The QR tab's code, drawn by UiTaskRunnable and shown by c_2 kind 8. */
    public ImageView qrCodeImage;
    public LoadingDialog progressDialog;
    public ConfirmDialog updateCertDialog;
    public GenAuthnHelper authPageHelper;

    public MenuAdapter formAdapter;
    public MenuAdapter textAdapter;
    public MenuAdapter nameAdapter;

    @Override
    public void y(Bundle savedInstanceState) {
        super.y(savedInstanceState);
        portalConfig = LVSDPService.getInstance().getPortalConfig();
        methodNames.clear();
        if (ControllerProfile.getControllerProfile().getGlobalconfig().isSimkeyEnable()) {
            methodNames.add(getString(R.string.auth_method_simkey));
        }
        methodNames.add(getString(R.string.auth_method_dual_sign));
        methodNames.add(getString(R.string.auth_method_local_cert));
        loadSavedUsers();
    }

    @Override
    public View z(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_auth_settings, container, false);
        tabLayout = view.findViewById(R.id.auth_tab_layout);
        viewPager = view.findViewById(R.id.auth_view_pager);
        passwordPanel = view.findViewById(R.id.auth_password_panel);
        formLabel = view.findViewById(R.id.auth_username_input);
        certPathView = view.findViewById(R.id.auth_password_input);
        mainCheckBox = view.findViewById(R.id.auth_remember_check);
        subCheckBox = view.findViewById(R.id.auth_autologin_check);
        verifyCodeLayout = view.findViewById(R.id.auth_verify_code_layout);
        verifyCodeInput = view.findViewById(R.id.auth_verify_code_input);
        verifyCodeImage = view.findViewById(R.id.auth_verify_code_image);
        certPanel = view.findViewById(R.id.auth_cert_panel);
        methodLabel = view.findViewById(R.id.auth_cert_method_label);
        simQuickPanel = view.findViewById(R.id.auth_simquick_panel);
        textEntryLabel = view.findViewById(R.id.auth_phone_input);
        accountInput = textEntryLabel;
        smsCodeInput = view.findViewById(R.id.auth_sms_code_input);
        countDownView = view.findViewById(R.id.auth_count_down);
        simQuickTipView = view.findViewById(R.id.auth_simquick_tip);
        simShieldPanel = view.findViewById(R.id.auth_simshield_panel);
        nameLabel = view.findViewById(R.id.auth_shield_name_input);
        methodHint = view.findViewById(R.id.auth_method_hint);
        qrCodeImage = view.findViewById(R.id.auth_qrcode_image);

        formAdapter = new MenuAdapter(this, 3);
        ((ListView) view.findViewById(R.id.auth_user_list)).setAdapter(formAdapter);
        MenuAdapter methodAdapter = new MenuAdapter(this, 0);
        ((ListView) view.findViewById(R.id.auth_cert_method_list)).setAdapter(methodAdapter);
        textAdapter = new MenuAdapter(this, 1);
        ((ListView) view.findViewById(R.id.auth_phone_list)).setAdapter(textAdapter);
        nameAdapter = new MenuAdapter(this, 2);
        ((ListView) view.findViewById(R.id.auth_shield_name_list)).setAdapter(nameAdapter);

        formLabel.addTextChangedListener(new SearchTextWatcher(0, this));
        mainCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(0, this));
        subCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(1, this));
        verifyCodeImage.setOnClickListener(new AuthRetryClickListener3(this));
        ((Button) view.findViewById(R.id.auth_login_button)).setOnClickListener(new LoginFragmentClickListener(this));
        view.findViewById(R.id.auth_forget_pwd).setOnClickListener(new LoginFragmentClickListener(this, 2));

        // The most recent saved user fills the form; its password only when it was remembered.
        if (formFields.size() != 0) {
            FormField last = (FormField) formFields.get(0);
            formLabel.setText(last.userName);
            if (last.rememberPassword) {
                certPath = last.password;
                certPathView.setText(certPath);
            }
            mainCheckBox.setChecked(last.rememberPassword);
            subCheckBox.setChecked(last.autoLogin);
        }
        if (methodNames.size() != 0) {
            methodLabel.setText((String) methodNames.get(0));
            showDefaultSignOptions();
        }
        buildTabs(inflater);
        return view;
    }

    /** One tab per method the portal config switches on; the password tab is always there. */
    public final void buildTabs(LayoutInflater inflater) {
        tabItems.clear();
        tabItems.add(new TabItem(1, getString(R.string.auth_tab_password)));
        if (portalConfig != null) {
            if (portalConfig.getCertState() != 0) tabItems.add(new TabItem(2, getString(R.string.auth_tab_cert)));
            if (portalConfig.getSimQuickState() != 0) tabItems.add(new TabItem(3, getString(R.string.auth_tab_simquick)));
            if (portalConfig.getQrcodeState() != 0) tabItems.add(new TabItem(4, getString(R.string.auth_tab_qrcode)));
            if (portalConfig.getMasterSmsState() != 0) tabItems.add(new TabItem(5, getString(R.string.auth_tab_mastersms)));
            if (portalConfig.getMobileTokenState() != 0) tabItems.add(new TabItem(6, getString(R.string.auth_tab_mobiletoken)));
            if (portalConfig.getSimshieldState() != 0) tabItems.add(new TabItem(7, getString(R.string.auth_tab_simshield)));
            if (portalConfig.getQyweixinState() != 0) tabItems.add(new TabItem(9, getString(R.string.auth_tab_enterprise_wechat)));
        }
        viewPager.setAdapter(new TabPagerAdapter(this));
        // setupWithViewPager makes one tab per page, so each gets its custom view after it.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem item = (TabItem) tabItems.get(i);
            View tabView = inflater.inflate(R.layout.item_login_tab, tabLayout, false);
            ((TextView) tabView.findViewById(R.id.tabItemIcon)).setText(item.title);
            tabLayout.g(i).setCustomView(tabView);
        }
        viewPager.addOnPageChangeListener(new TabSelectListener(this));

        // The connect step asked for a certificate or SIM-quick login: open that tab first.
        int wanted = 1;
        AuthState state = AuthStateManager.getStateManager().getAuthState();
        if (state == AuthState.NEED_BASE_CERT_AUTH) {
            wanted = 2;
        } else if (state == AuthState.NEED_BASE_SIMQUICK_AUTH) {
            wanted = 3;
        }
        int position = 0;
        for (int i = 0; i < tabItems.size(); i++) {
            if (((TabItem) tabItems.get(i)).type == wanted) {
                position = i;
            }
        }
        if (position != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(position);
        } else {
            new TabSelectListener(this).onPageSelected(position);
        }
    }

    /** Shows the panel of the selected tab. */
    public final void updateTabContent() {
        passwordPanel.setVisibility(currentTabType == 1 ? View.VISIBLE : View.GONE);
        certPanel.setVisibility(currentTabType == 2 ? View.VISIBLE : View.GONE);
        simQuickPanel.setVisibility(currentTabType == 3 || currentTabType == 5 ? View.VISIBLE : View.GONE);
        smsCodeInput.setVisibility(currentTabType == 5 ? View.VISIBLE : View.GONE);
        simShieldPanel.setVisibility(currentTabType == 7 ? View.VISIBLE : View.GONE);
        qrCodeImage.setVisibility(currentTabType == 4 ? View.VISIBLE : View.GONE);
        if (currentTabType == 4) {
            methodHint.setText(R.string.auth_hint_qrcode);
        } else if (currentTabType == 6) {
            methodHint.setText(R.string.auth_hint_mobiletoken);
        } else {
            methodHint.setText("");
        }
        updateVerifyCodeVisibility();
    }

    public final void updateVerifyCodeVisibility() {
        boolean show = currentTabType == 1
                && (needVerifyCode || ControllerProfile.getControllerProfile().getGlobalconfig().isUseVerifyCode());
        verifyCodeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The login button of every tab. The password tab starts the password login itself; the other
     * tabs move to the step of their method.
     */
    public final void startLoginFlow() {
        loginType = currentTabType;
        switch (currentTabType) {
            case 1:
                startPasswordLogin();
                break;
            case 2:
                AuthStateManager.getStateManager().setAuthState(AuthState.NEED_CERT_AUTH);
                break;
            case 3:
                authMode = 3;
                AuthStateManager.getStateManager().setAuthState(AuthState.NEED_SIMQUICK_AUTH);
                break;
            case 4:
                AuthRequests.getQrCode();
                break;
            case 5:
                AuthStateManager.getStateManager().setAuthState(AuthState.NEED_MASTERSMS_AUTH);
                break;
            case 6:
                AuthStateManager.getStateManager().setAuthState(AuthState.ETRUST_NEED_MOBILETOKEN_AUTH);
                break;
            case 7:
                AuthStateManager.getStateManager().setAuthState(AuthState.ETRUST_NEED_SIMSHIELD_AUTH);
                break;
            case 9:
                startEnterpriseWechatLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the WeWork app to authorize this app for the controller's corp and agent; the answer
     * goes to WeChatResponseHandler, which logs in with its code.
     */
    public final void startEnterpriseWechatLogin() {
        Globalconfig config = ControllerProfile.getControllerProfile().getGlobalconfig();
        WeChatApi api = new WeChatApi(i());
        api.wwApi.registerApp(config.getQyweixinSchema());
        WWAuthMessage.Req req = new WWAuthMessage.Req();
        req.sch = config.getQyweixinSchema();
        req.appId = config.getQyweixinCorpid();
        req.agentId = config.getQyweixinAgentid();
        // the state WeChatResponseHandler hands the controller with the code
        req.state = "state";
        api.wwApi.sendMessage(req, new WeChatResponseHandler(api, new OperatorAuthListener(this, (LoginActivity) i())));
    }

    /** The same checks, in the same order, as the password step (ClickListener 15). */
    public final void startPasswordLogin() {
        String name = formLabel.getText().toString();
        certPath = certPathView.getText().toString();
        if (name.isEmpty()) {
            DialogHelper.showMessage(i(), p(R.string.account_empty));
            return;
        }
        if (!InputValidator.isValidAccount(name)) {
            DialogHelper.showMessage(i(), p(R.string.account_format_invalid));
            return;
        }
        if (certPath.isEmpty()) {
            DialogHelper.showMessage(i(), p(R.string.password_empty));
            return;
        }
        if (!InputValidator.isValidPassword(certPath)) {
            DialogHelper.showMessage(i(), p(R.string.format_invalid));
            return;
        }
        pendingUser = newUser(name, certPath);
        ControllerProfile.getControllerProfile().setPassword(certPath);
        if (verifyCodeLayout.getVisibility() == View.VISIBLE) {
            String code = verifyCodeInput.getText().toString().trim();
            if (code.isEmpty()) {
                DialogHelper.showMessage(i(), p(R.string.verify_code_empty));
                return;
            }
            AuthRequests.startPasswordVerifyCodeAuth(name, certPath, code, true);
        } else {
            AuthRequests.startPasswordAuth(name, certPath, true);
        }
    }

    /** The user of the password login under way; LoginActivity keeps it once the login succeeds. */
    public static FormField pendingUser;

    /** The user (and the password only when remembered) for this controller. */
    public final FormField newUser(String name, String password) {
        FormField field = new FormField(null);
        field.controller = AppSettings.getInstance().controllerName;
        field.userName = name;
        field.password = password;
        field.rememberPassword = mainCheckBox.isChecked();
        field.autoLogin = subCheckBox.isChecked();
        return field;
    }

    /** Keeps the user of the password login that succeeded for its controller. */
    public static void saveUser(android.content.Context context) {
        if (pendingUser == null) {
            return;
        }
        SdpDatabase db = new SdpDatabase(context);
        db.openDatabase();
        db.saveUser(pendingUser);
        db.close();
        pendingUser = null;
    }

    /** Saved users of the current controller: password logins, SIM-quick phones, shield names. */
    public final void loadSavedUsers() {
        String controller = AppSettings.getInstance().controllerName;
        SdpDatabase db = new SdpDatabase(k());
        db.openDatabase();
        formFields.clear();
        formFields.addAll(db.getUsers(controller));
        textEntries.clear();
        nameEntries.clear();
        String[] args = new String[] {String.valueOf(controller)};
        Cursor cursor = db.database.query("sdp_simquick_user_table", new String[] {"username", "use_time"},
                "associated_with_CONTROLLER=?", args, null, null, "use_time DESC");
        while (cursor.moveToNext()) {
            TextEntry entry = new TextEntry(cursor.getString(1));
            entry.value = cursor.getString(0);
            textEntries.add(entry);
        }
        cursor.close();
        cursor = db.database.query("sim_shield_user_table", new String[] {"username", "use_time"},
                "associated_with_CONTROLLER=?", args, null, null, "use_time DESC");
        while (cursor.moveToNext()) {
            NameEntry entry = new NameEntry(cursor.getString(1));
            entry.name = cursor.getString(0);
            nameEntries.add(entry);
        }
        cursor.close();
        db.close();
    }

    // Certificate tab: the chosen sign method, as CertSignFragment numbers its scenarios.
    public final void showSimKeySignOptions() {
        certType = 3;
    }

    public final void showDualSignOptions() {
        certType = 2;
    }

    public final void showLocalSignOptions() {
        certType = 1;
    }

    public final void showDefaultSignOptions() {
        if (ControllerProfile.getControllerProfile().getGlobalconfig().isSimkeyEnable()) {
            showSimKeySignOptions();
        } else {
            showDualSignOptions();
        }
    }

    public final void stopSimQuickTimer() {
        if (simQuickCountDownHelper != null) {
            simQuickCountDownHelper.stop();
            simQuickCountDownHelper = null;
        }
    }

    public final void resetSmsViews() {
        if (smsCodeInput != null) {
            smsCodeInput.setText("");
        }
        if (countDownView != null) {
            countDownView.setText("");
        }
    }

    public final void resetSimQuickViews() {
        if (simQuickTipView != null) {
            simQuickTipView.setVisibility(View.GONE);
        }
    }

    /** After a code expired: stop the timers and clear the code views. */
    public final void resetLoginViews() {
        stopSimQuickTimer();
        if (smsCountDownHelper != null) {
            smsCountDownHelper.stop();
        }
        resetSmsViews();
        resetSimQuickViews();
        smsStateActive = false;
        simQuickActive = false;
    }

    public final void showProgress(int resId) {
        dismissProgress();
        progressDialog = new LoadingDialog(1, i());
        progressDialog.setMessage(resId);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public final void showFailureMessage(String message) {
        dismissProgress();
        ConfirmDialog dialog = new ConfirmDialog(i(), 2);
        dialog.title = p(R.string.title_dialog);
        dialog.message = message;
        dialog.singleButton = true;
        dialog.show();
    }

    public final void showLoginError(String message) {
        showFailureMessage(message);
    }

    @Override
    public void resetAuthState() {
        resetLoginViews();
        authStateManager.clearAuthState();
        authStateManager.setAuthState(AuthState.NEED_LOGIN_AGAIN);
    }

    @Override
    public void A() {
        resetLoginViews();
        dismissProgress();
        E = true;
    }

    @Override
    public void authSuccessCallback(AuthState authState, String msg) {
        switch (authState) {
            case NEED_VERIFICATION_CODE:
                needVerifyCode = true;
                updateVerifyCodeVisibility();
                AuthRequests.getVerifyCodeImage();
                break;
            case DONT_NEED_VERIFICATION_CODE:
                needVerifyCode = false;
                updateVerifyCodeVisibility();
                break;
            case NEED_GET_VERIFICATION_CODE_STATE:
                // The controller wants a code with this password: as in the password step, ask
                // for the code status, which shows the code row.
                android.widget.Toast.makeText(i(), authStateManager.getAuthMsg(), android.widget.Toast.LENGTH_SHORT).show();
                AuthRequests.getVerifyCodeStatus();
                break;
            case BEGIN_GET_VERIFICATION_CODE_IMAGE:
                verifyCodeImage.setImageResource(R.drawable.loading_mid);
                verifyCodeImage.setClickable(false);
                break;
            case ETRUST_QRCODEGET_SUCCESS:
                // The code is drawn off the main thread; c_2 shows it.
                new Thread(new UiTaskRunnable(0, this)).start();
                break;
            case GET_VERIFICATION_CODE_IMAGE_SUCCESS:
                try {
                    verifyCodeImage.setImageDrawable(new pl.droidsonroids.gif.GifDrawable(LVSDPService.getInstance().getVerifyCodeImage()));
                } catch (IOException e) {
                }
                verifyCodeImage.setClickable(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void authFailedCallback(int errorCode, String errorMsg) {
        // a refused login keeps no user
        pendingUser = null;
        dismissProgress();
    }
}
