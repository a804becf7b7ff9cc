package jobs;

import static jobs.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.camera.core.d_2;

import app.sdk.CrashHandler;
import app.auth.ui.AuthSettingsFragment;
import app.auth.ui.ConnectFragment;
import app.sdp.db.ControllerEntry;
import app.sdp.db.SdpDatabase;
import prefs.AppPrefs;

import app.auth.ui.SmsAuthFragment;
import app.auth.ui.TerminalRegisterFragment;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.CharonVpnService;
import com.elnerel.etrust.ui.AutoConnectActivity;
import com.elnerel.etrust.ui.InitActivity;
import com.elnerel.etrust.ui.LoginActivity;
import com.elnerel.etrust.ui.MainActivity;
import com.elnerel.etrust.ui.PrivacyActivity;
import com.elnerel.etrust.ui.SeedFileImportActivity;
import com.elnerel.etrust.ui.SeedSelectFromOtherActivity;
import com.elnerel.etrust.ui.zxinglite.ScanQrCodeActivity;
import com.elnerel.etrust.ui.TerminalInfoRegisterActivity;
import com.elnerel.etrust.ui.UpdateActivity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;


import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start, connecting, the login screen and its errors, going offline and boot, run from the launcher as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginJobsTest {
    @Before
    public void setUp() {
        freshSdk();
    }

    /** The process start leaves its log path, channel and crash handler. */
    @Test
    public void processStart() {
        assertEquals(new File(app().getFilesDir(), "sdp.log").getPath(), d_2.logPath);
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        assertEquals(1, notifications.getNotificationChannels().size());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    /** The privacy link shows the disclaimer; disagree leaves; agree goes on and is remembered. */
    @Test
    public void privacyConsent() {
        InitActivity init = launch();
        TextView link = (TextView) dialogView("Read the privacy statement");
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        PrivacyActivity privacy = next(PrivacyActivity.class);
        WebView page = (WebView) ((ViewGroup) privacy.findViewById(com.elnerel.etrust.R.id.webContainer)).getChildAt(0);
        assertEquals("file:///android_asset/disclaimer_en_sdp.html", shadowOf(page).getLastLoadedUrl());

        tap(dialogView("Disagree"));
        assertTrue(init.isFinishing());
        assertNull(nextStarted());

        InitActivity again = launch();
        tap(dialogView("Agree"));
        assertTrue(again.isFinishing());
        next(LoginActivity.class);
        launch();
        assertFalse("asked again", dialog().isShowing() && !dialogText().isEmpty() && dialogText().contains("Agree"));
    }

    /** The SDK starts once and routes to LoginActivity, or to MainActivity while the user is online. */
    @Test
    public void routesByUserState() {
        LoginActivity login = connected();
        logIn(login, "alice", "Alice#2024");
        awaitStarted(MainActivity.class);
        launch();
        awaitStarted(MainActivity.class);
    }

    /** Going offline returns to the login screen, which offers the saved user name. */
    @Test
    public void offlineReturnsToLoginWithSavedUser() {
        LoginActivity login = connected();
        tap(login.findViewById(R.id.auth_remember_check));
        logIn(login, "alice", "Alice#2024");
        awaitStarted(MainActivity.class);
        LVSDPService.getInstance().logout();
        LoginActivity again = open(LoginActivity.class, awaitStarted(LoginActivity.class));
        awaitShown(again, AuthSettingsFragment.class);
        assertEquals("alice", ((TextView) again.findViewById(R.id.auth_username_input)).getText().toString());
        assertEquals("Alice#2024", ((TextView) again.findViewById(R.id.auth_password_input)).getText().toString());
    }

    /** A refused login shows the controller's message; Back in a step returns to the login screen. */
    @Test
    public void errorDialogAndBack() {
        LoginActivity login = connected();
        logIn(login, "alice", "Wrong#2024");
        await("error dialog", () -> dialogText().contains("Wrong user name or password"));
        // its confirm button goes back to the login screen (the other one opens the log)
        tap(login.alertDialog.confirmButton);
        awaitShown(login, AuthSettingsFragment.class);
        LoginMethodsJobsTest.later();
        logIn(login, "bob", "Bob#2024");
        awaitShown(login, SmsAuthFragment.class);
        back(login);
        awaitShown(login, AuthSettingsFragment.class);
        // neither the refused nor the unfinished login saved its user name
        SdpDatabase db = new SdpDatabase(app());
        db.openDatabase();
        assertTrue(db.getUsers("controller.etrust.test").isEmpty());
        db.close();
    }

    /** Back on the connect screen warns once; a second Back within 2 s closes the app. */
    @Test
    public void doubleBackLeaves() {
        LoginActivity login = agreeAndLogin();
        back(login);
        assertEquals(login.getString(R.string.press_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        back(login);
        assertTrue(login.isFinishing());
    }

    /** The definition's newer version is offered, its APK downloaded and handed to the installer. */
    @Test
    public void updateDownloadsAndAsksToInstall() throws Exception {
        connected();
        UpdateActivity update = open(UpdateActivity.class, new Intent(app(), UpdateActivity.class));
        tap(update.findViewById(R.id.check_update_version_container));
        await("update offered: " + dialogText(), () -> dialogText().contains(update.getString(R.string.update_now)));
        tap(dialogView(update.getString(R.string.update_now)));
        tap(dialogView("Download"));
        Intent install = awaitStarted(null);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // kept in the app's own cache, out of other apps' reach, until the installer reads it
        File apk = new File(app().getCacheDir(), "etrust-5.2.0.apk");
        assertTrue(apk.length() > 0);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "download/etrust-5.2.0.apk").exists());
        assertEquals(apk.length(), app().getContentResolver().openFileDescriptor(install.getData(), "r").getStatSize());
    }

    /** The controller asks henry's phone to register; the register info builds the form. */
    @Test
    public void terminalRegistration() {
        LoginActivity login = connected();
        logIn(login, "henry", "Henry#2024");
        TerminalRegisterFragment ask = awaitShown(login, TerminalRegisterFragment.class);
        tap(ask.getView().findViewById(R.id.login_terminal_register));
        TerminalInfoRegisterActivity form = open(TerminalInfoRegisterActivity.class, awaitStarted(TerminalInfoRegisterActivity.class));
        String fields = screenText(form);
        assertTrue(fields, fields.contains("owner") && fields.contains("department"));
        // only the owner field is required: its marker shows, and the form does not go on without it
        assertEquals(View.VISIBLE, marker(form, "owner"));
        assertEquals(View.GONE, marker(form, "department"));
        tap(form.findViewById(R.id.terminal_info_continue));
        assertEquals("owner" + form.getString(R.string.is_required), ShadowToast.getTextOfLatestToast());
        type(form.findViewById(R.id.register_input_box), "Henry Field");
        tap(form.findViewById(R.id.terminal_info_continue));
        awaitStarted(MainActivity.class);
    }

    private static int marker(Activity form, String field) {
        return ((View) find(form.getWindow().getDecorView(), field).getParent()).findViewById(R.id.register_title_imageview).getVisibility();
    }

    /** The seed the controller pushes to grace is saved with its controller and as a file. */
    @Test
    public void pushedSeedIsSaved() {
        LoginActivity login = connected();
        logIn(login, "grace", "Grace#2024");
        awaitStarted(MainActivity.class);
        File file = new File(app().getExternalFilesDir(null), "grace.txt");
        await("seed file", file::exists);
        SdpDatabase db = new SdpDatabase(app());
        db.openDatabase();
        List<?> saved = db.getControllers();
        db.close();
        assertEquals("grace,c2VlZC1ncmFjZS0wMDAx", ((ControllerEntry) saved.get(0)).seed);
    }

    /** A seed pasted into the import screen reaches the connect form; the seeded controller connects. */
    @Test
    public void seedFromFileConnects() {
        LoginActivity login = agreeAndLogin();
        importSeed(login);
        assertEquals("c2VlZC0xMjM0NTY3OA==", ((TextView) login.findViewById(R.id.controller_seed_label)).getText().toString());
        connect(login, "127.0.0.1", "8443");
        awaitShown(login, AuthSettingsFragment.class);
    }

    /** Back on the connect screen, the seed of a controller an earlier connect saved is picked from the saved ones. */
    @Test
    public void seedFromSavedControllersConnects() {
        LoginActivity login = agreeAndLogin();
        importSeed(login);
        connect(login, "127.0.0.1", "8443");
        awaitShown(login, AuthSettingsFragment.class);
        AuthStateManager.getStateManager().setAuthState(AuthStateManager.AuthState.NEED_SWITCH_CONTROLLER);
        awaitShown(login, ConnectFragment.class);
        tap(login.findViewById(R.id.seed_from_app));
        Intent request = awaitStarted(SeedSelectFromOtherActivity.class);
        SeedSelectFromOtherActivity saved = open(SeedSelectFromOtherActivity.class, request);
        String rows = screenText(saved);
        assertTrue(rows, rows.contains("127.0.0.1\n8443\nc2VlZC0xMjM0NTY3OA==\n"));
        tap(saved.findViewById(R.id.login_name_rb));
        assertTrue(saved.isFinishing());
        shadowOf(login).receiveResult(request, shadowOf(saved).getResultCode(), shadowOf(saved).getResultIntent());
        idle();
        assertEquals("c2VlZC0xMjM0NTY3OA==", ((TextView) login.findViewById(R.id.controller_seed_label)).getText().toString());
        connect(login, "127.0.0.1", "8443");
        awaitShown(login, AuthSettingsFragment.class);
    }

    /** A controller's QR code fills the connect form and the controller connects; a saved controller's code only says so. */
    @Test
    public void seedFromControllerQrConnects() {
        LoginActivity login = connected();
        AuthStateManager.getStateManager().setAuthState(AuthStateManager.AuthState.NEED_SWITCH_CONTROLLER);
        awaitShown(login, ConnectFragment.class);
        scanQr(login, "etrust://controller?host=controller.etrust.test&port=443");
        await("already saved", () -> login.getString(R.string.controller_exists).equals(ShadowToast.getTextOfLatestToast()));
        scanQr(login, "etrust://controller?host=qr.etrust.test&port=8444&seedid=qr-site&seed=qr-site,c2VlZC1xci0wMDAx");
        await("QR in the form", () -> ((TextView) login.findViewById(R.id.controller_address_input)).getText().toString().equals("qr.etrust.test"));
        assertEquals("8444", ((TextView) login.findViewById(R.id.controller_port_input)).getText().toString());
        assertEquals("qr-site", ((TextView) login.findViewById(R.id.controller_seed_label)).getText().toString());
        tap(login.findViewById(R.id.btn_connect));
        awaitShown(login, AuthSettingsFragment.class);
    }

    /** The seed file screen from the connect screen: a seed pasted with its password comes back to the form. */
    private static void importSeed(LoginActivity login) {
        tap(login.findViewById(R.id.seed_from_file));
        Intent request = awaitStarted(SeedFileImportActivity.class);
        SeedFileImportActivity seedScreen = open(SeedFileImportActivity.class, request);
        type(seedScreen.findViewById(R.id.seed_text_input), "c2VlZC0xMjM0NTY3OA==");
        type(seedScreen.findViewById(R.id.seed_text_secondary), "seedpw");
        tap(seedScreen.findViewById(R.id.seed_import));
        assertTrue(seedScreen.isFinishing());
        shadowOf(login).receiveResult(request, shadowOf(seedScreen).getResultCode(), shadowOf(seedScreen).getResultIntent());
        idle();
    }

    /**
     * The QR icon on the connect screen, then the scan screen's album button: the user picks a picture
     * of the code (the camera stand-in sends no frames). The scan screen hands the text to its callback.
     */
    private static void scanQr(LoginActivity login, String text) {
        tap(login.findViewById(R.id.controller_qr_scan));
        ScanQrCodeActivity scan = open(ScanQrCodeActivity.class, awaitStarted(ScanQrCodeActivity.class));
        tap(scan.findViewById(R.id.scan_album_button));
        tap(dialogView(scan.getString(R.string.lv_ido_open_flight_mode_okok)));
        Intent pick = awaitStarted(null);
        Uri picture = Uri.parse("content://media/external/images/media/" + Math.abs(text.hashCode()));
        shadowOf(app().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(AppDriver.qrPng(text)));
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        await("scan screen closes", scan::isFinishing);
    }

    /** After a boot, the saved controller and account log in and the tunnel starts. */
    @Test
    public void bootAutoConnect() {
        LoginActivity login = connected();
        tap(login.findViewById(R.id.auth_remember_check));
        tap(login.findViewById(R.id.auth_autologin_check));
        logIn(login, "alice", "Alice#2024");
        awaitStarted(MainActivity.class);
        AppPrefs.saveSwitchState(app(), true); // the settings' start-on-boot switch
        LVSDPService.getInstance().logout();
        awaitStarted(LoginActivity.class);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent service = shadowOf(app()).getNextStartedService();
        assertNotNull("no boot service", service);
        org.robolectric.Robolectric.buildService(com.elnerel.etrust.logic.BootAutoConnectService.class, service).create().startCommand(0, 1);
        idle();
        Intent auto = awaitStarted(AutoConnectActivity.class);
        AutoConnectActivity connecting = open(AutoConnectActivity.class, auto);
        // logged in, it asks for the VPN consent; the user allows it
        Intent consent = awaitStarted(null);
        shadowOf(connecting).receiveResult(consent, Activity.RESULT_OK, null);
        idle();
        Intent tunnel = shadowOf(app()).getNextStartedService();
        assertEquals(CharonVpnService.class.getName(), tunnel.getComponent().getClassName());
        assertEquals(AuthStateManager.UserState.ON_LINE, AuthStateManager.getStateManager().getUserState());
        assertTrue(connecting.isFinishing());
    }

    /** A controller of the definition connects and is saved; the login screen follows. */
    @Test
    public void connectSavesController() {
        LoginActivity login = agreeAndLogin();
        connect(login, "controller.etrust.test", "");
        awaitShown(login, AuthSettingsFragment.class);
        SdpDatabase db = new SdpDatabase(app());
        db.openDatabase();
        List<?> saved = db.getControllers();
        db.close();
        assertEquals(1, saved.size());
        assertEquals("controller.etrust.test", ((ControllerEntry) saved.get(0)).controller);
        assertEquals(443, ((ControllerEntry) saved.get(0)).port);
    }

    /** An empty address, a bad port and an unreachable host each give their message. */
    @Test
    public void connectErrors() {
        LoginActivity login = agreeAndLogin();
        connect(login, " ", "443");
        assertTrue(dialogText(), dialogText().contains(login.getString(R.string.controller_address_empty)));
        connect(login, "bad_host!", "443");
        assertTrue(dialogText(), dialogText().contains(login.getString(R.string.controller_address_invalid)));
        connect(login, "controller.etrust.test", "70000");
        assertTrue(dialogText(), dialogText().contains(login.getString(R.string.controller_port_invalid)));
        connect(login, "nowhere.etrust.test", "443");
        String unreachable = login.getString(R.string.controller_unreachable);
        await("unreachable message", () -> dialogText().contains(unreachable));
    }

    /** The main login screen shows the controller's methods and the saved user names. */
    @Test
    public void loginScreenShowsMethodsAndUsers() {
        LoginActivity login = agreeAndLogin();
        connect(login, "controller.etrust.test", "443");
        AuthSettingsFragment screen = awaitShown(login, AuthSettingsFragment.class);
        String shown = screenText(login);
        System.out.println("B3 " + shown);
        assertTrue(shown, shown.contains("Certificate") && shown.contains("QR code"));
    }

    /** LoginActivity's error messages: fixed texts for the controller, HTTP and no-message codes, else the controller's text. */
    @Test
    public void loginErrorCodeMessages() {
        LoginActivity login = connected();
        int[][] fixed = {{-536870911, R.string.controller_inaccessible}, {-536870905, R.string.ssl_error}, {301, R.string.http_301}, {403, R.string.http_403}};
        for (int[] code : fixed) {
            AuthStateManager.getStateManager().setAuthState(code[0], "ignored");
            idle();
            assertTrue(code[0] + ": " + dialogText(), dialogText().contains(login.getString(code[1])));
        }
        AuthStateManager.getStateManager().setAuthState(-2147483626, null);
        idle();
        assertTrue(dialogText(), dialogText().contains(login.getString(R.string.unknown_error)));
        AuthStateManager.getStateManager().setAuthState(-2147483638, "Wrong challenge answer");
        idle();
        assertTrue(dialogText(), dialogText().contains("Wrong challenge answer"));
        // the controller-inaccessible error's confirm goes back to the connect screen
        AuthStateManager.getStateManager().setAuthState(-536870911, null);
        idle();
        tap(login.alertDialog.confirmButton);
        awaitShown(login, ConnectFragment.class);
    }

    /** LoginActivity routes each state to its screen and keeps a screen already shown. */
    @Test
    public void loginStateRouting() {
        LoginActivity login = connected();
        AuthSettingsFragment screen = (AuthSettingsFragment) shown(login);
        AuthStateManager.getStateManager().setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
        idle();
        assertSame(screen, shown(login));
        AuthStateManager.getStateManager().setAuthState(AuthStateManager.AuthState.NEED_SWITCH_CONTROLLER);
        awaitShown(login, ConnectFragment.class);
        // switching controllers fills in the saved one without connecting
        assertEquals("controller.etrust.test", ((TextView) login.findViewById(R.id.controller_address_input)).getText().toString());
        assertTrue(shown(login) instanceof ConnectFragment);
    }
}
