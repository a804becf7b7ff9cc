package standin.start;

import android.os.SystemClock;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Stand-in for the device's wall clock. Robolectric answers System.currentTimeMillis in the
 * instrumented packages (robolectric.properties) from its own clock, which starts near 1970 and
 * moves only as the looper is advanced. Before each start of the app this sets that clock to the
 * time of day, so the app reads one clock, from the time it starts, as on a device.
 * Registered in src/test/resources/META-INF/services.
 */
public class WallClock implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }
}
