package standin.sandbox;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.IClipboard;
import android.os.Handler;
import android.os.IBinder;

import java.lang.reflect.Field;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowClipboardManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in routing copies through the clipboard service the app's sandbox hooked: Robolectric
 * keeps a copy without a call to that service. A copy the hook does not pass on to the host
 * service is not kept. A manager made once the sandbox runs (an activity's) takes the hooked
 * service from ServiceManager's cache, as on a device.
 */
@Implements(ClipboardManager.class)
public class ShadowHookedClipboardManager extends ShadowClipboardManager {
    @RealObject
    private ClipboardManager manager;

    @Implementation
    protected void __constructor__(Context context, Handler handler) {
        Shadow.invokeConstructor(ClipboardManager.class, manager, ClassParameter.from(Context.class, context),
                ClassParameter.from(Handler.class, handler));
        try {
            IBinder cached = SandboxHost.serviceCache().get(Context.CLIPBOARD_SERVICE);
            if (cached != null) {
                ReflectionHelpers.setField(manager, "mService", IClipboard.Stub.asInterface(cached));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    @Override
    protected void setPrimaryClip(ClipData clip) {
        Object service = service();
        if (!SandboxHost.isAppHook(service)) {
            super.setPrimaryClip(clip);
            return;
        }
        SandboxHost.copiedClip.remove();
        try {
            SandboxHost.call(service, "setPrimaryClip", clip, manager.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (SandboxHost.copiedClip.get() != null) {
            super.setPrimaryClip(SandboxHost.copiedClip.get());
        }
    }

    private Object service() {
        try {
            Field field = ClipboardManager.class.getDeclaredField("mService");
            field.setAccessible(true);
            return field.get(manager);
        } catch (Exception e) {
            return null;
        }
    }
}
