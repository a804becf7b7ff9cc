// Stand-in for CameraX AspectRatioStrategy (plain).
package app.resolution;

public class RatioStrategy {
    public static final RatioStrategy RATIO_4_3_FALLBACK_AUTO = new RatioStrategy(0, 1);

    public final int preferredRatio;
    public final int fallbackRule;

    public RatioStrategy(int preferredRatio, int fallbackRule) {
        this.preferredRatio = preferredRatio;
        this.fallbackRule = fallbackRule;
    }
}
