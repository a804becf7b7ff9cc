package androidx.emoji2.text;

import android.content.Context;
import android.se.omapi.SEService;
import android.view.WindowManager;

import java.util.concurrent.Executor;

public final class b_2 {
    private b_2() {
    }

    /**
     * Binds the OMAPI service (API 28+); the listener runs on the executor once it is connected.
     */
    public static SEService g(Context context, Executor executor, SEService.OnConnectedListener listener) {
        return new SEService(context, executor, listener);
    }

    /** Lets the window reach into the display cutout on the short edges (API 28+). */
    public static void t(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
