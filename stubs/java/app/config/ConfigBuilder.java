// Stand-in for a CameraX use-case config builder (3 analysis, 5 preview; plain).
package app.config;

import app.camera.impl.MutableOptions;

public class ConfigBuilder {
    public final int kind;
    public final MutableOptions options = new MutableOptions();

    public ConfigBuilder(int kind) {
        this.kind = kind;
    }
}
