package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.logic.AuthService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.TunnelStateManager;
import com.elnerel.etrust.ui.InitActivity;
import com.elnerel.etrust.ui.LoginActivity;
import com.elnerel.etrust.ui.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import app.auth.ui.AuthSettingsFragment;
import app.auth.ui.LoginFragment;
import app.auth.ui.SmsAuthFragment;
import app.auth.ui.VerifyCodeFragment;
import app.auth.ui.VerifyLoginFragment;

/** Jobs B4-B15: each login method from the login screen, by taps and typed text, to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginMethodsJobsTest {
    private static final String TrustCenterTag = "trust_center";
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        // the SDK's singletons live as long as the class loader; each test starts a fresh process
        ReflectionHelpers.setStaticField(LVSDPService.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(AuthService.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(AuthStateManager.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(TunnelStateManager.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(ControllerProfile.class, "signleInstance", null);
        Context app = RuntimeEnvironment.getApplication();
        long version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).getLongVersionCode();
        app.getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE).edit()
                .putBoolean("preference_key_privacy", true).putLong("preference_key_versioncode", version).commit();
        Activity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        Intent next = started(init);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    @Test
    public void passwordWithImageCode() {
        connect();
        type(R.id.auth_username_input, "carol");
        type(R.id.auth_password_input, "Carol#2024");
        tap(R.id.auth_login_button);
        await("image code", () -> login.findViewById(R.id.auth_verify_code_layout).getVisibility() == View.VISIBLE
                && login.findViewById(R.id.auth_verify_code_image).isClickable());
        type(R.id.auth_verify_code_input, logged("image code drawn: "));
        later();
        tap(R.id.auth_login_button);
        awaitMain();
    }

    @Test
    public void challengeAnswer() {
        password("dave", "Dave#2024");
        await("challenge step", () -> shown() instanceof VerifyCodeFragment);
        type(2131296673, "4711");
        tap(2131296671);
        awaitMain();
    }

    @Test
    public void dynamicToken() {
        password("erin", "Erin#2024");
        await("token step", () -> shown() instanceof LoginFragment);
        type(R.id.login_input, "246810");
        tap(R.id.login_btn);
        awaitMain();
    }

    @Test
    public void smsWithCountdown() {
        password("bob", "Bob#2024");
        await("SMS step", () -> shown() instanceof SmsAuthFragment);
        tap(R.id.resend_button);
        String code = logged("SMS to 13800000002: ");
        await("countdown", () -> !login.findViewById(R.id.resend_button).isEnabled());
        type(R.id.auth_code_input, code);
        tap(R.id.auth_login_btn);
        awaitMain();
    }

    // ---- the user's hands ----

    private void password(String name, String password) {
        connect();
        type(R.id.auth_username_input, name);
        type(R.id.auth_password_input, password);
        tap(R.id.auth_login_button);
    }

    private void connect() {
        type(2131296465, "controller.etrust.test");
        type(2131296466, "443");
        tap(2131296464);
        // first connect on API 31+: the app asks for the Bluetooth permission (key devices) first
        tapDialog("OK");
        allowPermissions();
        await("main login screen", () -> shown() instanceof AuthSettingsFragment);
    }

    /** The user allows what the system permission dialog asks for. */
    private void allowPermissions() {
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertNotNull("permission request", request);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        login.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        idle();
    }

    private Fragment shown() {
        return ((FragmentActivity) login).mFragments.getSupportFragmentManager().findFragmentById(2131296578);
    }

    private void type(int id, String text) {
        View view = login.findViewById(id);
        assertNotNull("view " + id, view);
        ((TextView) view).setText(text);
    }

    private void tap(int id) {
        View view = login.findViewById(id);
        assertNotNull("view " + id, view);
        assertTrue("tap " + id, view.performClick());
        idle();
    }

    /** The user taps again a while later (the login button ignores a second tap within 1 s). */
    static void later() {
        // the guard reads the wall clock (System.currentTimeMillis)
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stand-in core wrote to its log after the prefix, the last time (codes it sends). */
    static String logged(String prefix) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("trust_center")) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg.substring(prefix.length());
            }
        }
        assertNotNull(prefix, found);
        return found;
    }

    /** The texts of the dialog on top. */
    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder s = new StringBuilder();
        if (dialog != null && dialog.isShowing()) {
            texts(dialog.getWindow().getDecorView(), s);
        }
        return s.toString();
    }

    /** Taps the button with this label on the dialog on top. */
    static void tapDialog(String label) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        assertNotNull(label + " in " + dialogText(), button);
        button.performClick();
        idle();
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.isClickable()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void texts(View view, StringBuilder s) {
        if (view instanceof TextView) {
            s.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), s);
            }
        }
    }

    /**
     * The next activity the given one started. The app's sandbox puts its own Instrumentation in
     * the main thread's place, so the start is recorded by the one the activity was attached with.
     */
    static Intent started(Activity activity) {
        Instrumentation instrumentation = ReflectionHelpers.getField(activity, "mInstrumentation");
        Object shadow = org.robolectric.shadow.api.Shadow.extract(instrumentation);
        return ReflectionHelpers.callInstanceMethod(shadow, "getNextStartedActivity");
    }

    static void awaitStarted(Activity from, Class<? extends Activity> to) {
        await(to.getSimpleName(), () -> {
            for (Intent next = started(from); next != null; next = started(from)) {
                if (next.getComponent() != null && to.getName().equals(next.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        });
    }

    private void awaitMain() {
        awaitStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                StringBuilder log = new StringBuilder();
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    if (item.tag.equals("SDP") || item.tag.equals(TrustCenterTag)) {
                        log.append(item.msg).append('\n');
                    }
                }
                fail("no " + what + "; dialog: " + dialogText() + "; log:\n" + log);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
