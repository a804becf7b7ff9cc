package com.elnerel.etrust.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.LVSDPService.SetControllerInfoRetCode;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.data.profile.TerminalInfo;
import com.elnerel.etrust.sdk.logic.AuthService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;
import com.elnerel.etrust.sdk.logic.CharonVpnService;
import com.elnerel.etrust.sdk.logic.SDKFeature;
import com.elnerel.etrust.sdk.logic.TunnelStateManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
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
import prefs.AppPrefs;
import standin.engine.ShadowAuthService;
import scanner.BaseScanActivity;

/** The logged-in screens' jobs, run as a user taps them, against the native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInScreensTest {
    private final List<Object> events = new CopyOnWriteArrayList<>();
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
        sdk.addSetControllerInfoListener(events::add);
        AuthStateManager.getStateManager().registerListener(new AuthStateManager.AuthStateListener() {
            @Override
            public void authSuccessCallback(AuthState state, String msg) {
                events.add(state);
            }

            @Override
            public void authFailedCallback(int code, String msg) {
                events.add(code);
            }
        });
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
        await("readable QR image", () -> screen.qrCodeImage.getDrawable() instanceof BitmapDrawable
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

    @Test
    public void webResourceOpensItsAddress() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = main.findViewById(R.id.web_resource_grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        await("browser", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://wiki.corp.test/", started.getDataString());
    }

    @Test
    public void tunnelSwitchConnectsTheTunnel() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the switch answers once the gateway detection after login has found the tunnel's gateway
        await("gateway", () -> ControllerProfile.getControllerProfile().checkGatewayAvailable("gw-office"));
        find(main.getWindow().getDecorView(), Switch.class).performClick();
        // the gateway's SPA check answers, then the tunnel's VPN service is started
        await("VPN service", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CharonVpnService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(CharonVpnService.class, start).create().startCommand(0, 1);
        await("connected row", () -> shown(main.getWindow().getDecorView(), main.getString(R.string.tunnel_connected)));
    }

    @Test
    public void bannedTerminalLeavesTheActiveList() {
        login();
        TerminalInfoManagerActivity activity = Robolectric.buildActivity(TerminalInfoManagerActivity.class).setup().get();
        await(AuthState.ETRUST_LIST_TERMINALINFO_SUCCESS);
        idle();
        assertEquals(1, activity.activeAdapter.getCount());
        View row = activity.activeAdapter.getView(0, null, activity.activeList);
        assertEquals("alice-phone", ((TextView) row.findViewById(R.id.host_name)).getText().toString());
        row.findViewById(R.id.action_btn).performClick();
        await(AuthState.ETRUST_DELETE_TERMINALINFO_SUCCESS);
        idle();
        assertEquals(0, activity.activeAdapter.getCount());
        // the controller no longer lists it either
        events.clear();
        AuthRequests.listTerminalInfo(false);
        await(AuthState.ETRUST_LIST_TERMINALINFO_SUCCESS);
        for (TerminalInfo terminal : ControllerProfile.getControllerProfile().getTerminalInfos()) {
            assertFalse("a1f0c3d2".equals(terminal.getHardwareHash()));
        }
    }

    @Test
    public void consoleRunsTheCommand() {
        TerminalEmulatorActivity activity = Robolectric.buildActivity(TerminalEmulatorActivity.class).setup().get();
        activity.commandInput.setText("echo hello-console");
        activity.sendButton.performClick();
        await("output", () -> activity.outputView.getText().toString().contains("hello-console"));
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_settings).performClick();
        idle();
        int[] rows = {R.id.settings_setting, R.id.settings_certificates, R.id.settings_log, R.id.settings_about,
                R.id.settings_sso, R.id.settings_basic_info};
        Class<?>[] screens = {MySettingActivity.class, CertificatesManagerActivity.class, LogActivity.class,
                AboutActivity.class, SSOListActivity.class, BasicInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void logoutFromSettingsTakesTheUserOffline() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_settings).performClick();
        idle();
        main.findViewById(R.id.settings_switch_controller).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(click(dialog.getWindow().getDecorView(), main.getString(R.string.helpers_ok)));
        await("offline", () -> AuthStateManager.getStateManager().getUserState() == AuthStateManager.UserState.OFF_LINE);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void languageRowIsSavedAndClosesTheList() {
        MultiLanguageActivity activity = Robolectric.buildActivity(MultiLanguageActivity.class).setup().get();
        ListView list = activity.languageList;
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(1, AppPrefs.getLanguageIndex(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ssoResourceOpensItsCredentials() {
        login();
        SSOListActivity activity = Robolectric.buildActivity(SSOListActivity.class).setup().get();
        idle();
        ListView list = find(activity.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SSOActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("wiki", started.getStringExtra("sso_name"));
    }

    private void login() {
        Bundle bundle = new Bundle();
        bundle.putString("key_authtype", "authenticatetype_usernamepassword");
        bundle.putString("key_username", "alice");
        bundle.putString("key_password", "Alice#2024");
        sdk.authStart(bundle);
        await(AuthState.ETRUST_LOGIN_SUCCESS_FINISH_PARSE_DEVICES_DOMAIN);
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(Object event) {
        await(event.toString(), () -> events.contains(event));
    }

    private static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("no " + what);
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
