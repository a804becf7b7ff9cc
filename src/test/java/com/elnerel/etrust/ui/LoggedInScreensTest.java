package com.elnerel.etrust.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.LVSDPService.SetControllerInfoRetCode;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.logic.AuthService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;
import com.elnerel.etrust.sdk.logic.SDKFeature;
import com.elnerel.etrust.sdk.logic.TunnelStateManager;

import java.util.List;

import org.junit.After;
import jobs.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import app.auth.ui.AuthRequests;
import app.auth.ui.AuthSettingsFragment;
import app.sdp.db.AppSettings;
import standin.engine.ShadowAuthService;
import scanner.BaseScanActivity;

/** The logged-in screens' jobs, run as a user taps them, against the native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInScreensTest {
    private List<Object> events;
    private LVSDPService sdk;

    @Before
    public void setUp() {
        // the stand-in controller's accounts, terminals and SSO entries as defined
        ShadowAuthService.reset();
        ReflectionHelpers.setStaticField(LVSDPService.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(AuthService.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(AuthStateManager.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(TunnelStateManager.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(ControllerProfile.class, "signleInstance", null);
        ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
        // the resource auto-connect after login counts as done: the tests tap the screens
        AppSettings.getInstance().enabled = true;
        SDKFeature feature = new SDKFeature();
        feature.useSandBox = false;
        feature.setFeature(SDKFeature.NC_TUNNEL);
        sdk = LVSDPService.getInstance();
        sdk.initContext(RuntimeEnvironment.getApplication(), feature);
        events = AppDriver.recordEvents();
        sdk.setControllerInfo("controller.etrust.test", 443, false, "", "");
        await(SetControllerInfoRetCode.SETCONTROLLERINFO_SUCCESS);
    }

    @After
    public void tearDown() {
        // the next test class meets the controller as defined, not as these taps left it
        ShadowAuthService.reset();
    }

    @Test
    public void loginScreenDrawsTheQrCodeAnotherDeviceScans() {
        AuthStateManager.getStateManager().setAuthState(AuthState.NEED_LOGIN_AGAIN);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AuthSettingsFragment screen = (AuthSettingsFragment) login.mFragments.getSupportFragmentManager()
                .findFragmentById(R.id.login_fragment_container);
        AuthRequests.getQrCode();
        // drawn off the main thread, then shown: wait for a code a camera can read
        String[] scanned = new String[1];
        AppDriver.await("readable QR image", () -> screen.qrCodeImage.getDrawable() instanceof BitmapDrawable
                && (scanned[0] = BaseScanActivity.parseQRCode(((BitmapDrawable) screen.qrCodeImage.getDrawable()).getBitmap())) != null);
        assertNotNull(sdk.getQrcodeUUID(scanned[0]));
    }

    @Test
    public void scannedLoginCodeIsApprovedAfterConfirm() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onResult("not a login code");
        assertNull(ShadowDialog.getLatestDialog());
        main.onResult("etrust://qrlogin?uuid=9f1c");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(click(dialog.getWindow().getDecorView(), main.getString(R.string.helpers_scan_confirm)));
        await(AuthState.ETRUST_QRCODEAPPSCAN_SUCCESS);
        assertTrue(logged("QR login 9f1c approved by alice"));
        assertFalse(dialog.isShowing());
    }

    private void login() {
        AppDriver.passwordLogin(events, "alice", "Alice#2024");
    }

    /** Clicks the clickable view showing the text. */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && view.isClickable()
                && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (click(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shown(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("trust_center")) {
            if (item.msg.contains(message)) {
                return true;
            }
        }
        return false;
    }

    private static void idle() {
        AppDriver.idle();
    }

    private void await(Object event) {
        AppDriver.await(events, event);
    }

}
