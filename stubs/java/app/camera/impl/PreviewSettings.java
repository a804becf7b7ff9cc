// Stand-in for CameraX PreviewConfig (plain).
package app.camera.impl;

public class PreviewSettings {
    public final OptionBundle options;

    public PreviewSettings(OptionBundle options) {
        this.options = options;
    }
}
