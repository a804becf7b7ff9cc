package standin.sandbox;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in routing activity starts through the activity task manager the app's sandbox hooked:
 * Robolectric records a start without a call to that manager. The started intent is the one the
 * hook passed on to the host service. The app's instrumentation subclass, put in the main thread's
 * place when the sandbox starts, shares the state Robolectric keeps for the instrumentation it
 * replaces (registered receivers, started activities and services, bound connections).
 * It also starts the application as the system does: with the sandbox host services in place,
 * the content providers the manifest declares first, then Application.onCreate (Robolectric
 * creates a provider only when it is first asked for).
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

    /** Robolectric's instrumentation calls this once a run, to start the Application. */
    @Implementation
    protected void callApplicationOnCreate(Application app) throws Exception {
        SandboxHost.install();
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers;
        for (int i = 0; providers != null && i < providers.length; i++) {
            Robolectric.buildContentProvider(Class.forName(providers[i].name).asSubclass(ContentProvider.class))
                    .create(providers[i]);
        }
        app.onCreate();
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
}
