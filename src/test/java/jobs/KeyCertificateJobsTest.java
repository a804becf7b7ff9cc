package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.ui.CertificatesManagerActivity;
import com.elnerel.etrust.ui.LoginActivity;
import com.elnerel.etrust.ui.MainActivity;
import com.elnerel.etrust.ui.sdpcustom.SdpDropText;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.auth.ui.AuthSettingsFragment;
import app.auth.ui.CertSignFragment;
import app.auth.ui.CertificatesFragment;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog2;
import app.jalvelin.CredentialHelper;
import app.sdk.KeyRequest;
import app.sdk.KeyType;
import app.sdp.db.SdpDatabase;
import standin.engine.KeyDevices;
import standin.engine.ShadowAuthService;

/**
 * Certificate logins and key certificates with key devices: a local SM2 pair, the SD key and the SIM key (engine stand-in
 * standin.engine.KeyDevices) from the login screen's certificate step, and the key certificates of
 * the certificates screen.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyCertificateJobsTest {
    private LoginActivity login;

    private void start() {
        AppDriver.freshSdk();
        ShadowAuthService.reset();
        login = AppDriver.agreeAndLogin();
    }

    @Test
    public void localSm2PairLogin() throws Exception {
        start();
        // nina's sign and encryption files as the import leaves them: in the SM2 folder, with their rows
        File dir = new File(CredentialHelper.localSm2P12Path);
        KeyDevices.issueP12("nina", "SM2", "Nina-p12", new File(dir, "nina-sign.p12"), new File(dir, "nina-enc.p12"));
        SdpDatabase db = new SdpDatabase(login);
        db.openDatabase();
        db.addCertificate("nina-sign.p12", "1", "eTrust Test CA", "2124-01-01", KeyType.LOCAL_SM2, "Nina-p12");
        db.addCertificate("nina-enc.p12", "2", "eTrust Test CA", "2124-01-01", KeyType.LOCAL_SM2, "Nina-p12");
        db.close();
        CertSignFragment sign = certificateStep("controller.etrust.test", true);
        // both lists start on the first file: the encryption one is picked in the second
        pick(sign.secondaryDropdown, 1);
        AppDriver.tap(login.findViewById(R.id.btn_confirm));
        awaitMain("nina");
    }

    @Test
    public void sdKeyLoginWithPin() {
        start();
        insertKeys(4);
        CertSignFragment sign = certificateStep("controller.etrust.test", false);
        // the user leaves the screen and comes back: the lists and the PIN result still reach it
        ReflectionHelpers.callInstanceMethod(Activity.class, login, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, login, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        // the external key method; its RSA certificates
        touchRow(sign.methodDropdown, 1);
        assertEquals("SDKeyCert_RSA_ENC_1_0", sign.singleSignDropdown.getText());
        AppDriver.tap(login.findViewById(R.id.btn_confirm));
        enterPin(() -> sign.pinEntryDialog, "000000");
        AppDriver.await("wrong PIN", () -> AppDriver.dialogText().contains(login.getString(R.string.pin_wrong)));
        assertEquals("5 tries left", AppDriver.logged("SD key: wrong PIN, "));
        AppDriver.tap(((ConfirmDialog) AppDriver.dialog()).confirmButton);
        AppDriver.tap(login.findViewById(R.id.btn_confirm));
        enterPin(() -> sign.pinEntryDialog, "112233");
        awaitMain("oscar");
    }

    /** A key that is out, or locked by its last wrong PIN, reads as not found. */
    @Test
    public void sdKeyMissingOrLocked() {
        start();
        insertKeys(4);
        CertSignFragment sign = certificateStep("controller.etrust.test", false);
        touchRow(sign.methodDropdown, 1);
        KeyDevices.plug(1, false);
        AppDriver.tap(login.findViewById(R.id.btn_confirm));
        AppDriver.await("key not found", () -> AppDriver.dialogText().contains(login.getString(R.string.key_not_found)));
        AppDriver.tap(((ConfirmDialog) AppDriver.dialog()).confirmButton);
        KeyDevices.plug(1, true);
        for (int tries = 6; tries > 0; tries--) {
            AppDriver.tap(login.findViewById(R.id.btn_confirm));
            enterPin(() -> sign.pinEntryDialog, "000000");
            int message = tries > 1 ? R.string.pin_wrong : R.string.key_not_found;
            AppDriver.await("PIN result", () -> AppDriver.dialogText().contains(login.getString(message)));
            AppDriver.tap(((ConfirmDialog) AppDriver.dialog()).confirmButton);
        }
        // locked: the right PIN no longer opens it
        AppDriver.tap(login.findViewById(R.id.btn_confirm));
        enterPin(() -> sign.pinEntryDialog, "112233");
        AppDriver.await("still locked", () -> AppDriver.dialogText().contains(login.getString(R.string.key_not_found)));
    }

    @Test
    public void simKeyLogin() {
        start();
        insertKeys(4);
        CertSignFragment sign = certificateStep("simkey.etrust.test", true);
        // the SIM key method comes first on a controller that enables it
        assertEquals(login.getString(R.string.cert_method_sim_key), sign.methodDropdown.getText());
        assertEquals("SimKeyCert_SM2_SIGN_0_0", sign.primaryDropdown.getText());
        assertEquals("SimKeyCert_SM2_ENC_0_0", sign.secondaryDropdown.getText());
        AppDriver.tap(login.findViewById(R.id.btn_confirm));
        enterPin(() -> sign.pinEntryDialog, "654321");
        awaitMain("paul");
    }

    @Test
    public void simKeyRegistration() {
        start();
        // a new SIM card: its key holds no certificate yet
        KeyDevices.clear(2);
        insertKeys(2);
        CertSignFragment sign = certificateStep("simkey.etrust.test", true);
        assertEquals("", sign.primaryDropdown.getText());
        // the key's PIN registers it: the controller certifies a pair for the SIM's owner
        enterPin(() -> sign.defaultPinDialog, "654321");
        AppDriver.await("the registered certificates", () -> "SimKeyCert_SM2_SIGN_0_0".equals(sign.primaryDropdown.getText()));
        assertEquals("paul", AppDriver.logged("SIM key: certificates registered for "));
        assertEquals("SimKeyCert_SM2_ENC_0_0", sign.secondaryDropdown.getText());
    }

    @Test
    public void keyCertificatesPinAndRefresh() throws Exception {
        // storage allowed: the app reads the inserted keys' certificates as it starts
        shadowOf(AppDriver.app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
        Session session = new Session();
        CertificatesManagerActivity manager = Robolectric.buildActivity(CertificatesManagerActivity.class).setup().get();
        AppDriver.tap(manager.rightTab);
        AppDriver.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        CertificatesFragment certs = manager.secondFragment;
        session.await("the key certificates", () -> names(certs).size() == 4);
        // the SD key comes out; the title bar's refresh reads the keys again
        KeyDevices.plug(1, false);
        AppDriver.tap(manager.getWindow().getDecorView().findViewById(R.id.title_refresh));
        session.await("the SIM key's certificates alone", () -> names(certs).size() == 2);
        assertTrue(names(certs).toString(), names(certs).contains("SimKeyCert_SM2_SIGN_0_0"));
        // a SIM-key certificate's button removes it from the key after the PIN
        simKeyButton(certs).performClick();
        enterPin(() -> certs.loadingDialog, "111111");
        session.await("wrong PIN", () -> AppDriver.dialogText().contains(manager.getString(R.string.pin_wrong)));
        AppDriver.tap(((ConfirmDialog) AppDriver.dialog()).confirmButton);
        simKeyButton(certs).performClick();
        enterPin(() -> certs.loadingDialog, "654321");
        session.await("the key emptied", () -> names(certs).isEmpty() && certs.emptyLayout.getVisibility() == View.VISIBLE);
    }

    // ---- the user's hands ----

    /** The user inserts the keys: the media-mounted broadcast has the app read their certificates. */
    private void insertKeys(int count) {
        AppDriver.app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/sdcard1")));
        AppDriver.await("the keys' certificates", () -> {
            SdpDatabase db = new SdpDatabase(login);
            db.openDatabase();
            int n = db.getServerCerts().size();
            db.close();
            return n == count;
        });
    }

    /** Connects (dual certificates box ticked or not), taps the certificate tab and Log in. */
    private CertSignFragment certificateStep(String controller, boolean dual) {
        CheckBox box = login.findViewById(R.id.login_mode_auto);
        if (box.isChecked() != dual) {
            box.performClick();
        }
        AppDriver.connect(login, controller, "443");
        AppDriver.awaitShown(login, AuthSettingsFragment.class);
        View tab = AppDriver.find(login.getWindow().getDecorView(), login.getString(R.string.auth_tab_cert));
        assertNotNull(tab);
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        AppDriver.tap(tab);
        AppDriver.tap(login.findViewById(R.id.auth_login_button));
        return AppDriver.awaitShown(login, CertSignFragment.class);
    }

    /** Opens a drop-down and picks its row. */
    private static void pick(SdpDropText drop, int row) {
        AppDriver.tap(drop);
        drop.popup.performItemClick(row);
        AppDriver.idle();
    }

    /** Opens a drop-down and touches its row (the sign-method list reacts to the touch). */
    private static void touchRow(SdpDropText drop, int row) {
        AppDriver.tap(drop);
        ListView list = drop.popup.getListView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        long now = SystemClock.uptimeMillis();
        list.getChildAt(row).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        drop.popup.performItemClick(row);
        AppDriver.idle();
    }

    private static void enterPin(java.util.function.Supplier<LoadingDialog2> dialog, String pin) {
        AppDriver.await("PIN dialog", () -> dialog.get() != null && dialog.get().isShowing());
        dialog.get().inputView.setText(pin);
        AppDriver.tap(AppDriver.dialogView("OK"));
    }

    private static ArrayList<String> names(CertificatesFragment certs) {
        ArrayList<String> names = new ArrayList<>();
        for (Object item : certs.items) {
            names.add(((KeyRequest) item).name);
        }
        return names;
    }

    private static View simKeyButton(CertificatesFragment certs) {
        ListView list = certs.listView;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < certs.items.size(); i++) {
            if (((KeyRequest) certs.items.get(i)).type == KeyType.EXTERNAL_SIMKEY_SIGN) {
                return list.getChildAt(i).findViewById(R.id.qrcode_icon);
            }
        }
        throw new AssertionError("no SIM-key certificate in " + names(certs));
    }

    private void awaitMain(String user) {
        AppDriver.awaitStarted(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(user, ControllerProfile.getControllerProfile().getUserName());
    }
}
