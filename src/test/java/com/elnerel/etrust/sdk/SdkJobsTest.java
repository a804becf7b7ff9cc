package com.elnerel.etrust.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.LinkAddress;
import android.net.RouteInfo;
import android.os.Bundle;

import com.elnerel.etrust.sdk.LVSDPService.SetControllerInfoRetCode;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.data.profile.GatewayProfile;
import com.elnerel.etrust.sdk.data.profile.NcTunnelInfo;
import com.elnerel.etrust.sdk.data.profile.TerminalInfo;
import com.elnerel.etrust.sdk.data.profile.WebResourceInfo;
import com.elnerel.etrust.sdk.data.profile.WebvpnResourceInfo;
import com.elnerel.etrust.sdk.logic.AuthService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;
import com.elnerel.etrust.sdk.logic.AuthStateManager.UserState;
import com.elnerel.etrust.sdk.logic.CharonVpnService;
import com.elnerel.etrust.sdk.logic.SDKFeature;
import com.elnerel.etrust.sdk.logic.TunnelStateManager;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import jobs.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import standin.engine.ShadowVpnServiceBuilder;

/** The SDK's jobs through LVSDPService, as the app calls them, against the native stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    private static final int WRONG_PASSWORD = -2147483646, WRONG_SMS = -2147483640;
    private List<Object> events;
    private Application app;
    private LVSDPService sdk;

    @Before
    public void setUp() {
        // the SDK's singletons live as long as the class loader; each test starts a fresh SDK
        ReflectionHelpers.setStaticField(LVSDPService.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(AuthService.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(AuthStateManager.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(TunnelStateManager.class, "mSignleInstance", null);
        ReflectionHelpers.setStaticField(ControllerProfile.class, "signleInstance", null);
        app = RuntimeEnvironment.getApplication();
        SDKFeature feature = new SDKFeature();
        feature.useSandBox = false;
        feature.setFeature(SDKFeature.NC_TUNNEL);
        sdk = LVSDPService.getInstance();
        sdk.initContext(app, feature);
        events = AppDriver.recordEvents();
    }

    @Test
    public void setController() {
        sdk.setControllerInfo("nowhere.etrust.test", 443, false, "", "");
        await(SetControllerInfoRetCode.SETCONTROLLERINFO_UNREACHABLE);
        sdk.setControllerInfo("127.0.0.1", 8443, true, "c2VlZC0xMjM0NTY3OA==", "wrong");
        await(SetControllerInfoRetCode.SETCONTROLLERINFO_SEED_INVALID);
        sdk.setControllerInfo("127.0.0.1", 8443, true, "c2VlZC0xMjM0NTY3OA==", "seedpw");
        await(SetControllerInfoRetCode.SETCONTROLLERINFO_SUCCESS);
    }

    @Test
    public void passwordLogin() {
        connect();
        auth("usernamepassword", "key_username", "alice", "key_password", "wrong");
        await(WRONG_PASSWORD);
        assertFalse(events.contains(AuthState.AUTH_SUCCESS));
        auth("usernamepassword", "key_username", "alice", "key_password", "Alice#2024");
        await(AuthState.ETRUST_LOGIN_SUCCESS_FINISH_PARSE_DEVICES_DOMAIN);
        assertEquals(UserState.ON_LINE, AuthStateManager.getStateManager().getUserState());
    }

    @Test
    public void smsSecondFactor() {
        connect();
        auth("usernamepassword", "key_username", "bob", "key_password", "Bob#2024");
        await(AuthState.NEED_SMS_AUTH);
        auth("sendsms");
        await(AuthState.BEGIN_TO_SMS_COUNT_DOWN);
        String code = AppDriver.logged("SMS to 13800000002: ");
        auth("sms", "key_sms", code.equals("000000") ? "111111" : "000000");
        await(WRONG_SMS);
        auth("sms", "key_sms", code);
        await(AuthState.ETRUST_LOGIN_SUCCESS_FINISH_PARSE_DEVICES_DOMAIN);
    }

    @Test
    public void imageVerificationCode() throws Exception {
        connect();
        auth("usernamepassword", "key_username", "carol", "key_password", "Carol#2024");
        await(AuthState.NEED_GET_VERIFICATION_CODE_STATE);
        auth("verifycodegetimage");
        await(AuthState.GET_VERIFICATION_CODE_IMAGE_SUCCESS);
        byte[] gif = sdk.getVerifyCodeImage();
        assertEquals("GIF8", new String(gif, 0, 4, "US-ASCII"));
        assertNotNull(ImageIO.read(new ByteArrayInputStream(gif)));
        auth("usernamepasswordverifycode", "key_username", "carol", "key_password", "Carol#2024",
                "key_verifycode", AppDriver.logged("image code drawn: "));
        await(AuthState.ETRUST_LOGIN_SUCCESS_FINISH_PARSE_DEVICES_DOMAIN);
    }

    @Test
    public void logout() {
        login();
        sdk.logout();
        await(AuthState.ETRUST_FINISH_LOGOUT);
        assertEquals(UserState.OFF_LINE, AuthStateManager.getStateManager().getUserState());
    }

    @Test
    public void profileParsedIntoGatewaysAndResources() {
        login();
        ControllerProfile profile = ControllerProfile.getControllerProfile();
        GatewayProfile gateway = profile.findGatewayByName("gw-office");
        assertEquals(1, gateway.getEnable());
        List<String> web = new ArrayList<>();
        for (WebResourceInfo info : gateway.getWebResourceInfos()) {
            web.add(info.getName());
        }
        assertTrue(web.toString(), web.contains("wiki") && web.contains("tools"));
        WebvpnResourceInfo mail = gateway.getWebvpnResourceInfos().get(0);
        assertEquals("https://mail.corp.test/", mail.getUri());
        assertEquals(2, gateway.getTcpResourceInfos().size());
        NcTunnelInfo nc = gateway.getNcTunnelInfoByName("office-net");
        assertEquals(1, nc.getSecureRouteInfo().size());
        assertEquals("10.8.0.2", profile.getVip());
        assertEquals("10.0.0.53", profile.getDns());
    }

    @Test
    public void tunnelUpAndDown() throws Exception {
        login();
        TunnelStateManager.getStateManager().registerListener(new TunnelStateManager.TunnelStateListener() {
            @Override
            public void tunnelSuccessCallback(String name, TunnelStateManager.TunnelState state) {
                events.add(name + ":" + state);
            }

            @Override
            public void tunnelFailedCallback(String name, TunnelStateManager.TunnelErrorState state) {
                events.add(name + ":" + state);
            }

            @Override
            public void autoStartTunnelsFinishCallback() {
            }
        });
        sdk.startNCTunnel(app, null);
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<CharonVpnService> service =
                Robolectric.buildService(CharonVpnService.class, start).create().startCommand(0, 1);
        await("office-net:CONNECTED");
        ShadowVpnServiceBuilder.Established tun = ShadowVpnServiceBuilder.last;
        List<String> routes = new ArrayList<>();
        for (RouteInfo route : tun.routes) {
            routes.add(route.getDestination().toString());
        }
        // 10.0.0.0/8 without the excluded 10.9.0.0/16, and the range 172.16.1.1-172.16.1.9
        assertTrue(routes.toString(), routes.contains("10.0.0.0/13") && routes.contains("10.8.0.0/16")
                && routes.contains("10.10.0.0/15") && !routes.contains("10.9.0.0/16")
                && routes.contains("172.16.1.1/32") && routes.contains("172.16.1.8/31"));
        List<String> addresses = new ArrayList<>();
        for (LinkAddress address : tun.addresses) {
            addresses.add(address.toString());
        }
        assertEquals("[10.8.0.2/32]", addresses.toString());
        assertEquals(1400, tun.mtu);

        sdk.stopNCTunnel(app, "office-net");
        service.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        await("office-net:DISABLED");
        service.destroy();
    }

    @Test
    public void terminalsListAndDelete() {
        login();
        auth("listterminalinfoauth");
        await(AuthState.ETRUST_LIST_TERMINALINFO_SUCCESS);
        List<TerminalInfo> terminals = ControllerProfile.getControllerProfile().getTerminalInfos();
        assertEquals(2, terminals.size());
        auth("deleteterminalinfoauth", "key_hardwarehash", terminals.get(1).getHardwareHash());
        await(AuthState.ETRUST_DELETE_TERMINALINFO_SUCCESS);
        events.clear();
        AuthStateManager.getStateManager().clearAuthState();
        auth("listterminalinfoauth");
        await(AuthState.ETRUST_LIST_TERMINALINFO_SUCCESS);
        assertEquals(1, ControllerProfile.getControllerProfile().getTerminalInfos().size());
        assertEquals("a1f0c3d2", ControllerProfile.getControllerProfile().getTerminalInfos().get(0).getHardwareHash());
    }

    private void connect() {
        sdk.setControllerInfo("controller.etrust.test", 443, false, "", "");
        await(SetControllerInfoRetCode.SETCONTROLLERINFO_SUCCESS);
    }

    private void login() {
        connect();
        auth("usernamepassword", "key_username", "alice", "key_password", "Alice#2024");
        await(AuthState.ETRUST_LOGIN_SUCCESS_FINISH_PARSE_DEVICES_DOMAIN);
    }

    private void auth(String type, String... keysAndValues) {
        Bundle bundle = new Bundle();
        bundle.putString("key_authtype", "authenticatetype_" + type);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        sdk.authStart(bundle);
    }

    private void await(Object event) {
        AppDriver.await(events, event);
    }

}
