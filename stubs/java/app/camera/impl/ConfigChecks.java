// Stand-in for CameraX's use-case config checks: a resolution selector must be set (plain).
package app.camera.impl;

public final class ConfigChecks {
    private ConfigChecks() {
    }

    public static void validate(PreviewSettings settings) {
        validate(settings.options);
    }

    public static void validate(AnalysisSettings settings) {
        validate(settings.options);
    }

    private static void validate(OptionBundle options) {
        if (options.retrieve(OutputConfig.SIZE_SELECTOR) == null) {
            throw new IllegalArgumentException("No resolution selector set");
        }
    }
}
