// Stand-in for the concurrent-futures completer handed to CameraX's torch request; it is the
// completer of completer.ResultCompleter (reached only from library code).
package app.torch;

public class TorchMode extends completer.ResultCompleter {
}
