// Stand-in for ZXingLite's resolution filter for one output (0 analysis, 1 preview) of a camera
// config (plain).
package app.scan.config;

public class SizeFilter {
    public final CameraConfig config;
    public final int output;

    public SizeFilter(CameraConfig config, int output) {
        this.config = config;
        this.output = output;
    }
}
