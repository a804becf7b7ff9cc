// Stand-in for CameraX TorchControl (plain: the camera is a device; the torch state is only kept).
package app.camera;

import app.torch.TorchMode;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CertConfirmHolder {
    public final Executor executor = Executors.newSingleThreadExecutor();
    public volatile boolean torchEnabled;

    /** Records the state and completes the request. */
    public void applyTorch(TorchMode mode, boolean enable) {
        torchEnabled = enable;
        mode.set(null);
    }
}
