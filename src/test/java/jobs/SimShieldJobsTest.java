package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.ui.LoginActivity;
import com.elnerel.etrust.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import app.auth.ui.AuthSettingsFragment;
import app.auth.ui.LoginFragment2;
import app.auth.ui.SmsAuthFragment;
import app.auth.ui.VerificationFragment;
import standin.engine.ShadowAuthService;
import standin.engine.TrustCenter;

/**
 * The SIM shield login of an account whose shield is not registered, or registered on
 * another SIM, goes through the identity check (an SMS code) to the registration or update; and
 * the SIM quick path's SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class SimShieldJobsTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        AppDriver.freshSdk();
        ShadowAuthService.reset();
        login = AppDriver.agreeAndLogin();
        AppDriver.connect(login, "controller.etrust.test", "443");
        AppDriver.awaitShown(login, AuthSettingsFragment.class);
    }

    @Test
    public void registerThenLogIn() {
        shieldLogin("judy");
        AppDriver.await("register prompt", () -> AppDriver.dialogText().contains("not registered"));
        LoginMethodsJobsTest.tapDialog(login.getString(R.string.register_button));
        verifyIdentity("13800000011");
        assertEquals("13800000011", AppDriver.logged("SIM shield register push to "));
        TrustCenter.approveSim("13800000011");
        // the step says so and goes back to the login screen, whose own status dialog opens over it
        AppDriver.awaitShown(login, AuthSettingsFragment.class);
        Dialog registered = showing(login.getString(R.string.shield_registered));
        AppDriver.tap(AppDriver.find(registered.getWindow().getDecorView(), "OK"));
        // the shield now on judy's SIM, the login pushes to it
        LoginMethodsJobsTest.later();
        shieldLogin("judy");
        AppDriver.await("polling", () -> login.findViewById(R.id.item_text).getVisibility() == View.VISIBLE);
        TrustCenter.approveSim("13800000011");
        AppDriver.awaitStarted(MainActivity.class);
        assertEquals("judy", ControllerProfile.getControllerProfile().getUserName());
    }

    @Test
    public void updateOnNewSimLogsIn() {
        shieldLogin("kate");
        AppDriver.await("update prompt", () -> AppDriver.dialogText().contains("registered on another SIM"));
        LoginMethodsJobsTest.tapDialog("OK");
        verifyIdentity("13800000012");
        assertEquals("13800000012", AppDriver.logged("SIM shield update push to "));
        TrustCenter.approveSim("13800000012");
        AppDriver.awaitStarted(MainActivity.class);
        assertEquals("kate", ControllerProfile.getControllerProfile().getUserName());
    }

    @Test
    public void wrongIdentityCodeFails() {
        shieldLogin("judy");
        AppDriver.await("register prompt", () -> AppDriver.dialogText().contains("not registered"));
        LoginMethodsJobsTest.tapDialog(login.getString(R.string.register_button));
        AppDriver.awaitShown(login, SmsAuthFragment.class);
        tap(R.id.resend_button);
        String code = AppDriver.logged("SMS to 13800000011: ");
        AppDriver.type(login.findViewById(R.id.auth_code_input), code.equals("000000") ? "111111" : "000000");
        tap(R.id.auth_login_btn);
        AppDriver.await("wrong code", () -> AppDriver.dialogText().contains("Wrong SMS code"));
        assertTrue(AppDriver.shown(login) instanceof SmsAuthFragment);
        assertTrue(ShadowLog.getLogsForTag(TrustCenter.TAG).stream().noneMatch(l -> l.msg.startsWith("SIM shield register push")));
    }

    /** The SIM quick path's SMS branch: a SIM without the quick-login applet gets a code to type, no push. */
    @Test
    public void simQuickBySmsCode() {
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        tapTab(R.string.auth_tab_simquick);
        tap(R.id.auth_login_button);
        AppDriver.awaitShown(login, VerificationFragment.class);
        AppDriver.type(login.findViewById(R.id.sdp_account_input), "13800000013");
        tap(R.id.sdp_login_btn);
        AppDriver.await("SMS step", () -> login.findViewById(R.id.sms_code_auth_layout).getVisibility() == View.VISIBLE);
        AppDriver.type(login.findViewById(R.id.sms_code_input), AppDriver.logged("SMS to 13800000013: "));
        tap(R.id.sdp_login_btn);
        AppDriver.awaitStarted(MainActivity.class);
        assertEquals("liam", ControllerProfile.getControllerProfile().getUserName());
    }

    /** The SIM shield tab of the login screen: the name, then Next. */
    private void shieldLogin(String name) {
        tapTab(R.string.auth_tab_simshield);
        tap(R.id.auth_login_button);
        AppDriver.awaitShown(login, LoginFragment2.class);
        AppDriver.type(login.findViewById(R.id.usernameInput), name);
        tap(R.id.nextButton);
    }

    /** The identity step: asks for the SMS code, types it and confirms; the SIM is then asked. */
    private void verifyIdentity(String phone) {
        AppDriver.awaitShown(login, SmsAuthFragment.class);
        tap(R.id.resend_button);
        AppDriver.type(login.findViewById(R.id.auth_code_input), AppDriver.logged("SMS to " + phone + ": "));
        tap(R.id.auth_login_btn);
        AppDriver.await("polling", () -> login.findViewById(R.id.auth_polling_info).getVisibility() == View.VISIBLE);
    }

    /** The showing dialog with this text. */
    private static Dialog showing(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppDriver.find(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        throw new AssertionError("no dialog '" + text + "'");
    }

    private void tapTab(int title) {
        View tab = AppDriver.find(login.getWindow().getDecorView(), login.getString(title));
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        AppDriver.tap(tab);
    }

    private void tap(int id) {
        AppDriver.tap(login.findViewById(id));
    }
}
