// Stand-in for CameraX ExposureStateImpl: the exposure compensation index under its lock (plain).
package app.camera;

import characteristics.CameraTraits;

public class ExposureState {
    public Object lock;
    public CameraTraits characteristics;
    public int index;
}
