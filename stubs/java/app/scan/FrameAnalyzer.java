// Stand-in for ZXingLite's frame analyzer handed to ImageAnalysis (plain: the camera is a device and
// sends no frames; images picked from the gallery are decoded by scanner.BaseScanActivity).
package app.scan;

import androidx.camera.core.d0_2;

public class FrameAnalyzer implements androidx.camera.core.z_2 {
    public final CameraScanController controller;

    public FrameAnalyzer(CameraScanController controller) {
        this.controller = controller;
    }

    @Override
    public void c(d0_2 image) {
    }
}
