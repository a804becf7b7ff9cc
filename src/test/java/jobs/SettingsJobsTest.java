package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;
import com.elnerel.etrust.ui.AboutActivity;
import com.elnerel.etrust.ui.BasicInfoActivity;
import com.elnerel.etrust.ui.CertificatesManagerActivity;
import com.elnerel.etrust.ui.LogActivity;
import com.elnerel.etrust.ui.LoginActivity;
import com.elnerel.etrust.ui.LoginInfoActivity;
import com.elnerel.etrust.ui.MainActivity;
import com.elnerel.etrust.ui.MultiLanguageActivity;
import com.elnerel.etrust.ui.MyAdvanceSettingActivity;
import com.elnerel.etrust.ui.MyBaseSettingActivity;
import com.elnerel.etrust.ui.MySettingActivity;
import com.elnerel.etrust.ui.PrivacyActivity;
import com.elnerel.etrust.ui.PwdChangeActivity;
import com.elnerel.etrust.ui.SSOListActivity;
import com.elnerel.etrust.ui.TerminalEmulatorActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import app.dialog.ConfirmDialog;
import app.sdp.db.AppSettings;
import app.sdp.db.FormField;
import app.sdp.db.SdpDatabase;
import prefs.AppPrefs;
import standin.engine.ShadowCharonVpnService;

