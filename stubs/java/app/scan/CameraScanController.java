// Stand-in for ZXingLite's BaseCameraScan: what binding the scan camera reads (plain: the camera is
// a device and sends no frames).
package app.scan;

import androidx.camera.view.PreviewView;
import androidx.lifecycle.LifecycleOwner;

import app.scan.config.CameraConfig;

import java.util.concurrent.Future;

public class CameraScanController {
    public final LifecycleOwner lifecycleOwner;
    public final PreviewView previewView;
    public CameraConfig config = new CameraConfig();
    /** Completes with the camera provider (androidx.camera.lifecycle.c_2). */
    public Future<?> cameraProviderFuture;
    /** The bound camera, null before the first bind. */
    public Object camera;

    public CameraScanController(LifecycleOwner lifecycleOwner, PreviewView previewView) {
        this.lifecycleOwner = lifecycleOwner;
        this.previewView = previewView;
    }
}
