// Stand-in for ZXingLite's CameraConfig: lens and output sizes of the scan camera (plain).
package app.scan.config;

import android.util.Size;

import app.resolution.RatioStrategy;

public class CameraConfig {
    /** -1 for any lens, else CameraSelector's lens facing (0 front, 1 back). */
    public int lensFacing = 1;
    public RatioStrategy aspectRatioStrategy = RatioStrategy.RATIO_4_3_FALLBACK_AUTO;
    public Size previewResolution = new Size(1080, 1440);
    public Size analysisResolution = new Size(1080, 1440);
}
