// Stand-in for CameraX MutableOptionsBundle: options a config builder collects (plain).
package app.camera.impl;

import java.util.LinkedHashMap;
import java.util.Map;

public class MutableOptions {
    public final Map<ConfigOption, Object> values = new LinkedHashMap<>();

    public void insert(ConfigOption option, Object value) {
        values.put(option, value);
    }
}
