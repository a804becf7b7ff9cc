// Stand-in for the Material slider's label update after an animation (reached only from library code).
package app.metrics;

public final class DensityUtils {
    private DensityUtils() {
    }

    /** Lays out and redraws the slider once its label animation ends. */
    public static void updateSlider(com.google.android.material.slider.b_2 slider) {
        slider.requestLayout();
        slider.invalidate();
    }
}
