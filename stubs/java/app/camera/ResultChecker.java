// Stand-in for the CameraX check a capture result is waited for with (plain).
package app.camera;

public class ResultChecker {
    public final int kind;

    public ResultChecker(int kind) {
        this.kind = kind;
    }
}
