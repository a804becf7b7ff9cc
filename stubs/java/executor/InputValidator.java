// Stand-in for CameraX Logger (reached only from library code).
package executor;

import android.util.Log;

public final class InputValidator {
    private InputValidator() {
    }

    public static void logError(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
