package com.elnerel.etrust.sdk.logic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elnerel.etrust.sdk.LVSDPService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * In NC mode another app's shared login asks whether this app is logged in; after the user goes
 * offline it must be told no (AuthService, as a user-state listener, clears the tunnel state).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.elnerel.etrust.sdk"})
public class UserStateLogoutTest {

    @Test
    public void goingOfflineEndsTheSharedLoginInNcMode() {
        LVSDPService.getInstance().setAccessModeUseNc(true);
        ShareLoginService.AuthInfoBinder sharedLogin = new ShareLoginService.AuthInfoBinder();
        AuthService auth = AuthService.getInstance();

        // What the native core reports: the user online, the tunnels up, then the user offline.
        auth.notifyUserState(1);
        TunnelStateManager.getStateManager().notifyAutoStartTunnelsFinishListeners();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sharedLogin.isAppAuthSucceed());

        // a listener that stops listening when it hears the change, ahead of one that keeps listening
        boolean[] heard = {false};
        AuthStateManager.getStateManager().registerUserStateListener(new AuthStateManager.UserStateListener() {
            @Override
            public void userStateChanged(boolean isOnline) {
                AuthStateManager.getStateManager().unregisterUserStateListener(this);
            }
        });
        AuthStateManager.getStateManager().registerUserStateListener(isOnline -> heard[0] = !isOnline);
        auth.notifyUserState(4);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sharedLogin.isAppAuthSucceed());
        assertTrue(heard[0]);
    }
}
