package jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.elnerel.etrust.R;
import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.sdk.InstrumentationHook;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.logic.AuthService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.TunnelStateManager;
import com.elnerel.etrust.ui.InitActivity;
import com.elnerel.etrust.ui.LoginActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives the app as a user does, for the job tests of package jobs: the launcher, the privacy
 * dialog, the login screen's controller form; taps, typed text, and waits for the engine stand-in.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** The SDK's singletons outlive a test (one class loader); each test starts from a fresh SDK. */
    public static void freshSdk() {
        ReflectionHelpers.setStaticField(LVSDPService.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(AuthService.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(AuthStateManager.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(TunnelStateManager.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(ControllerProfile.class, "signleInstance", null);
        // the Application registered with the state manager just dropped; as its onCreate does
        AuthStateManager.getStateManager().registerUserStateListener((TrustAccessApp) app());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher as the user opens it; the privacy dialog shows on a first start. */
    public static InitActivity launch() {
        allowPermissions();
        InitActivity init = Robolectric.buildActivity(InitActivity.class).setup().get();
        idle();
        return init;
    }

    /**
     * The user allows what the system asks (Bluetooth for key devices, the camera for QR codes, the phone
     * state for terminal registration).
     * Robolectric keeps grants with the main thread's Instrumentation, which the sandbox replaces,
     * so this runs again once the sandbox is up.
     */
    public static void allowPermissions() {
        shadowOf(app()).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.CAMERA",
                "android.permission.READ_PHONE_STATE");
    }

    /** Launch, tap Agree, and open the screen InitActivity started. */
    public static LoginActivity agreeAndLogin() {
        launch();
        tap(dialogView("Agree"));
        allowPermissions();
        return next(LoginActivity.class);
    }

    /** Builds the activity of a started intent, as the system does. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The system's Back key on an activity. */
    public static void back(Activity activity) {
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** Builds the activity the app last started, from its intent. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextStarted();
        assertNotNull("no activity started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + type.getName());
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The next activity start the app made. Once the app's sandbox starts it puts its own
     * Instrumentation in the main thread's place, so starts from activities attached before then
     * are recorded on the one it wraps.
     */
    public static Intent nextStarted() {
        Object instrumentation = ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        while (instrumentation != null) {
            Intent intent = ReflectionHelpers.callInstanceMethod(Shadow.extract(instrumentation), "getNextStartedActivity");
            if (intent != null || !(instrumentation instanceof InstrumentationHook.HookedInstrumentation)) {
                return intent;
            }
            instrumentation = ReflectionHelpers.getField(instrumentation, "base");
        }
        return null;
    }

    /** The fragment LoginActivity shows in its container. */
    public static Fragment shown(LoginActivity login) {
        return login.mFragments.getSupportFragmentManager().findFragmentById(R.id.login_fragment_container);
    }

    /** Waits until LoginActivity shows a fragment of this class. */
    public static <T extends Fragment> T awaitShown(LoginActivity login, Class<T> type) {
        await(type.getSimpleName() + " (shown: " + shown(login) + ", dialog: " + dialogText() + ")",
                () -> type.isInstance(shown(login)));
        return type.cast(shown(login));
    }

    /** Types the controller form of ConnectFragment and taps connect. */
    public static void connect(Activity login, String address, String port) {
        type(login.findViewById(R.id.controller_address_input), address);
        type(login.findViewById(R.id.controller_port_input), port);
        tap(login.findViewById(R.id.btn_connect));
    }

    /** From the launcher to the main login screen of controller.etrust.test. */
    public static LoginActivity connected() {
        LoginActivity login = agreeAndLogin();
        connect(login, "controller.etrust.test", "443");
        awaitShown(login, app.auth.ui.AuthSettingsFragment.class);
        return login;
    }

    /** Types user name and password into the password tab of the main login screen and taps Log in. */
    public static void logIn(LoginActivity login, String user, String password) {
        View screen = shown(login).getView();
        type(screen.findViewById(com.elnerel.etrust.R.id.auth_username_input), user);
        type(screen.findViewById(com.elnerel.etrust.R.id.auth_password_input), password);
        tap(screen.findViewById(com.elnerel.etrust.R.id.auth_login_button));
    }

    /** Waits for the app to start an activity of this class (null: any other app's) and returns its intent. */
    public static Intent awaitStarted(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        String name = type == null ? null : type.getName();
        await(name + " started (dialog: " + dialogText() + ")", () -> {
            Intent intent;
            while ((intent = nextStarted()) != null) {
                if (java.util.Objects.equals(name, intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    public static void type(View field, String text) {
        ((TextView) field).setText(text);
    }

    public static void tap(View view) {
        assertNotNull("nothing to tap", view);
        view.performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Records what the SDK reports from now on, for await(events, event): controller results,
     * auth states and auth error codes.
     */
    public static List<Object> recordEvents() {
        List<Object> events = new CopyOnWriteArrayList<>();
        LVSDPService.getInstance().addSetControllerInfoListener(events::add);
        AuthStateManager.getStateManager().registerListener(new AuthStateManager.AuthStateListener() {
            @Override
            public void authSuccessCallback(AuthStateManager.AuthState state, String msg) {
                events.add(state);
            }

            @Override
            public void authFailedCallback(int code, String msg) {
                events.add(code);
            }
        });
        return events;
    }

    /** Logs in through the SDK by user name and password and waits until the login has finished. */
    public static void passwordLogin(List<Object> events, String user, String password) {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("key_authtype", "authenticatetype_usernamepassword");
        bundle.putString("key_username", user);
        bundle.putString("key_password", password);
        LVSDPService.getInstance().authStart(bundle);
        await(events, AuthStateManager.AuthState.ETRUST_LOGIN_SUCCESS_FINISH_PARSE_DEVICES_DOMAIN);
    }

    /** Waits until the event is among those recorded. */
    public static void await(List<Object> events, Object event) {
        awaitOr(() -> event + " in " + events, () -> events.contains(event));
    }

    /** Lets the main looper run and the engine's threads answer until the condition holds. */
    public static void await(String what, BooleanSupplier condition) {
        awaitOr(() -> what, condition);
    }

    private static void awaitOr(Supplier<String> what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("no " + what.get());
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** All texts of the latest showing dialog, joined by newlines ("" when none shows). */
    public static String dialogText() {
        Dialog d = dialog();
        if (d == null || !d.isShowing()) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        texts(d.getWindow().getDecorView(), out);
        return out.toString();
    }

    /** All visible texts under a view. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText)) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The view in the latest dialog showing exactly this text. */
    public static View dialogView(String text) {
        Dialog d = dialog();
        assertNotNull("no dialog", d);
        View found = find(d.getWindow().getDecorView(), text);
        assertNotNull("no '" + text + "' in dialog", found);
        return found;
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the engine stand-in logged after the prefix, the last time (codes it sends). */
    public static String logged(String prefix) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("trust_center")) {
            if (item.msg.startsWith(prefix)) {
                found = item.msg.substring(prefix.length());
            }
        }
        assertNotNull(prefix, found);
        return found;
    }

    /** A PNG picture of a QR code holding the text. */
    public static byte[] qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 240; y++) {
                for (int x = 0; x < 240; x++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
