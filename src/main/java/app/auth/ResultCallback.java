/*
 * Serves two roles. As a ResultSink it turns a verification result into a CertManager listener
 * code, and as a TorchControl it forwards a torch request to a CertConfirmHolder's executor. owner
 * is cast to whichever of the two the called method needs.
 */
package app.auth;

import app.camera.CertConfirmHolder;
import app.torch.TorchControl;
import app.torch.TorchMode;

public final class ResultCallback implements ResultSink, TorchControl {

  public final Object owner;
  public final boolean flag;
  public final int mode;

  public ResultCallback(Object owner, boolean flag, int mode) {
    this.mode = mode;
    this.owner = owner;
    this.flag = flag;
  }

  @Override
  public final void onSuccess(Object result) {
    CertManager manager;
    switch (this.mode) {
      // PIN result 0 gives 7 when flag (the delete-cert request) is set and 6 otherwise; 1 gives
      // 12, 2 gives 8, 3 gives 9, 4 gives 10, and any other value gives 11. A null result throws
      // on unboxing.
      case 0: {
        int pinResult = (int) result;
        manager = (CertManager) this.owner;
        int code;
        if (pinResult == 0) {
          code = this.flag ? 7 : 6;
        } else if (pinResult == 1) {
          code = 12;
        } else if (pinResult == 2) {
          code = 8;
        } else if (pinResult == 3) {
          code = 9;
        } else if (pinResult == 4) {
          code = 10;
        } else {
          code = 11;
        }
        manager.notifyCallback(manager.callback, code);
        break;
      }
      default:
        // For the key-existence result, false gives 3, and true gives 5 with flag set or 4
        // without.
        boolean externalResult = (boolean) result;
        manager = (CertManager) this.owner;
        if (!externalResult) {
          manager.notifyCallback(manager.callback, 3);
        } else {
          manager.notifyCallback(manager.callback, this.flag ? 5 : 4);
        }
        break;
    }
  }

  @Override
  public final String enableTorch(TorchMode mode) {
    CertConfirmHolder holder = (CertConfirmHolder) this.owner;
    boolean enable = this.flag;
    // mode and enable are captured, so the lambda can run later on the holder's executor; the
    // returned string only describes the request.
    holder.executor.execute(() -> holder.applyTorch(mode, enable));

    return "enableTorch: " + this.flag;
  }
}
