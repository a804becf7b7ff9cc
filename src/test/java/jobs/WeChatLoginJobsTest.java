package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.ui.LoginActivity;
import com.elnerel.etrust.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.auth.ui.AuthSettingsFragment;
import standin.engine.ShadowAuthService;

/** Enterprise WeChat login from the login screen's tab, through the WeWork app. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginJobsTest {
    private LoginActivity login;

    @Before
    public void setUp() {
        AppDriver.freshSdk();
        ShadowAuthService.reset();
        // alice is signed in to the WeWork app on this phone
        System.setProperty("wework.user", "alice");
        login = AppDriver.agreeAndLogin();
        AppDriver.connect(login, "controller.etrust.test", "443");
        AppDriver.awaitShown(login, AuthSettingsFragment.class);
    }

    @After
    public void tearDown() {
        System.clearProperty("wework.user");
        System.clearProperty("wework.user.refuses");
    }

    @Test
    public void enterpriseWechatLogin() {
        startWechatLogin();
        AppDriver.awaitStarted(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("alice", ControllerProfile.getControllerProfile().getUserName());
    }

    @Test
    public void refusalShowsItsToast() {
        System.setProperty("wework.user.refuses", "true");
        startWechatLogin();
        AppDriver.await("refusal toast",
                () -> login.getString(R.string.enterprise_auth_refuse).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue(AppDriver.shown(login) instanceof AuthSettingsFragment);
    }

    /** Taps the Enterprise WeChat tab and its login button. */
    private void startWechatLogin() {
        View tab = AppDriver.find(login.getWindow().getDecorView(), login.getString(R.string.auth_tab_enterprise_wechat));
        assertNotNull("enterprise WeChat tab", tab);
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        AppDriver.tap(tab);
        AppDriver.tap(login.findViewById(R.id.auth_login_button));
    }
}
