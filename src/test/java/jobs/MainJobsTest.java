package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.net.Uri;
import com.elnerel.etrust.ui.zxinglite.ScanQrCodeActivity;
import java.io.File;
import java.nio.file.Files;

import com.elnerel.etrust.ui.TerminalInfoManagerActivity;
import com.elnerel.etrust.ui.HardwareInfoCollectActivity;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import com.elnerel.etrust.sdk.logic.AuthService;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;
import com.elnerel.etrust.sdk.logic.CharonVpnService;
import com.elnerel.etrust.sdk.logic.TunnelStateManager;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.ui.webivew.WebViewActivity;
import com.elnerel.etrust.ui.sdpcustom.SdpSearchView;

import android.view.ViewGroup;

import app.auth.ui.AuthRequests;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.ui.sdpcustom.SdpTerminalIsolatorShadeView;
import dialogs.ProgressDialog;
import org.robolectric.util.ReflectionHelpers;
import prefs.AppPrefs;
import standin.engine.ShadowVpnServiceBuilder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The main shell and what a logged-in user does from it. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    private Session session;
    private ServiceController<CharonVpnService> tunnelService;

    @Before
    public void setUp() throws Exception {
        session = new Session();
    }

    @Test
    public void mainShellThreeTabsAndTitle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Session.idle();
        assertEquals(main.getString(R.string.resource_list), main.titleView.getText().toString());
        ViewPager2 pager = main.findViewById(R.id.view_pager);
        Session.click(main, R.id.tab_settings);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(main.getString(R.string.setting), main.titleView.getText().toString());
        Session.click(main, R.id.tab_info);
        assertEquals(main.getString(R.string.terminal_info), main.titleView.getText().toString());
    }

    @Test
    public void gatewayDetectionWaitsBehindALoadingDialog() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the engine reports the local network search
        AuthService.getInstance().localStateCodeParse(-536870904);
        Session.idle();
        assertTrue(main.loadingDialog.isShowing());
        AuthService.getInstance().localStateCodeParse(-536870903);
        Session.idle();
        assertNull(main.loadingDialog);
    }

    @Test
    public void passwordExpiringSoonIsNoticed() throws Exception {
        // quinn's password expires in 3 days, as the controller reports at login
        session = new Session("quinn", "Quinn#2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(main.getString(R.string.prompt_password_soon_overdue) + "3" + main.getString(R.string.day)
                + main.getString(R.string.reset_password_start), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webAndWebvpnResourcesOpenAfterTheSpaCheckAndSearchFilters() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Session.idle();
        shadowOf(main).clearNextStartedActivities();
        Intent web = tap(main, R.id.web_resource_grid, 0);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://wiki.corp.test/", web.getStringExtra("intent_param_url"));
        Intent webvpn = tap(main, R.id.webvpn_resource_grid, 0);
        assertEquals("https://127.0.0.1:4433/mail/", webvpn.getStringExtra("intent_param_url"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, webvpn).setup().get();
        assertFalse(page.isFinishing());

        AdapterView<?> grid = main.findViewById(R.id.web_resource_grid);
        int all = grid.getAdapter().getCount();
        SdpSearchView search = main.findViewById(R.id.resource_search_view);
        search.searchInput.setText("wik");
        search.searchInput.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        Session.idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(all > 1);
        search.searchInput.setText("");
        Session.idle();
        assertEquals(all, grid.getAdapter().getCount());
    }

    @Test
    public void tunnelStartsAfterVpnConsentShowsConnectedAndStops() {
        MainActivity main = startTunnelAfterConsent();
        ServiceController<CharonVpnService> service = tunnelService;
        assertTrue(ShadowVpnServiceBuilder.last.routes.toString().contains("10.8.0.0/16"));
        TextView state = tunnelRow(main).findViewById(R.id.tv_state);
        assertEquals(main.getString(R.string.tunnel_connected), state.getText().toString());
        Switch toggle = tunnelRow(main).findViewById(R.id.tg_resource);
        assertTrue(toggle.isChecked());

        toggle.performClick();
        service.get().onStartCommand(nextService(), 0, 2);
        awaitTunnel(TunnelStateManager.TunnelState.DISABLED);
        state = tunnelRow(main).findViewById(R.id.tv_state);
        assertEquals(main.getString(R.string.tunnel_disconnected), state.getText().toString());
        // on again by the switch: the gateway's SPA check, then the tunnel
        tunnelRow(main).findViewById(R.id.tg_resource).performClick();
        session.await("a start", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        service.get().onStartCommand(nextService(), 0, 3);
        awaitTunnel(TunnelStateManager.TunnelState.CONNECTED);
        service.destroy();
    }

    /** The first main screen after login starts the tunnels and asks for the VPN consent, given here. */
    private MainActivity startTunnelAfterConsent() {
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.CONSENT"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Session.idle();
        Intent consent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("android.net.vpn.CONSENT", consent.getAction());
        ShadowVpnService.setPrepareResult(null);
        shadowOf(main).receiveResult(consent, Activity.RESULT_OK, null);
        tunnelService = Robolectric.buildService(CharonVpnService.class, nextService()).create();
        tunnelService.startCommand(0, 1);
        awaitTunnel(TunnelStateManager.TunnelState.CONNECTED);
        return main;
    }

    @Test
    public void tappingAConnectedTunnelOpensItsAppWithAnSsoTicket() {
        MainActivity main = startTunnelAfterConsent();
        ServiceController<CharonVpnService> service = tunnelService;
        shadowOf(main).clearNextStartedActivities();
        tunnelRow(main).findViewById(R.id.ll_tunnel).performClick();
        session.await("the tunnel's app", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent app = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        assertTrue(app.getDataString(), app.getDataString().matches("officeapp://open\\?site=office&ticket=ST-[0-9a-f-]{36}"));

        // a tunnel that is not connected launches nothing
        tunnelRow(main).findViewById(R.id.tg_resource).performClick();
        service.get().onStartCommand(nextService(), 0, 2);
        awaitTunnel(TunnelStateManager.TunnelState.DISABLED);
        tunnelRow(main).findViewById(R.id.ll_tunnel).performClick();
        Session.idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        service.destroy();
    }

    @Test
    public void loginCodeFromAGalleryPictureIsApprovedAfterConfirm() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Session.idle();
        shadowOf(main).clearNextStartedActivities();
        Session.click(main, R.id.iv_left_container);
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        ScanQrCodeActivity scanner = Robolectric.buildActivity(ScanQrCodeActivity.class, scan).setup().get();
        Session.click(scanner, R.id.scan_album_button);
        AppDriver.tap(AppDriver.dialogView(scanner.getString(R.string.lv_ido_open_flight_mode_okok)));
        Intent chooser = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // the picked picture: a PNG of the login code another device shows
        File png = new File(main.getCacheDir(), "code.png");
        Files.write(png.toPath(), AppDriver.qrPng("etrust://qrlogin?uuid=7d2e"));
        shadowOf(scanner).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        session.await("the decoded code", scanner::isFinishing);

        AppDriver.tap(AppDriver.dialogView(main.getString(R.string.helpers_scan_confirm)));
        session.await(AuthState.ETRUST_QRCODEAPPSCAN_SUCCESS);
        assertEquals(" approved by alice", AppDriver.logged("QR login 7d2e"));
    }

    private Intent nextService() {
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CharonVpnService.class.getName(), start.getComponent().getClassName());
        return start;
    }

    private void awaitTunnel(TunnelStateManager.TunnelState state) {
        session.await(state.toString(), () -> ControllerProfile.getControllerProfile().findGatewayByName("gw-office")
                .getNcTunnelInfoByName("office-net").getTunnelState() == state);
        Session.idle();
    }

    @Test
    public void terminalsListedByStateAndOneDeleted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Session.click(main, R.id.tab_info);
        AdapterView<?> grid = main.findViewById(R.id.terminal_grid);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(TerminalInfoManagerActivity.class.getName(), intent.getComponent().getClassName());
        TerminalInfoManagerActivity manager = Robolectric.buildActivity(TerminalInfoManagerActivity.class, intent).setup().get();
        session.await(AuthState.ETRUST_LIST_TERMINALINFO_SUCCESS);
        // this device is not among alice's two terminals: one active, one inactive
        assertEquals(1, manager.displayState);
        assertEquals(1, manager.activeTerminals.size());
        assertEquals(1, manager.inactiveTerminals.size());
        assertEquals("alice-laptop", manager.inactiveTerminals.get(0).getHost());
        ListAdapter inactive = manager.inactiveList.getAdapter();
        View row = inactive.getView(1, null, manager.inactiveList);
        row.findViewById(R.id.action_btn).performClick();
        session.await(AuthState.ETRUST_DELETE_TERMINALINFO_SUCCESS);
        assertTrue(manager.inactiveTerminals.isEmpty());
        assertEquals(0, manager.inactiveAdapter.getCount());
    }

    private View tunnelRow(MainActivity main) {
        AdapterView<?> grid = main.findViewById(R.id.tunnel_grid);
        return grid.getAdapter().getView(0, null, grid);
    }

    /** Taps the first resource of a grid and returns the page the app opens once the SPA check answers. */
    private Intent tap(MainActivity main, int gridId, int position) {
        AdapterView<?> grid = main.findViewById(gridId);
        grid.performItemClick(null, position, 0);
        session.await("a page", () -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void bindTerminalPromptRegistersThisDevice() throws Exception {
        // frank's controller collects terminal info and knows no terminal of his yet
        session = new Session("frank", "Frank#2024");
        AppPrefs.markPermissionPrompted(RuntimeEnvironment.getApplication(), "android.permission.BLUETOOTH_CONNECT");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        session.await(AuthState.ETRUST_LIST_TERMINALINFO_SUCCESS);
        ProgressDialog prompt = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.bind_terminal), prompt.title);
        AppDriver.tap(AppDriver.dialogView(main.getString(R.string.bind_and_login)));
        session.await(AuthState.LOGGINALREADY_TERMINAL_COLLECTINFO_SUCCESS);
        assertFalse(prompt.isShowing());
        String device = LVSDPService.getInstance().getHardwareCodeCacheData();
        session.events.clear();
        AuthRequests.listTerminalInfo(false);
        session.await(AuthState.ETRUST_LIST_TERMINALINFO_SUCCESS);
        assertEquals(device, ControllerProfile.getControllerProfile().getTerminalInfos().get(0).getHardwareHash());
    }

    @Test
    public void autoConnectResourceOpensAfterLoginAndIsolationShadesTheList() throws Exception {
        // frank's controller names the web resource "wiki" to open after login
        session = new Session("frank", "Frank#2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Session.idle();
        Intent web = AppDriver.nextStarted();
        assertNotNull(web.toString(), web.getComponent());
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://wiki.corp.test/", web.getStringExtra("intent_param_url"));

        View grid = main.findViewById(R.id.web_resource_grid);
        ViewGroup content = main.findViewById(R.id.resource_content);
        int children = content.getChildCount();
        ReflectionHelpers.callStaticMethod(Class.forName("standin.engine.TrustCenter"), "isolate",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        session.await(AuthState.ETRUST_TERMINAL_ISOLATION);
        assertEquals(children + 1, content.getChildCount());
        assertTrue(content.getChildAt(children) instanceof SdpTerminalIsolatorShadeView);
        ReflectionHelpers.callStaticMethod(Class.forName("standin.engine.TrustCenter"), "isolate",
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        session.await(AuthState.ETRUST_TERMINAL_RELEASE_ISOLATION);
        assertEquals(children, content.getChildCount());
        assertTrue(grid.isShown() || grid.getVisibility() == View.VISIBLE);
    }

    @Test
    public void hardwareInfoShownExportedSharedAndRegistered() throws Exception {
        session = new Session("frank", "Frank#2024");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Session.click(main, R.id.tab_info);
        AdapterView<?> grid = main.findViewById(R.id.terminal_grid);
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(main).clearNextStartedActivities();
        grid.performItemClick(null, 0, 0);
        Intent intent = AppDriver.nextStarted();
        HardwareInfoCollectActivity info = Robolectric.buildActivity(HardwareInfoCollectActivity.class, intent).setup().get();
        String code = LVSDPService.getInstance().getHardwareCodeCacheData();
        assertEquals(code, ((TextView) info.findViewById(R.id.hardware_code)).getText().toString());

        Session.click(info, R.id.export_csv);
        String csv = new String(java.nio.file.Files.readAllBytes(new java.io.File(info.csvPath).toPath()), "GB2312");
        assertTrue(csv, csv.contains(code));
        Session.click(info, R.id.delete_cache);
        Intent chooser = AppDriver.nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        Session.click(info, R.id.register_hardware_info);
        session.await(AuthState.LOGGINALREADY_TERMINAL_COLLECTINFO_SUCCESS);
        AppDriver.idle();
        assertEquals("Terminal information registered.", ShadowToast.getTextOfLatestToast());
        // the "Collecting" dialog is closed
        assertTrue(AppDriver.dialog() instanceof app.dialog.LoadingDialog);
        assertFalse(AppDriver.dialog().isShowing());
        session.events.clear();
        AuthRequests.listTerminalInfo(false);
        session.await(AuthState.ETRUST_LIST_TERMINALINFO_SUCCESS);
        assertEquals(code, ControllerProfile.getControllerProfile().getTerminalInfos().get(0).getHardwareHash());
    }
}
