// Stand-in for AndroidX AutoScrollHelper.ClampedScroller (reached only from library code).
package scroll;

public class ScrollRamp {
    public long startTime;
    public long stopTime;
    public long lastTime;
    public float stopValue;
    public int rampDownDuration;
    public float targetVelocity;

    /** The ramp value at a time: 0 before the start, rising to 1. */
    public float valueAt(long time) {
        if (time < startTime) {
            return 0f;
        }
        return Math.min(1f, (time - startTime) / 500f);
    }
}
