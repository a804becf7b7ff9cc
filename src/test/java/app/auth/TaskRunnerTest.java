package app.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.camera.AuthTypeMapper;
import util.StringUtil;

/** The background runner the key checks use, and the name rules the certificate login rests on. */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnerTest {

    @Test
    public void resultAndErrorReachTheMainThread() throws Exception {
        final Object[] got = new Object[2];
        TaskRunner.submit(() -> "pin ok", value -> got[0] = value, error -> got[1] = error)
                .get(5, TimeUnit.SECONDS);
        assertNull(got[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pin ok", got[0]);

        final IllegalStateException failure = new IllegalStateException("no key");
        TaskRunner.submit(() -> { throw failure; }, value -> got[0] = "unexpected", error -> got[1] = error)
                .get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(failure, got[1]);
        assertEquals("pin ok", got[0]);
    }

    @Test
    public void keyNamesAndScenarios() {
        assertTrue(StringUtil.isPair("SDKeyCert_SM2_SIGN_1_0", "SDKeyCert_SM2_ENC_1_0"));
        assertFalse(StringUtil.isPair("SDKeyCert_SM2_SIGN_1_0", "SDKeyCert_SM2_ENC_1_1"));
        assertFalse(StringUtil.isPair(null, "SDKeyCert_SM2_ENC_1_0"));
        // Scenarios 1-3 (Sansec, SD key, SIM key) map to the key types 0-2; anything else to none.
        assertEquals(0, AuthTypeMapper.mapAuthNameToType(1));
        assertEquals(2, AuthTypeMapper.mapAuthNameToType(3));
        assertEquals(-1, AuthTypeMapper.mapAuthNameToType(0));
        assertEquals(2, AuthTypeMapper.values(8)[AuthTypeMapper.ordinal(2)]);
    }
}
