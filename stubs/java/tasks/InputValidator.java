// Stand-in for AndroidX arch TaskExecutor, the base of the main-thread executors (reached only from library code).
package tasks;

public abstract class InputValidator {
    public final int kind;

    public InputValidator(int kind) {
        this.kind = kind;
    }
}
