package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;

import androidx.camera.core.d_2;

import com.elnerel.etrust.R;
import com.elnerel.etrust.logic.BootAutoConnectService;
import com.elnerel.etrust.sdk.CustomerSharedInfoInterface;
import com.elnerel.etrust.sdk.IAuthInfoForSharedLogin;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.logic.AuthClient;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;
import com.elnerel.etrust.sdk.logic.AuthStateManager.UserState;
import com.elnerel.etrust.sdk.logic.CharonVpnService;
import com.elnerel.etrust.sdk.logic.CustomerSharedInfoService;
import com.elnerel.etrust.sdk.logic.SDKFeature;
import com.elnerel.etrust.sdk.logic.ShareLoginService;
import com.elnerel.etrust.sdk.logic.TunnelStateManager.TunnelState;
import com.elnerel.etrust.ui.AutoConnectActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;

import prefs.AppPrefs;

/** What runs in the background of the logged-in app. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private Session session;
    private Application app;
    private LVSDPService sdk;

    @Before
    public void setUp() throws Exception {
        session = new Session();
        app = RuntimeEnvironment.getApplication();
        sdk = LVSDPService.getInstance();
    }

    @Test
    public void gatewayDetectionResultsReachTheApp() throws Exception {
        // the engine searched the local network for alice's gateway as she logged in: the app logs the result
        String log = new String(Files.readAllBytes(new File(d_2.logPath).toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("[gw-office]" + app.getString(R.string.gateway_can_use) + "\n"));
        assertFalse(sdk.checkDetectingGateway());
        assertTrue(sdk.checkDetectedGateway());
    }

    @Test
    public void siblingAppGetsTheSharedLoginThroughTheBinders() throws Exception {
        IAuthInfoForSharedLogin share = new IAuthInfoForSharedLogin.Stub.Proxy2(bindAsSibling(ShareLoginService.class));
        assertTrue(share.getAppUseNc());
        assertEquals("ETRUST_SESSION", share.getAppCookieName());
        assertNotNull(share.getAppCookieValue());
        // an NC app shares its login once its tunnel is up
        assertFalse(share.isAppAuthSucceed());
        ServiceController<CharonVpnService> vpn = startTunnel();
        session.await("the shared login", () -> {
            try {
                return share.isAppAuthSucceed();
            } catch (android.os.RemoteException e) {
                throw new AssertionError(e);
            }
        });

        sdk.setCustomerSharedInfo("tenant=acme");
        CustomerSharedInfoInterface info = new CustomerSharedInfoInterface.CustomerSharedInfoHolder.Proxy(
                bindAsSibling(CustomerSharedInfoService.class));
        assertEquals("tenant=acme", info.getCustomerSharedInfo());

        // the sibling logs out: so does this app
        share.notifyLogout();
        session.await(AuthState.ETRUST_FINISH_LOGOUT);
        assertEquals(UserState.OFF_LINE, AuthStateManager.getStateManager().getUserState());
        vpn.destroy();
    }

    @Test
    public void sharedLoginStartsFromTheSiblingsSessionAndFailsWithoutOne() {
        sdk.logout();
        session.await(AuthState.ETRUST_FINISH_LOGOUT);
        shadowOf(app).grantPermissions("android.permission.QUERY_ALL_PACKAGES");
        String action = "com.elnerel.partner.SHARE_LOGIN";
        // a sibling app not logged in: nothing to share
        SiblingLogin sibling = installSibling("com.elnerel.partner", action);
        session.events.clear();
        sdk.sharedLogin(action);
        session.await(AuthState.SHARED_LOGIN_FAILED);

        // logged in as erin: this app starts a login from the sibling's session
        sibling.session = "5e1d0c7a-partner";
        sdk.sharedLogin(action);
        session.await(AuthState.ETRUST_LOGIN_SUCCESS_FINISH_PARSE_DEVICES_DOMAIN);
        assertTrue(session.events.contains(AuthState.SHARED_LOGIN_SUCCESS));
        assertEquals(UserState.ON_LINE, AuthStateManager.getStateManager().getUserState());
        assertEquals("erin", ControllerProfile.getControllerProfile().getUserName());
    }

    @Test
    public void tunnelIsSuspendedWhileNoScreenShowsAndResumedWhenOneDoes() {
        // the SDK's background tunnel control, which an app turns on through its SDKFeature
        sdk.initContext(app, new SDKFeature.Builder().setSdkTunnelFeature(SDKFeature.NC_TUNNEL)
                .setEnableBackgroundTunnelControl(true).setUseSandBox(true).create());
        ServiceController<CharonVpnService> vpn = startTunnel();

        // the launcher (started before the SDK registered) opens the next screen and goes: a screen still shows
        org.robolectric.android.controller.ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        session.launcher.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(app).peekNextStartedService());

        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadowOf(app).peekNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        vpn.withIntent(nextService()).startCommand(0, 2);
        awaitTunnel(TunnelState.DISABLED);

        screen.start().resume();
        Session.idle();
        vpn.withIntent(nextService()).startCommand(0, 3);
        awaitTunnel(TunnelState.CONNECTED);
        // the service ends with the tunnel up: the tunnel is taken down with it
        vpn.destroy();
        awaitTunnel(TunnelState.DISABLED);
    }

    @Test
    public void networkChangesReachTheEngine() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowLog.clear();
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(connectivity.getActiveNetwork());
            callback.onAvailable(connectivity.getActiveNetwork());
        }
        List<String> changes = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("trust_center")) {
            changes.add(item.msg);
        }
        assertEquals(2, changes.size());
        assertEquals("network changed: disconnected, SPA count reset", changes.get(0));
        assertTrue(changes.get(1), changes.get(1).startsWith("network changed: connected, type "));
    }

    @Test
    public void afterUnlockTheNetworkReceiverStartsTheAutoConnectOnce() {
        AppPrefs.saveSwitchState(app, true);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceLocked(true);
        // started at boot on a locked device, the service waits for the user to unlock
        while (AppDriver.nextStarted() != null) {
            // the screens the start opened
        }
        Robolectric.buildService(BootAutoConnectService.class).create();
        assertNull(AppDriver.nextStarted());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Session.idle();
        Intent started = AppDriver.nextStarted();
        assertNotNull(started);
        assertEquals(AutoConnectActivity.class.getName(), started.getComponent().getClassName());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Session.idle();
        assertNull(AppDriver.nextStarted());
    }

    @Test
    public void mediaMountedRefreshesTheKeyCertificates() {
        ShadowLog.clear();
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/sdcard1")));
        session.await("certificates cached", () -> ShadowLog.getLogsForTag("trust_center").stream()
                .anyMatch(item -> item.msg.startsWith("cached sdkey certificates: ")));
        assertEquals("present", AppDriver.logged("cached sdkey certificates: "));
    }

    @Test
    public void userStateAndVpnNotifications() {
        ServiceController<CharonVpnService> vpn = startTunnel();
        Notification tunnel = shadowOf(vpn.get()).getLastForegroundNotification();
        assertNotNull(tunnel);
        assertEquals(sdk.getTunnelNotificationTitle(), shadowOf(tunnel).getContentTitle().toString());

        // without the overlay permission the user state goes to a notification
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        sdk.setUseWindowsFloat(true);
        ShadowSettings.setCanDrawOverlays(false);
        sdk.logout();
        session.await(AuthState.ETRUST_FINISH_LOGOUT);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification state = shadowOf(manager).getNotification(10001 + 2);
        assertNotNull(state);
        String text = shadowOf(state).getContentText().toString();
        assertTrue(text, text.equals("Logout by active") || text.equals("用户主动下线"));
        vpn.destroy();
    }

    @Test
    public void crashHandlerWritesTheCrashToTheSdkLogAndExits() throws Exception {
        int[] exit = {-1};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("boom in the background", new ArithmeticException("root cause"));
            });
            crashing.start();
            crashing.join(10000);
        } finally {
            System.setSecurityManager(previous);
        }
        assertEquals(1, exit[0]);
        String log = new String(Files.readAllBytes(new File(AuthClient.mSdklogFile).toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("-------------Crash start------------"));
        assertTrue(log.contains("versionName="));
        assertTrue(log.contains("java.lang.IllegalStateException: boom in the background"));
        assertTrue(log.contains("java.lang.ArithmeticException: root cause"));
        assertTrue(log.contains("------------Crash end------------"));
    }

    /** Binds an exported service of this app by its component, as another app does, and returns its binder. */
    private <T extends android.app.Service> IBinder bindAsSibling(Class<T> type) throws Exception {
        ComponentName component = new ComponentName(app.getPackageName(), type.getName());
        assertTrue(app.getPackageManager().getServiceInfo(component, 0).exported);
        Intent intent = new Intent().setComponent(component);
        return Robolectric.buildService(type, intent).create().get().onBind(intent);
    }

    /** Another app of the family on the device, whose shared-login service answers through binder. */
    private SiblingLogin installSibling(String packageName, String action) {
        PackageInfo sibling = new PackageInfo();
        sibling.packageName = packageName;
        sibling.applicationInfo = new ApplicationInfo();
        sibling.applicationInfo.packageName = packageName;
        ServiceInfo service = new ServiceInfo();
        service.name = ShareLoginService.class.getName();
        service.packageName = packageName;
        service.applicationInfo = sibling.applicationInfo;
        service.exported = true;
        sibling.services = new ServiceInfo[]{service};
        shadowOf(app.getPackageManager()).installPackage(sibling);
        SiblingLogin binder = new SiblingLogin();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setPackage(packageName),
                new ComponentName(packageName, service.name), binder);
        return binder;
    }

    /** The sibling app's login as its ShareLoginService tells it: its session while it is logged in. */
    static final class SiblingLogin extends IAuthInfoForSharedLogin.Stub {
        String session;

        @Override
        public boolean getAppUseNc() {
            return false;
        }

        @Override
        public String getAppCookieName() {
            return session == null ? null : "ETRUST_SESSION";
        }

        @Override
        public String getAppCookieValue() {
            return session;
        }

        @Override
        public boolean isAppAuthSucceed() {
            return session != null;
        }

        @Override
        public void notifyLogout() {
            session = null;
        }
    }

    private ServiceController<CharonVpnService> startTunnel() {
        sdk.startNCTunnel(app, null);
        ServiceController<CharonVpnService> vpn = Robolectric.buildService(CharonVpnService.class, nextService()).create();
        vpn.startCommand(0, 1);
        awaitTunnel(TunnelState.CONNECTED);
        return vpn;
    }

    private Intent nextService() {
        Intent start = shadowOf(app).getNextStartedService();
        assertNotNull("no service started", start);
        assertEquals(CharonVpnService.class.getName(), start.getComponent().getClassName());
        return start;
    }

    private void awaitTunnel(TunnelState state) {
        session.await(state.toString(), () -> ControllerProfile.getControllerProfile().findGatewayByName("gw-office")
                .getNcTunnelInfoByName("office-net").getTunnelState() == state);
        Session.idle();
    }
}
