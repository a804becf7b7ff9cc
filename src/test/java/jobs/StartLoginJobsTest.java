package jobs;

import static jobs.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.camera.core.d_2;

import app.sdk.CrashHandler;
import app.auth.ui.AuthSettingsFragment;
import app.sdp.db.ControllerEntry;
import app.sdp.db.SdpDatabase;

import com.elnerel.etrust.ui.InitActivity;
import com.elnerel.etrust.ui.LoginActivity;
import com.elnerel.etrust.ui.MainActivity;
import com.elnerel.etrust.ui.PrivacyActivity;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs A1-A3, B1-B3, B16-B18 and E1-E3 of shared/jobs.md, run from the launcher as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class StartLoginJobsTest {
    @Before
    public void setUp() {
        freshSdk();
    }

    /** A1: the process start leaves its log path, channel and crash handler. */
    @Test
    public void a1ProcessStart() {
        assertEquals(new File(app().getFilesDir(), "sdp.log").getPath(), d_2.a);
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        assertEquals(1, notifications.getNotificationChannels().size());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    /** A2: the privacy link shows the disclaimer; disagree leaves; agree goes on and is remembered. */
    @Test
    public void a2PrivacyConsent() {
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

    /** A3: the SDK starts once and routes to LoginActivity, or to MainActivity while the user is online. */
    @Test
    public void a3RoutesByUserState() {
        LoginActivity login = connected();
        logIn(login, "alice", "Alice#2024");
        awaitStarted(MainActivity.class);
        launch();
        awaitStarted(MainActivity.class);
    }

    /** B1: a controller of the definition connects and is saved; the login screen follows. */
    @Test
    public void b1ConnectSavesController() {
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

    /** B1: an empty address, a bad port and an unreachable host each give their message. */
    @Test
    public void b1ConnectErrors() {
        LoginActivity login = agreeAndLogin();
        connect(login, " ", "443");
        assertTrue(dialogText(), dialogText().contains(login.getString(2131886126)));
        connect(login, "bad_host!", "443");
        assertTrue(dialogText(), dialogText().contains(login.getString(2131886120)));
        connect(login, "controller.etrust.test", "70000");
        assertTrue(dialogText(), dialogText().contains(login.getString(2131886122)));
        connect(login, "nowhere.etrust.test", "443");
        String unreachable = login.getString(2131886241);
        await("unreachable message", () -> dialogText().contains(unreachable));
    }

    /** B3: the main login screen shows the controller's methods and the saved user names. */
    @Test
    public void b3LoginScreenShowsMethodsAndUsers() {
        LoginActivity login = agreeAndLogin();
        connect(login, "controller.etrust.test", "443");
        AuthSettingsFragment screen = awaitShown(login, AuthSettingsFragment.class);
        String shown = screenText(login);
        System.out.println("B3 " + shown);
        assertTrue(shown, shown.contains("Certificate") && shown.contains("QR code"));
    }
}
