// Stand-in for the CameraX 3A states a capture pipeline accepts by default (plain).
package app.camera;

import java.util.Collections;
import java.util.Set;

public final class ResultStates {
    public static final Set defaults = Collections.emptySet();

    private ResultStates() {
    }
}
