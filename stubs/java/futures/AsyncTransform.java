// Stand-in for CameraX AsyncFunction: input to a future (reached only from library code).
package futures;

import listenable.PendingResult;

public interface AsyncTransform {
    PendingResult transform(Object input);
}
