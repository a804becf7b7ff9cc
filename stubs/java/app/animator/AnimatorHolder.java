// Stand-in for Material's snackbar manager state: a lock and the current callback (reached only
// from library code).
package app.animator;

public class AnimatorHolder {
    public final Object lock = new Object();
    public Object target;
}
