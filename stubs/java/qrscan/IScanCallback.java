// Stand-in for ZXingLite's CameraScan.OnScanResultCallback: hears a decoded code.
package qrscan;

import com.google.zxing.Result;

public interface IScanCallback {
    void onScanResultCallback(Result result);
}
