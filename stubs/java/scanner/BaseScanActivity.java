// Stand-in for ZXingLite's BaseCameraScanActivity: the scan screen's base, its camera a plain stand-in.
package scanner;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import compat.CompatActivity;

import java.util.EnumMap;
import java.util.Map;

import qrscan.IScanCallback;

/**
 * Shows the scan layout ("zxl_capture"). The camera is a device: its stand-in delivers no frame,
 * so scan results only come from images handed to parseQRCode.
 */
public class BaseScanActivity extends CompatActivity implements IScanCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layout = getResources().getIdentifier("zxl_capture", "layout", getPackageName());
        if (layout != 0) {
            setContentView(layout);
        }
    }

    /** Decodes a QR code in an image with ZXing; null when the image holds none. */
    public static String parseQRCode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /** A code the camera decoded; the camera stand-in never calls this. */
    @Override
    public void onScanResultCallback(Result result) {
    }
}
