package app.sdp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;


import app.sdk.KeyRequest;
import app.sdk.KeyType;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job G6: the local store (etrust.db) as the login, certificate and auto-connect screens use it. */
@RunWith(RobolectricTestRunner.class)
// insertRow logs through LVSDPService, whose class loads the native libraries: instrumented, loading them is a no-op
@Config(instrumentedPackages = "com.elnerel.etrust")
public class SdpDatabaseTest {
    private SdpDatabase db;

    @Before
    public void setUp() {
        db = new SdpDatabase(RuntimeEnvironment.getApplication());
        db.openDatabase();
    }

    @After
    public void tearDown() {
        db.close();
    }

    private void setUseTime(String table, String where, String value, String useTime) {
        ContentValues values = new ContentValues();
        values.put("use_time", useTime);
        db.database.update(table, values, where + "=?", new String[] {value});
    }

    private static FormField user(String controller, String name, String password, boolean remember, boolean auto) {
        FormField field = new FormField(null);
        field.controller = controller;
        field.userName = name;
        field.password = password;
        field.rememberPassword = remember;
        field.autoLogin = auto;
        return field;
    }

    @Test
    public void controllersAreSavedNewestFirstAndTheOldestIsEvictedPastFive() {
        for (int i = 1; i <= 5; i++) {
            db.saveController(new ControllerEntry("c" + i + ".test", 4430 + i, "seed" + i, "pw" + i));
            setUseTime("sdp_controller_table", "controller", "c" + i + ".test", "2024-01-0" + i + " 10:00:00");
        }
        // saving a known controller updates it in place
        db.saveController(new ControllerEntry("c2.test", 9443, "seed2b", null));
        setUseTime("sdp_controller_table", "controller", "c2.test", "2024-01-02 10:00:00");
        db.saveController(new ControllerEntry("c6.test", 443, null, null));

        ArrayList list = db.getControllers();
        assertEquals(5, list.size());
        ControllerEntry newest = (ControllerEntry) list.get(0);
        assertEquals("c6.test", newest.controller);
        assertEquals(443, newest.port);
        ControllerEntry c2 = (ControllerEntry) list.get(4);
        assertEquals("c2.test", c2.controller);
        assertEquals(9443, c2.port);
        assertEquals("seed2b", c2.seed);
        for (Object o : list) {
            assertFalse("c1.test".equals(((ControllerEntry) o).controller));
        }
        // a new controller starts on password login (1); an unknown one reads 1 as well
        assertEquals(1, db.getAuthType("c6.test"));
        assertEquals(1, db.getAuthType("unknown.test"));
    }

    @Test
    public void usersAreKeptPerControllerWithPasswordsOnlyWhenRemembered() {
        db.saveUser(user("a.test", "alice", "secret", true, true));
        db.saveUser(user("a.test", "bob", "hidden", false, false));
        db.saveUser(user("b.test", "carol", "pw", true, false));

        ArrayList users = db.getUsers("a.test");
        assertEquals(2, users.size());
        for (Object o : users) {
            FormField field = (FormField) o;
            assertEquals("a.test", field.controller);
            if (field.userName.equals("alice")) {
                assertEquals("secret", field.password);
                assertTrue(field.rememberPassword);
                assertTrue(field.autoLogin);
            } else {
                assertEquals("bob", field.userName);
                assertEquals("", field.password);
                assertFalse(field.rememberPassword);
            }
        }
        db.updatePassword("a.test", "alice", "changed");
        db.updatePassword("a.test", "bob", "changed");
        for (Object o : db.getUsers("a.test")) {
            FormField field = (FormField) o;
            assertEquals(field.userName.equals("alice") ? "changed" : "", field.password);
        }
        assertEquals(1, db.getUsers("b.test").size());
    }

    @Test
    public void theOldestUserOfTheSameControllerIsEvictedPastFive() {
        AppSettings.getInstance().controllerName = "b.test";
        db.saveUser(user("b.test", "other", "", false, false));
        for (int i = 1; i <= 5; i++) {
            db.saveUser(user("a.test", "u" + i, "", false, false));
            setUseTime("sdp_user_table", "username", "u" + i, "2024-01-0" + i + " 10:00:00");
        }
        db.saveUser(user("a.test", "u6", "", false, false));

        ArrayList users = db.getUsers("a.test");
        assertEquals(5, users.size());
        assertEquals("u6", ((FormField) users.get(0)).userName);
        assertEquals("u2", ((FormField) users.get(4)).userName);
        assertEquals(1, db.getUsers("b.test").size());
    }

    @Test
    public void certificatesAreSplitIntoLocalAndExternalTypes() {
        db.addCertificate("p12", "CN=p12", "CN=ca", "2030-01-01", KeyType.LOCAL_RSA, "pw");
        db.addCertificate("sm2", "CN=sm2", "CN=ca", "2030-01-01", KeyType.LOCAL_SM2, "");
        db.addCertificate("simkey", "CN=sim", "CN=ca", "2031-01-01", KeyType.EXTERNAL_SIMKEY_SIGN, "");
        db.addCertificate("", "CN=none", "CN=ca", "2031-01-01", KeyType.LOCAL_RSA, "");

        ArrayList all = db.getAllCerts();
        assertEquals(3, all.size());
        KeyRequest sim = (KeyRequest) db.getServerCerts().get(0);
        assertEquals(1, db.getServerCerts().size());
        assertEquals("simkey", sim.name);
        assertEquals("CN=sim", sim.value);
        assertEquals("CN=ca", sim.alias);
        assertEquals("2031-01-01", sim.path);
        assertEquals(KeyType.EXTERNAL_SIMKEY_SIGN, sim.type);
        ArrayList local = db.getClientCerts();
        assertEquals(2, local.size());
        assertEquals("pw", ((KeyRequest) local.get(0)).data);
    }

    @Test
    public void certUseSettingHoldsTheLastSavedChoice() {
        CertUseSetting empty = db.getCertUseSetting();
        assertNull(empty.certName1);
        assertFalse(empty.autoLogin);

        db.saveCertUse(KeyType.LOCAL_SM2, "first", null, false);
        db.saveCertUse(KeyType.EXTERNAL_SM2_SIGN, "sign", "enc", true);

        CertUseSetting setting = db.getCertUseSetting();
        assertEquals(KeyType.EXTERNAL_SM2_SIGN, setting.keyType);
        assertEquals("sign", setting.certName1);
        assertEquals("enc", setting.certName2);
        assertTrue(setting.autoLogin);
    }
}
