package standin.sandbox;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * Stand-in routing activity starts through the activity task manager the app's sandbox hooked:
 * Robolectric records a start without a call to that manager. The started intent is the one the
 * hook passed on to the host service.
 */
@Implements(Instrumentation.class)
public class ShadowHookedInstrumentation extends ShadowInstrumentation {

    @Implementation
    @Override
    protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
            Activity target, Intent intent, int requestCode, Bundle options) {
        Object manager = SandboxHost.activityTaskManager();
        if (SandboxHost.isAppHook(manager)) {
            SandboxHost.startedIntent.remove();
            try {
                SandboxHost.call(manager, "startActivity", who.getOpPackageName(), intent);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            Intent started = SandboxHost.startedIntent.get();
            if (started != null) {
                intent = started;
            }
        }
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
    }

    @Resetter
    public static void resetHost() {
        SandboxHost.reset();
    }
}