/** The settings tab and the screens behind it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private Session session;

    @Before
    public void setUp() throws Exception {
        session = new Session();
    }

    @Test
    public void settingsRowsOpenTheirScreensAndSwitchControllerLogsOut() {
        MainActivity main = settingsTab();
        int[] rows = {R.id.settings_setting, R.id.settings_certificates, R.id.settings_log, R.id.settings_about, R.id.settings_sso, R.id.settings_basic_info};
        Class<?>[] screens = {MySettingActivity.class, CertificatesManagerActivity.class, LogActivity.class,
                AboutActivity.class, SSOListActivity.class, BasicInfoActivity.class};
        for (int i = 0; i < rows.length; i++) {
            Session.click(main, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        Session.click(main, R.id.settings_switch_controller);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        session.await(AuthState.ETRUST_FINISH_LOGOUT);
        assertEquals(AuthState.NEED_SWITCH_CONTROLLER, AuthStateManager.getStateManager().getAuthState());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutAsksToLogInAgain() {
        MainActivity main = settingsTab();
        Session.click(main, R.id.settings_logout);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        session.await(AuthState.ETRUST_FINISH_LOGOUT);
        assertEquals(AuthState.NEED_LOGIN_AGAIN, AuthStateManager.getStateManager().getAuthState());
        assertEquals(AuthStateManager.UserState.OFF_LINE, AuthStateManager.getStateManager().getUserState());
    }

    @Test
    public void switchesAreSavedAndReadBack() {
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        Session.click(settings, R.id.tab_base_setting);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(MyBaseSettingActivity.class.getName(), intent.getComponent().getClassName());
        MyBaseSettingActivity base = Robolectric.buildActivity(MyBaseSettingActivity.class, intent).setup().get();
        int[] switches = {R.id.sc_security_auto_start, R.id.sc_security_swiping_shortcuts_init, R.id.sc_relogin, R.id.sc_ignore_bind};
        boolean[] before = new boolean[switches.length];
        for (int i = 0; i < switches.length; i++) {
            before[i] = ((Switch) base.findViewById(switches[i])).isChecked();
            Session.click(base, switches[i]);
        }
        SharedPreferences prefs = base.getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE);
        assertEquals(!before[0], prefs.getBoolean("preference_key_auto_start", true));
        // boot auto-connect: what the boot receiver and the network watcher read, and what its label says
        assertEquals(!before[1], AppPrefs.isAutoConnect(base));
        assertEquals("Connect at boot", ((TextView) ((ViewGroup) base.findViewById(switches[1]).getParent()).getChildAt(0)).getText().toString());
        assertEquals(!before[2], prefs.getBoolean("preference_key_disconnect_login_again", false));
        // "ignore bind" on: MainActivity no longer asks for the terminal list
        assertEquals(before[3], prefs.getBoolean("preference_key_terminal_bind_prompt", true));
        MyBaseSettingActivity again = Robolectric.buildActivity(MyBaseSettingActivity.class).setup().get();
        for (int i = 0; i < switches.length; i++) {
            assertEquals(!before[i], ((Switch) again.findViewById(switches[i])).isChecked());
        }
        Session.click(settings, R.id.tab_advance_setting);
        intent = shadowOf(settings).getNextStartedActivity();
        MyAdvanceSettingActivity advance = Robolectric.buildActivity(MyAdvanceSettingActivity.class, intent).setup().get();
        assertEquals(!before[1], findSwitch(advance.getWindow().getDecorView()).isChecked());
    }

    @Test
    public void languageChoiceAppliesToTheNextScreens() {
        String english = chooseLanguage(2);
        String chinese = chooseLanguage(1);
        assertEquals("Settings", english);
        assertEquals("设置", chinese);
        String system = chooseLanguage(0);
        assertEquals(english, system);
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        assertEquals("English", ((TextView) settings.findViewById(R.id.text_language)).getText().toString());
    }

    @Test
    public void passwordChangeReachesTheControllerAndTheStoredLogin() {
        AppSettings.getInstance().controllerName = "controller.etrust.test";
        SdpDatabase db = new SdpDatabase(RuntimeEnvironment.getApplication());
        db.openDatabase();
        FormField user = new FormField("2026-01-01 00:00:00");
        user.controller = "controller.etrust.test";
        user.userName = "alice";
        user.password = "Alice#2024";
        user.rememberPassword = true;
        db.saveUser(user);
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tab_change_password).getVisibility());
        Session.click(settings, R.id.tab_change_password);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        PwdChangeActivity change = Robolectric.buildActivity(PwdChangeActivity.class, intent).setup().get();
        ((EditText) change.findViewById(R.id.et_old_password)).setText("Alice#2024");
        ((EditText) change.findViewById(R.id.et_new_password)).setText("Alice#2025");
        ((EditText) change.findViewById(R.id.et_confirm_password)).setText("Alice#2025");
        change.submitButton.performClick();
        session.await(AuthState.MODIFY_PASSWD_SUCCESS);
        assertTrue(change.isFinishing());
        db.openDatabase();
        assertEquals("Alice#2025", ((FormField) db.getUsers("controller.etrust.test").get(0)).password);
        db.close();
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyStatement() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("V" + version, ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        Session.click(about, R.id.about_filing);
        Intent next = shadowOf(about).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null);
        Session.click(about, R.id.left_container);
        assertTrue(about.isFinishing());
    }

    @Test
    public void basicAndLoginInfoWithTrafficFigures() {
        BasicInfoActivity basic = Robolectric.buildActivity(BasicInfoActivity.class).setup().get();
        Session.click(basic, R.id.right_btn_holder);
        Intent intent = shadowOf(basic).getNextStartedActivity();
        assertEquals(LoginInfoActivity.class.getName(), intent.getComponent().getClassName());
        // received 2048 bytes in 7 packets, sent 512 bytes in 3
        long[] flow = {2048, 512, 7, 3};
        System.arraycopy(flow, 0, ShadowCharonVpnService.flow, 0, 4);
        LoginInfoActivity info = Robolectric.buildActivity(LoginInfoActivity.class, intent).setup().get();
        assertEquals("alice", info.userNameView.getText().toString());
        assertEquals("10.8.0.2", info.ipAddressView.getText().toString());
        String packets = " " + info.getString(R.string.unit_packets);
        session.await("traffic", () -> info.versionView.getText().toString().equals("7" + packets));
        assertEquals("512B", info.timeView.getText().toString());
        assertEquals("2.0KB", info.routeView.getText().toString());
        assertEquals("3" + packets, info.portView.getText().toString());
        // online for a minute since the login
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        String online = "0 " + info.getString(R.string.unit_day) + " 00:01:01";
        session.await(online, () -> info.deviceView.getText().toString().equals(online));
        info.destroyed = true;
        java.util.Arrays.fill(ShadowCharonVpnService.flow, 0);
    }

    @Test
    public void shellConsoleRunsACommandAsTyped() {
        TerminalEmulatorActivity shell = Robolectric.buildActivity(TerminalEmulatorActivity.class).setup().get();
        shell.commandInput.setText("echo Hello World");
        shell.sendButton.performClick();
        session.await("output", () -> shell.outputView.getText().toString().equals("Hello World\n"));
        session.await("send enabled", () -> shell.sendButton.isClickable());
    }

    private MainActivity settingsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Session.idle();
        Session.click(main, R.id.tab_settings);
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** Picks a row of the language list and returns the settings title of the next screen. */
    private String chooseLanguage(int row) {
        MultiLanguageActivity languages = Robolectric.buildActivity(MultiLanguageActivity.class).setup().get();
        AdapterView<?> list = languages.languageList;
        list.performItemClick(null, row, row);
        Session.idle();
        assertTrue(languages.isFinishing());
        MySettingActivity next = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        return next.getString(R.string.setting_title);
    }

    private static Switch findSwitch(View view) {
        if (view instanceof Switch) {
            return (Switch) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Switch found = findSwitch(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void logShownLiveAndExportedByMail() {
        androidx.camera.core.d_2.appendLog("before the log screen");
        org.robolectric.android.controller.ActivityController<LogActivity> screen = Robolectric.buildActivity(LogActivity.class).setup();
        LogActivity log = screen.get();
        TextView content = log.findViewById(R.id.original_log_content);
        session.await("first line", () -> content.getText().toString().contains("before the log screen"));
        androidx.camera.core.d_2.appendLog("while it is open");
        session.await("live line", () -> content.getText().toString().contains("while it is open"));
        log.getWindow().getDecorView().findViewById(R.id.export_btn).performClick();
        Intent chooser = AppDriver.nextStarted();
        assertEquals(chooser + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(String.valueOf(mail.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith("sdpDebug.log"));
        // leaving the screen stops its reader
        screen.pause();
    }

    @Test
    public void updateCheckOffersTheControllersNewerVersion() {
        SdpDatabase db = new SdpDatabase(RuntimeEnvironment.getApplication());
        db.openDatabase();
        db.saveController(new app.sdp.db.ControllerEntry("controller.etrust.test", 443, "", ""));
        db.close();
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        Session.click(settings, R.id.tab_privacy_statement);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        com.elnerel.etrust.ui.UpdateActivity update =
                Robolectric.buildActivity(com.elnerel.etrust.ui.UpdateActivity.class, intent).setup().get();
        Switch auto = update.findViewById(R.id.auto_update_confirm_switch);
        assertTrue(auto.isChecked());
        auto.performClick();
        assertFalse(update.getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE)
                .getBoolean("preference_key_auto_check_software_update", true));
        Session.click(update, R.id.check_update_version_container);
        session.await(AuthState.ETRUST_UPDATE_GETVERSIONXML_SUCCESS);
        session.await("update offer", () -> AppDriver.dialogText().contains("5.2.0"));
    }

    @Test
    public void ssoCredentialsEditedAndDeleted() {
        SSOListActivity list = Robolectric.buildActivity(SSOListActivity.class).setup().get();
        android.widget.ListView rows = list.findViewById(R.id.lv_sso_resource_list);
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("wiki", intent.getStringExtra("sso_name"));
        com.elnerel.etrust.ui.SSOActivity sso = Robolectric.buildActivity(com.elnerel.etrust.ui.SSOActivity.class, intent).setup().get();
        ((EditText) sso.findViewById(R.id.et_sso_user_name)).setText("alice_wiki");
        ((EditText) sso.findViewById(R.id.et_sso_user_password)).setText("Wiki#pw1");
        Session.click(sso, R.id.btn_sso_save);
        session.await(AuthState.MODIFY_SSO_SUCCESS);
        com.elnerel.etrust.sdk.data.profile.WebResourceInfo wiki =
                com.elnerel.etrust.sdk.data.profile.ControllerProfile.getControllerProfile().getAvailableWebResource().get(0);
        assertEquals("alice_wiki", wiki.getSsoName());
        // the list shows the saved name next time
        SSOListActivity again = Robolectric.buildActivity(SSOListActivity.class).setup().get();
        again.<android.widget.ListView>findViewById(R.id.lv_sso_resource_list).performItemClick(null, 0, 0);
        assertEquals("alice_wiki", shadowOf(again).getNextStartedActivity().getStringExtra("sso_user_name"));

        Session.click(sso, R.id.btn_sso_delete);
        session.await(AuthState.DELETE_SSO_SUCCESS);
        assertEquals("", ((EditText) sso.findViewById(R.id.et_sso_user_name)).getText().toString());
        assertEquals("", wiki.getSsoName());
    }

    @Test
    public void inAppBrowserLoadsAPageAndDownloadsAFile() throws Exception {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/report.txt", exchange -> {
            byte[] body = "quarterly report".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.elnerel.etrust.ui.webivew.WebViewActivity.class)
                    .putExtra("intent_param_url", base + "/index.html").putExtra("intent_param_title", "intranet");
            com.elnerel.etrust.ui.webivew.WebViewActivity browser =
                    Robolectric.buildActivity(com.elnerel.etrust.ui.webivew.WebViewActivity.class, intent).setup().get();
            assertEquals(base + "/index.html", shadowOf(browser.webView).getLastLoadedUrl());
            // the page links a file: the WebView hands it to the app's download listener
            shadowOf(browser.webView).getDownloadListener().onDownloadStart(base + "/files/report.txt", "", "", "text/plain", 16);
            java.io.File saved = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_DOWNLOADS), browser.getPackageName() + "/report.txt");
            session.await("the download", () -> {
                String toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
                return toast != null && toast.endsWith(saved.getAbsolutePath());
            });
            assertEquals("quarterly report", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void importsListsAndDeletesAPkcs12() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.io.File download = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "Download");
        download.mkdirs();
        try (java.io.InputStream in = getClass().getResourceAsStream("/jobs/alice.p12")) {
            java.nio.file.Files.copy(in, new java.io.File(download, "alice.p12").toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        CertificatesManagerActivity manager = Robolectric.buildActivity(CertificatesManagerActivity.class).setup().get();
        app.auth.ui.HistoryListFragment history = manager.firstFragment;
        session.await("the list loaded", () -> !history.loading);
        shadowOf(manager).clearNextStartedActivities();
        manager.getWindow().getDecorView().findViewById(R.id.titler_back_title_text_view).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Session.idle();
        Intent importIntent = shadowOf(manager).getNextStartedActivity();
        com.elnerel.etrust.jalvelin.JalveLinMain entry =
                Robolectric.buildActivity(com.elnerel.etrust.jalvelin.JalveLinMain.class, importIntent).setup().get();
        Intent installIntent = shadowOf(entry).getNextStartedActivity();
        com.elnerel.etrust.jalvelin.JalveLin installer =
                Robolectric.buildActivity(com.elnerel.etrust.jalvelin.JalveLin.class, installIntent).setup().get();
        assertEquals("Please enter the certificate password.", installer.passwordDialog.message);
        // a wrong password asks again, saying so
        installer.passwordDialog.inputView.setText("Wrong-p12");
        installer.passwordDialog.confirmListener.onClick(null);
        session.await("password error", () -> installer.passwordDialog.errorText != null);
        assertEquals("Wrong password or PIN. Please enter it again.", installer.passwordDialog.errorText);
        installer.passwordDialog.inputView.setText("Alice-p12");
        installer.passwordDialog.confirmListener.onClick(null);
        session.await("alias dialog", () -> installer.aliasDialog != null);
        installer.aliasDialog.inputView.setText("alice-cert");
        installer.aliasDialog.confirmListener.onClick(null);
        Session.idle();
        // the alias names the stored file and its row
        assertEquals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), Activity.RESULT_OK, shadowOf(installer).getResultCode());
        shadowOf(entry).receiveResult(installIntent, Activity.RESULT_OK, null);
        assertTrue(entry.isFinishing());
        shadowOf(manager).receiveResult(importIntent, shadowOf(entry).getResultCode(), null);
        session.await("the imported row", () -> history.recordAdapter.getCount() == 1);
        java.io.File stored = new java.io.File(app.jalvelin.CredentialHelper.localRsaP12Path, "alice-cert");
        assertTrue(stored.exists());
        // tick the row, then delete and confirm
        android.widget.ListView list = history.recordList;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        ((android.widget.CheckBox) list.getChildAt(1).findViewById(R.id.history_item_checkbox)).performClick();
        manager.getWindow().getDecorView().findViewById(R.id.titler_right_text_view).performClick();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        session.await("the row deleted", () -> history.recordAdapter.getCount() == 0);
        assertFalse(stored.exists());
    }
}
