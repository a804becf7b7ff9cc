// Stand-in for CameraX PreviewView (plain: the camera is a device and sends no frames, so the view
// stays empty).
package androidx.camera.view;

import android.content.Context;
import android.widget.FrameLayout;

public class PreviewView extends FrameLayout {
    private final Object surfaceProvider = new Object();

    public PreviewView(Context context) {
        super(context);
    }

    /** The provider that Preview.E hands its surface requests to. */
    public Object getSurfaceProvider() {
        return surfaceProvider;
    }
}
