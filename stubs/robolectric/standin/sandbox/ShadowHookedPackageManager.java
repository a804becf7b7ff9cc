package standin.sandbox;

import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.content.pm.ResolveInfo;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Stand-in routing activity queries through the package manager binder the app's sandbox
 * hooked: Robolectric answers them from its own tables without that binder.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class ShadowHookedPackageManager extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        Object manager = SandboxHost.packageManager();
        if (SandboxHost.routing.get() != null || !SandboxHost.isAppHook(manager)) {
            return super.queryIntentActivities(intent, flags);
        }
        try {
            Object slice = SandboxHost.call(manager, "queryIntentActivities", intent, null, (long) flags);
            @SuppressWarnings("unchecked")
            List<ResolveInfo> found = ((ParceledListSlice<ResolveInfo>) slice).getList();
            return found;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
