package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.logic.AuthService;
import com.elnerel.etrust.ui.LogActivity;
import com.elnerel.etrust.ui.LoginActivity;
import com.elnerel.etrust.ui.MainActivity;
import com.elnerel.etrust.ui.PwdForgetActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import app.auth.ui.AuthSettingsFragment;
import app.auth.ui.CertSignFragment;
import app.jalvelin.CredentialHelper;
import app.sdk.KeyType;
import app.sdp.db.SdpDatabase;
import prefs.AppPrefs;
import standin.engine.ShadowAuthService;
import standin.engine.TrustCenter;
import app.auth.ui.LoginFragment;
import app.auth.ui.LoginFragment2;
import app.auth.ui.VerificationFragment;
import app.auth.ui.LoginOptionsFragment;
import app.auth.ui.ModifyPasswordFragment;
import app.auth.ui.SmsAuthFragment;
import app.auth.ui.VerifyCodeFragment;
import app.auth.ui.VerifyCodeFragment2;

/** Each login method from the login screen, by taps and typed text, to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginMethodsJobsTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        // a fresh process: the SDK, the engine stand-in and the operator SDK start anew
        AppDriver.freshSdk();
        ShadowAuthService.reset();
        ReflectionHelpers.setStaticField(GenAuthnHelper.class, "instance", null);
        login = AppDriver.agreeAndLogin();
    }

    @Test
    public void passwordWithImageCode() {
        connect();
        type(R.id.auth_username_input, "carol");
        type(R.id.auth_password_input, "Carol#2024");
        tap(R.id.auth_login_button);
        AppDriver.await("image code", () -> login.findViewById(R.id.auth_verify_code_layout).getVisibility() == View.VISIBLE
                && login.findViewById(R.id.auth_verify_code_image).isClickable());
        type(R.id.auth_verify_code_input, AppDriver.logged("image code drawn: "));
        later();
        tap(R.id.auth_login_button);
        awaitMain();
    }

    @Test
    public void challengeAnswer() {
        password("dave", "Dave#2024");
        AppDriver.await("challenge step", () -> shown() instanceof VerifyCodeFragment);
        type(R.id.verify_code_input, "4711");
        tap(R.id.auth_login_btn);
        awaitMain();
    }

    @Test
    public void dynamicToken() {
        password("erin", "Erin#2024");
        AppDriver.await("token step", () -> shown() instanceof LoginFragment);
        type(R.id.login_input, "246810");
        tap(R.id.login_btn);
        awaitMain();
    }

    @Test
    public void smsWithCountdown() {
        password("bob", "Bob#2024");
        AppDriver.await("SMS step", () -> shown() instanceof SmsAuthFragment);
        tap(R.id.resend_button);
        String code = AppDriver.logged("SMS to 13800000002: ");
        AppDriver.await("countdown", () -> !login.findViewById(R.id.resend_button).isEnabled());
        // the countdown runs on the resend button; the code can be confirmed meanwhile
        TextView resend = login.findViewById(R.id.resend_button);
        assertTrue(resend.getText().toString(), seconds(resend) >= 58);
        assertTrue(login.findViewById(R.id.auth_login_btn).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(resend.getText().toString(), seconds(resend) >= 28 && seconds(resend) <= 30);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(resend.isEnabled());
        assertEquals(login.getString(R.string.resend), resend.getText().toString());
        type(R.id.auth_code_input, code);
        tap(R.id.auth_login_btn);
        awaitMain();
    }

    @Test
    public void firstLoginPasswordChange() {
        password("heidi", "Heidi#2024");
        AppDriver.await("password change step", () -> shown() instanceof ModifyPasswordFragment);
        type(R.id.username_input, "Heidi#2024");
        type(R.id.password_input, "Ve#12");
        type(R.id.general_verify_code, "Ve#12");
        tap(R.id.button_send);
        awaitMain();
        // the password this screen accepted logs in again, and is not asked to change a second time
        LVSDPService.getInstance().logout();
        login = AppDriver.open(LoginActivity.class, AppDriver.awaitStarted(LoginActivity.class));
        login("heidi", "Ve#12");
        awaitMain();
    }

    @Test
    public void forgottenPassword() {
        connect();
        tap(R.id.auth_forget_pwd);
        Intent intent = AppDriver.awaitStarted(PwdForgetActivity.class);
        PwdForgetActivity forget = Robolectric.buildActivity(PwdForgetActivity.class, intent).setup().get();
        AppDriver.await("captcha", () -> forget.findViewById(R.id.forget_pwd_captcha_image).isClickable());
        type(forget, R.id.forget_pwd_account_input, "alice");
        // each empty code field is named by its own text
        tap(forget, R.id.forget_pwd_send_code_button);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Please enter the image code."));
        type(forget, R.id.forget_pwd_sms_code_input, AppDriver.logged("image code drawn: "));
        tap(forget, R.id.forget_pwd_send_code_button);
        AppDriver.await("SMS sent", () -> forget.countingDown);
        assertTrue(forget.findViewById(R.id.forget_pwd_new_password_input).isShown());
        tap(forget, R.id.forget_pwd_submit_code_button);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("Please enter the SMS code."));
        type(forget, R.id.forget_pwd_new_password_input, AppDriver.logged("SMS to 13800000001: "));
        tap(forget, R.id.forget_pwd_submit_code_button);
        AppDriver.await("reset step", () -> forget.findViewById(R.id.forget_pwd_reset_password_panel).getVisibility() == View.VISIBLE);
        // a password the rule refuses is refused with the rule's own words, as two sentences
        type(forget, R.id.et_new_password, "Ab# 2025");
        type(forget, R.id.et_confirm_password, "Ab# 2025");
        tap(forget, R.id.forget_pwd_reset_button);
        assertTrue(AppDriver.dialogText(), AppDriver.dialogText().contains("The password is invalid. Use letters"));
        type(forget, R.id.et_new_password, "Alice#2025");
        type(forget, R.id.et_confirm_password, "Alice#2025");
        tap(forget, R.id.forget_pwd_reset_button);
        AppDriver.await("reset done", () -> forget.findViewById(R.id.forget_pwd_reset_success_panel).getVisibility() == View.VISIBLE);
        tap(forget, R.id.forget_pwd_back_login_button);
        assertTrue(forget.isFinishing());
        // the new password logs in
        later();
        type(R.id.auth_username_input, "alice");
        type(R.id.auth_password_input, "Alice#2025");
        tap(R.id.auth_login_button);
        awaitMain();
    }

    /** A wrong password or code ends in the controller's message on the error dialog. */
    @Test
    public void wrongPasswordOrCodeShowsItsMessage() {
        password("alice", "Wrong#2024");
        AppDriver.await("message", () -> AppDriver.dialogText().contains("Wrong user name or password"));
        tapDialog("OK");

        login("dave", "Dave#2024");
        AppDriver.await("challenge step", () -> shown() instanceof VerifyCodeFragment);
        type(R.id.verify_code_input, "0000");
        tap(R.id.auth_login_btn);
        AppDriver.await("message", () -> AppDriver.dialogText().contains("Wrong challenge answer"));
        tapDialog("OK");
        back();

        login("erin", "Erin#2024");
        AppDriver.await("token step", () -> shown() instanceof LoginFragment);
        type(R.id.login_input, "000000");
        tap(R.id.login_btn);
        AppDriver.await("message", () -> AppDriver.dialogText().contains("Wrong dynamic token"));
        tapDialog("OK");
        back();

        login("bob", "Bob#2024");
        AppDriver.await("SMS step", () -> shown() instanceof SmsAuthFragment);
        tap(R.id.resend_button);
        String code = AppDriver.logged("SMS to 13800000002: ");
        type(R.id.auth_code_input, code.equals("000000") ? "111111" : "000000");
        tap(R.id.auth_login_btn);
        AppDriver.await("message", () -> AppDriver.dialogText().contains("Wrong SMS code"));
        tapDialog("OK");
        // a new code can be asked for at once: its countdown starts on the resend button
        assertTrue(login.findViewById(R.id.resend_button).isEnabled());
        tap(R.id.resend_button);
        AppDriver.await("new code", () -> !login.findViewById(R.id.resend_button).isEnabled());
        back();

        login("carol", "Carol#2024");
        AppDriver.await("image code", () -> login.findViewById(R.id.auth_verify_code_image).isClickable()
                && login.findViewById(R.id.auth_verify_code_layout).getVisibility() == View.VISIBLE);
        String image = AppDriver.logged("image code drawn: ");
        type(R.id.auth_verify_code_input, image.equals("0000") ? "1111" : "0000");
        later();
        tap(R.id.auth_login_button);
        AppDriver.await("message", () -> AppDriver.dialogText().contains("Wrong verification code"));
    }

    @Test
    public void operatorOneClick() {
        oneClick("controller.etrust.test");
    }

    /** A controller whose one-click goes through the SSO SDK (mobileToken type 1). */
    @Test
    public void operatorOneClickBySsoSdk() {
        oneClick("sso.etrust.test");
    }

    private void oneClick(String controller) {
        // the SIM of alice's number is in the phone
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(phone).setLine1Number("13800000001");
        connect(controller);
        tapTab(R.string.auth_tab_mobiletoken);
        tap(R.id.auth_login_button);
        AppDriver.await("one-click step", () -> shown() instanceof LoginOptionsFragment);
        tap(R.id.auth_login_btn);
        awaitMain();
        assertEquals("alice", ControllerProfile.getControllerProfile().getUserName());
    }

    @Test
    public void adminSmsWithCaptcha() {
        password("ivy", "Ivy#2024");
        AppDriver.await("admin SMS step", () -> shown() instanceof VerifyCodeFragment2);
        AppDriver.await("captcha", () -> login.findViewById(R.id.check_image).isClickable());
        type(R.id.login_input_username, AppDriver.logged("image code drawn: "));
        tap(R.id.check_send_btn);
        AppDriver.await("countdown", () -> !login.findViewById(R.id.check_send_btn).isEnabled());
        type(R.id.check_send_input, AppDriver.logged("SMS to 13800000009: "));
        tap(R.id.auth_login_btn);
        awaitMain();
    }

    @Test
    public void localP12Certificate() throws Exception {
        // a certificate alice imported: its file in the app's P12 folder and its row, as the import
        // leaves them
        File dir = new File(CredentialHelper.localRsaP12Path);
        dir.mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/jobs/alice.p12")) {
            Files.copy(in, new File(dir, "alice.p12").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SdpDatabase db = new SdpDatabase(login);
        db.openDatabase();
        db.addCertificate("alice.p12", "CN=alice", "CN=alice", "2124-01-01", KeyType.LOCAL_RSA, "Alice-p12");
        db.close();
        connect();
        tapTab(R.string.auth_tab_cert);
        tap(R.id.auth_login_button);
        AppDriver.await("certificate step", () -> shown() instanceof CertSignFragment);
        tap(R.id.btn_confirm);
        awaitMain();
        assertEquals("alice", ControllerProfile.getControllerProfile().getUserName());
    }

    @Test
    public void simQuickLogin() {
        // anti-phishing is on: the code shows over other apps and as a notification
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        startSimQuick();
        AppDriver.await("polling", () -> login.findViewById(R.id.sim_quick_info).getVisibility() == View.VISIBLE);
        String code = AppDriver.logged("SIM quick push to 13800000001, code ");
        android.app.NotificationManager notes = login.getSystemService(android.app.NotificationManager.class);
        AppDriver.await("banner", () -> shadowOf(notes).getAllNotifications().size() == 1);
        assertTrue(shadowOf(shadowOf(notes).getAllNotifications().get(0)).getContentText().toString().contains(code));
        assertFalse(login.findViewById(R.id.sdp_login_btn).isClickable());
        TrustCenter.approveSim("13800000001");
        awaitMain();
        assertEquals("alice", ControllerProfile.getControllerProfile().getUserName());
        assertEquals(0, shadowOf(notes).getAllNotifications().size());
    }

    /** SIM quick login with the SDK's floating window on (a host app's option): the code shows over other apps until the login ends. */
    @Test
    public void simQuickLoginShowsTheCodeOverOtherApps() {
        LVSDPService.getInstance().setUseWindowsFloat(true);
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        startSimQuick();
        ShadowWindowManagerImpl windows = Shadow.extract(login.getApplicationContext().getSystemService(WindowManager.class));
        AppDriver.await("overlay", () -> overlay(windows) != null);
        View overlay = overlay(windows);
        String code = AppDriver.logged("SIM quick push to 13800000001, code ");
        assertTrue(((TextView) overlay.findViewById(R.id.toast_title)).getText().toString().endsWith(code));
        TrustCenter.approveSim("13800000001");
        awaitMain();
        // it slides away, then leaves the window manager
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(windows.getViews().contains(overlay));
        assertNull(overlay.getParent());
    }

    @Test
    public void simShieldLogin() {
        connect();
        tapTab(R.string.auth_tab_simshield);
        tap(R.id.auth_login_button);
        AppDriver.await("SIM shield step", () -> shown() instanceof LoginFragment2);
        type(R.id.usernameInput, "alice");
        tap(R.id.nextButton);
        // while the core polls, the wait counts down and the button waits
        AppDriver.await("polling", () -> login.findViewById(R.id.item_text).getVisibility() == View.VISIBLE);
        assertEquals("13800000001", AppDriver.logged("SIM shield push to "));
        assertFalse(login.findViewById(R.id.nextButton).isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        TextView status = login.findViewById(R.id.item_text);
        assertTrue(status.getText().toString(), seconds(status) >= 28 && seconds(status) <= 30);
        TrustCenter.approveSim("13800000001");
        awaitMain();
        assertEquals("alice", ControllerProfile.getControllerProfile().getUserName());
    }

    /** What the login screen shows for an error code the core reports. */
    @Test
    public void errorCodeMessages() {
        connect();
        AuthService core = AuthService.getInstance();
        core.updateStateFromController(-536870911, null);
        AppDriver.await("controller inaccessible", () -> AppDriver.dialogText().contains(login.getString(R.string.controller_inaccessible)));
        // the dialog's second button opens the log
        tapDialog("View log");
        assertEquals(LogActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // the certificate codes show the fixed message whatever the controller says
        core.updateStateFromController(-2147483620, "Certificate authentication failed");
        AppDriver.await("cert message", () -> AppDriver.dialogText().contains(login.getString(R.string.mfa_auth_invalid)));
        tapDialog("View log");
        core.updateStateFromController(-2147483626, null);
        AppDriver.await("unknown error", () -> AppDriver.dialogText().contains(login.getString(R.string.unknown_error)));
    }

    /** Unticking the automatic-login box saves manual mode and turns the SDK's GuoMi flag off. */
    @Test
    public void loginModeBoxesSetTheGuomiFlag() {
        CheckBox auto = login.findViewById(R.id.login_mode_auto);
        CheckBox manual = login.findViewById(R.id.login_mode_manual);
        auto.performClick();
        assertTrue(ReflectionHelpers.<Boolean>getField(LVSDPService.getInstance(), "mUseGuoMiStanard"));
        auto.performClick();
        assertTrue(manual.isChecked());
        assertFalse(AppPrefs.isAutoLoginMode(login));
        assertFalse(ReflectionHelpers.<Boolean>getField(LVSDPService.getInstance(), "mUseGuoMiStanard"));
    }

    // ---- the user's hands ----

    private static int seconds(TextView view) {
        return Integer.parseInt(view.getText().toString().replaceAll("\\D", ""));
    }

    /** The window drawn over other apps, if one is added. */
    private static View overlay(ShadowWindowManagerImpl windows) {
        for (View view : windows.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return view;
            }
        }
        return null;
    }

    /** Taps the login screen's tab with this title. */
    private void tapTab(int title) {
        View tab = AppDriver.find(login.getWindow().getDecorView(), login.getString(title));
        assertNotNull(login.getString(title), tab);
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        AppDriver.tap(tab);
    }

    private void login(String name, String password) {
        AppDriver.await("login screen", () -> shown() instanceof AuthSettingsFragment);
        later();
        type(R.id.auth_username_input, name);
        type(R.id.auth_password_input, password);
        tap(R.id.auth_login_button);
    }

    /** The back key: the shown step resets the auth state, back to the login screen. */
    private void back() {
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.await("login screen", () -> shown() instanceof AuthSettingsFragment);
    }

    private static void type(Activity activity, int id, String text) {
        AppDriver.type(activity.findViewById(id), text);
    }

    private static void tap(Activity activity, int id) {
        AppDriver.tap(activity.findViewById(id));
    }

    private void password(String name, String password) {
        connect();
        type(R.id.auth_username_input, name);
        type(R.id.auth_password_input, password);
        tap(R.id.auth_login_button);
    }

    private void connect() {
        connect("controller.etrust.test");
    }

    private void connect(String controller) {
        AppDriver.connect(login, controller, "443");
        AppDriver.awaitShown(login, AuthSettingsFragment.class);
    }

    private Fragment shown() {
        return AppDriver.shown(login);
    }

    private void type(int id, String text) {
        View view = login.findViewById(id);
        assertNotNull("view " + id, view);
        AppDriver.type(view, text);
    }

    private void tap(int id) {
        View view = login.findViewById(id);
        assertNotNull("view " + id, view);
        AppDriver.tap(view);
    }

    /** The user taps again a while later (the login button ignores a second tap within 1 s). */
    static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The SIM quick tab's step with alice's number: the controller pushes the code to her SIM. */
    private void startSimQuick() {
        connect();
        tapTab(R.string.auth_tab_simquick);
        tap(R.id.auth_login_button);
        AppDriver.await("SIM quick step", () -> shown() instanceof VerificationFragment);
        type(R.id.sdp_account_input, "13800000001");
        tap(R.id.sdp_login_btn);
    }

    static void tapDialog(String label) {
        AppDriver.tap(AppDriver.dialogView(label));
    }

    private void awaitMain() {
        AppDriver.awaitStarted(MainActivity.class);
        assertTrue(login.isFinishing());
    }
}
