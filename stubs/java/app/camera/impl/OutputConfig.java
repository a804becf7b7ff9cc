// Stand-in for CameraX ImageOutputConfig: the option keys every image output shares (plain).
package app.camera.impl;

public final class OutputConfig {
    public static final ConfigOption SIZE_SELECTOR = new ConfigOption("camerax.core.imageOutput.resolutionSelector");

    private OutputConfig() {
    }
}
