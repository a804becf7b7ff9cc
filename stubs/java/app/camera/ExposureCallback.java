// Stand-in for the capture-result callback of CameraX ExposureControl that waits for a new exposure
// index (plain).
package app.camera;

import futures.CompletionCallback;

public class ExposureCallback implements CompletionCallback {
    public final int targetIndex;

    public ExposureCallback(int targetIndex) {
        this.targetIndex = targetIndex;
    }
}
