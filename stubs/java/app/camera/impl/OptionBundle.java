// Stand-in for CameraX OptionsBundle: a read-only copy of collected options (plain).
package app.camera.impl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OptionBundle {
    public final Map<ConfigOption, Object> values;

    private OptionBundle(Map<ConfigOption, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public static OptionBundle of(MutableOptions options) {
        return new OptionBundle(options.values);
    }

    public Object retrieve(ConfigOption option) {
        return values.get(option);
    }
}
