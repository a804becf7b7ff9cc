package standin.sandbox;

import android.view.IWindowSession;
import android.view.WindowManagerGlobal;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowWindowManagerGlobal;

/**
 * Stand-in routing windows through the window session the app's sandbox hooked: Robolectric
 * hands out its own session and ignores WindowManagerGlobal.sWindowSession, where the hook puts
 * its proxy.
 */
@Implements(value = WindowManagerGlobal.class, isInAndroidSdk = false)
public class ShadowHookedWindowManagerGlobal extends ShadowWindowManagerGlobal {

    @Implementation
    protected static synchronized IWindowSession getWindowSession() {
        Object hooked = sessionField(null);
        return hooked != null ? (IWindowSession) hooked : ShadowWindowManagerGlobal.getWindowSession();
    }

    @Resetter
    public static void reset() {
        ShadowWindowManagerGlobal.reset();
        sessionField(Boolean.TRUE);
    }

    private static Object sessionField(Boolean clear) {
        try {
            Field field = WindowManagerGlobal.class.getDeclaredField("sWindowSession");
            field.setAccessible(true);
            if (clear != null) {
                field.set(null, null);
            }
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }
}
