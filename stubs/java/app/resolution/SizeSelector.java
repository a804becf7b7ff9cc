// Stand-in for CameraX ResolutionSelector (plain).
package app.resolution;

import app.scan.config.SizeFilter;

public class SizeSelector {
    public final RatioStrategy ratioStrategy;
    public final SizeStrategy sizeStrategy;
    public final SizeFilter filter;
    public final int mode;

    public SizeSelector(RatioStrategy ratioStrategy, SizeStrategy sizeStrategy, SizeFilter filter, int mode) {
        this.ratioStrategy = ratioStrategy;
        this.sizeStrategy = sizeStrategy;
        this.filter = filter;
        this.mode = mode;
    }
}
