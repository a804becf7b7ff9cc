package standin.sandbox;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in routing activity starts through the activity task manager the app's sandbox hooked:
 * Robolectric records a start without a call to that manager. The started intent is the one the
 * hook passed on to the host service. The app's instrumentation subclass, put in the main thread's
 * place when the sandbox starts, shares the state Robolectric keeps for the instrumentation it
 * replaces (registered receivers, started activities and services, bound connections).
 * Every run's Application starts with the sandbox host services in place, as on a device.
 */
@Implements(Instrumentation.class)
public class ShadowHookedInstrumentation extends ShadowInstrumentation {

    @Implementation
    protected void __constructor__() {
        Shadow.invokeConstructor(Instrumentation.class, realObject);
        if (!realObject.getClass().getName().startsWith("com.elnerel.etrust.")) {
            return;
        }
        // the hook builds its instrumentation while the one it replaces is still in place
        Instrumentation replaced = getInstrumentation();
        if (replaced == null || replaced == realObject) {
            return;
        }
        Object shared = Shadow.extract(replaced);
        for (Field field : ShadowInstrumentation.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("realObject")) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(this, field.get(shared));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Robolectric's instrumentation calls this once a run, before the Application's onCreate. */
    @Implementation
    protected void callApplicationOnCreate(Application app) {
        SandboxHost.install();
        Reflector.reflector(InstrumentationReflector.class, realObject).callApplicationOnCreate(app);
    }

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

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application app);
    }
}
