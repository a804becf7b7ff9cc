// Stand-in for a Material animator base class (reached only from library code).
package app.compat2;

public abstract class AnimatorDelegate {
}
