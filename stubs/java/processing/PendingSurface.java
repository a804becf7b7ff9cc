// Stand-in for a CameraX settable surface whose future a completer finishes (plain).
package processing;

import completer.ResultCompleter;

public class PendingSurface {
    public ResultCompleter completer;
}
