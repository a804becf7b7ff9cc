// Stand-in for AndroidX MotionLayout (reached only from library code).
package androidx.constraintlayout.motion.widget;

public class MotionLayout extends android.widget.FrameLayout {
    public MotionLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    /** The transition state holder. */
    public Transition L = new Transition();

    /** Stand-in for MotionLayout's state holder: a() applies the pending state. */
    public static class Transition {
        public void a() {
        }
    }
}
