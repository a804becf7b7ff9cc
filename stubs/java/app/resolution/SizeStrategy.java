// Stand-in for CameraX ResolutionStrategy: a bound size (plain).
package app.resolution;

import android.util.Size;

public class SizeStrategy {
    public final Size boundSize;

    public SizeStrategy(Size boundSize) {
        this.boundSize = boundSize;
    }
}
