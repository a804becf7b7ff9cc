// Stand-in for CameraX Config.Option: a named key of a use-case config (plain).
package app.camera.impl;

public final class ConfigOption {
    public final String id;

    public ConfigOption(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
