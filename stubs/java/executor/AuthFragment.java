// Stand-in for AndroidX DefaultTaskExecutor.Api28Impl (reached only from library code).
package executor;

import android.os.Handler;
import android.os.Looper;

public final class AuthFragment {
    private AuthFragment() {
    }

    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
}
