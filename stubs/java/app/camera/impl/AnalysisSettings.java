// Stand-in for CameraX ImageAnalysisConfig and its option keys (plain).
package app.camera.impl;

public class AnalysisSettings {
    public static final ConfigOption STRATEGY_OPTION = new ConfigOption("camerax.core.imageAnalysis.backpressureStrategy");
    public static final ConfigOption FORMAT_OPTION = new ConfigOption("camerax.core.imageAnalysis.outputImageFormat");

    public final OptionBundle options;

    public AnalysisSettings(OptionBundle options) {
        this.options = options;
    }
}
