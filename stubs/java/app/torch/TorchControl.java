// Stand-in for the CallbackToFutureAdapter.Resolver of CameraX's torch request: it takes the
// completer and names the future (reached only from library code).
package app.torch;

public interface TorchControl {
    String enableTorch(TorchMode mode);
}
