/*
 * Runs one of several UI or camera jobs chosen by taskId and casts payload to the type that job
 * expects, so a mismatched pair throws ClassCastException when run. Most cases are one-step
 * updates on the payload. Task 5 builds a preview use case and an image-analysis use case from the
 * controller's CameraConfig and binds both through the camera provider. Any id without its own
 * case renders a QR bitmap from LVSDPService's code and hands it to the UI thread.
 */
package app.ui.widget;

import util.DeviceUtil;

import android.graphics.Bitmap;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.core.h_2;
import androidx.camera.core.r_2;
import androidx.fragment.app.B_2;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.king.logx.LogX;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.logic.AppTunnelLifecycleController;

import app.camera.ActionDispatcher;
import app.camera.SheetSettleTask;
import app.camera.impl.AnalysisSettings;
import app.camera.impl.ConfigChecks;
import app.camera.impl.ConfigOption;
import app.camera.impl.LensFacingFilter;
import app.camera.impl.OptionBundle;
import app.camera.impl.OutputConfig;
import app.camera.impl.PreviewSettings;
import app.camera.state.AttachedStream;
import app.config.ConfigBuilder;
import app.resolution.RatioStrategy;
import app.resolution.SizeSelector;
import app.resolution.SizeStrategy;
import app.scan.CameraScanController;
import app.scan.FrameAnalyzer;
import app.scan.config.CameraConfig;
import app.scan.config.SizeFilter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import app.auth.ui.AuthSettingsFragment;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import drag.DragHelper;

import app.textfield.AuthFragment;
import app.textfield.RippleHelper;

public final class UiTaskRunnable implements Runnable
{
    /**
     * Picks the branch in run: values 1 to 6 have their own cases, and every other value reaches
     * the default.
     */
    public final int taskId;
    /**
     * This is the object the chosen branch casts and acts on, so its type must match taskId.
     */
    public final Object payload;

    public UiTaskRunnable(final int taskId, final Object payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch(this.taskId) {
            case 1: {
                final SheetSettleTask task = (SheetSettleTask)this.payload;
                // The flag is cleared before any check, so it is false on every path out of this
                // case.
                task.posted = false;
                final SideSheetBehavior<?> behavior = (SideSheetBehavior<?>)task.behavior;
                final DragHelper dragHelper = behavior.i;
                // While the drag helper keeps settling, settle is called again with the same
                // target state. Otherwise s receives the target state only when h equals 2, and
                // nothing happens for other values.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    task.settle(task.targetState);
                    break;
                }
                if (behavior.h == 2) {
                    behavior.s(task.targetState);
                    break;
                }
                break;
            }
            case 2: {
                ((AuthFragment)this.payload).animateIcon(true);
                break;
            }
            case 3: {
                final RippleHelper helper = (RippleHelper)this.payload;
                // The popup's visibility is read once and written both through setDropdownShown
                // and into dropdownShowing, so the two agree.
                final boolean showing = helper.autoCompleteView.isPopupShowing();
                helper.setDropdownShown(showing);
                helper.dropdownShowing = showing;
                break;
            }
            case 4: {
                final TextInputLayout layout = (TextInputLayout)this.payload;
                layout.d.requestLayout();
                break;
            }
            case 5: {
                final CameraScanController controller = (CameraScanController)this.payload;
                try {
                    final CameraConfig config = controller.config;
                    final LinkedHashSet set = new LinkedHashSet<>();
                    final int lensFacing = config.lensFacing;
                    // A value of -1 adds no lens-facing filter, leaving the selector with an empty
                    // filter set.
                    if (lensFacing != -1) {
                        DeviceUtil.checkState("The specified lens facing is invalid.", lensFacing != -1);
                        set.add(new LensFacingFilter(lensFacing));
                    }
                    final r_2 selector = new r_2();
                    selector.a = set;
                    final CameraConfig previewConfig = controller.config;
                    // For the preview use case, the size selector combines the config's
                    // aspect-ratio strategy, the preview resolution and a SizeFilter created with
                    // flag 1.
                    final ConfigBuilder previewBuilder = new ConfigBuilder(5);
                    final RatioStrategy previewRatio = previewConfig.aspectRatioStrategy;
                    final SizeStrategy previewSize = new SizeStrategy(previewConfig.previewResolution);
                    final SizeFilter previewFilter = new SizeFilter(previewConfig, 1);
                    final SizeSelector previewSelector = new SizeSelector(previewRatio, previewSize, previewFilter, 0);
                    final ConfigOption selectorOption = OutputConfig.SIZE_SELECTOR;
                    previewBuilder.options.insert(selectorOption, previewSelector);
                    final PreviewSettings previewSettings = new PreviewSettings(OptionBundle.of(previewBuilder.options));
                    // Each settings bundle is passed to ConfigChecks.validate before its use case
                    // is constructed from it.
                    ConfigChecks.validate(previewSettings);
                    final Preview preview = new Preview(previewSettings);
                    preview.n = Preview.t;
                    preview.E(controller.previewView.getSurfaceProvider());
                    final CameraConfig analysisConfig = controller.config;
                    // Analysis mirrors the preview setup, using the analysis resolution and
                    // SizeFilter flag 0, and adds strategy option 1 and format option 0.
                    final ConfigBuilder analysisBuilder = new ConfigBuilder(3);
                    analysisBuilder.options.insert(AnalysisSettings.STRATEGY_OPTION, 1);
                    analysisBuilder.options.insert(AnalysisSettings.FORMAT_OPTION, 0);
                    final RatioStrategy analysisRatio = analysisConfig.aspectRatioStrategy;
                    final SizeStrategy analysisSize = new SizeStrategy(analysisConfig.analysisResolution);
                    final SizeFilter analysisFilter = new SizeFilter(analysisConfig, 0);
                    final SizeSelector analysisSelector = new SizeSelector(analysisRatio, analysisSize, analysisFilter, 0);
                    analysisBuilder.options.insert(selectorOption, analysisSelector);
                    final AnalysisSettings analysisSettings = new AnalysisSettings(OptionBundle.of(analysisBuilder.options));
                    ConfigChecks.validate(analysisSettings);
                    final ImageAnalysis analysis = new ImageAnalysis(analysisSettings);
                    // A new single-thread executor is created each time this task runs. It is
                    // handed, with the analyzer wrapped in ActionDispatcher 7, to analysis.m.
                    final ExecutorService single = Executors.newSingleThreadExecutor();
                    final FrameAnalyzer analyzer = new FrameAnalyzer(controller);
                    // Under the lock on analysis.n, n() is called only when no analyzer was stored
                    // yet, and then o is set to the new analyzer.
                    synchronized (analysis.n) {
                        analysis.m.i(single, new ActionDispatcher(7, analyzer));
                        if (analysis.o == null) {
                            analysis.n();
                        }
                        analysis.o = analyzer;
                    }
                    // When the controller already holds a camera, c() runs on the provider before
                    // a() binds the lifecycle owner, selector, preview and analysis, and its
                    // result replaces controller.camera.
                    if (controller.camera != null) {
                        ((androidx.camera.lifecycle.c_2)controller.cameraProviderFuture.get()).c();
                    }
                    // get() waits for the provider future. If it or any earlier step throws, the
                    // exception is logged and controller.camera keeps its previous value.
                    controller.camera = ((androidx.camera.lifecycle.c_2)controller.cameraProviderFuture.get()).a(controller.lifecycleOwner, selector, preview, analysis);
                    final AttachedStream previewStream = preview.h();
                    // A resolution is logged only for a use case that reports an attached stream.
                    if (previewStream != null) {
                        LogX.d("Preview resolution: " + ((h_2)previewStream.info).a);
                    }
                    final AttachedStream analysisStream = analysis.h();
                    if (analysisStream != null) {
                        LogX.d("ImageAnalysis resolution: " + ((h_2)analysisStream.info).a);
                    }
                }
                catch (Exception ex) {
                    LogX.e(ex);
                }
                break;
            }
            case 6: {
                ((AppTunnelLifecycleController) this.payload).visibilityCheck.run();
                break;
            }
            default: {
                // Reached for taskId 0 and for every value above 6 or below 0, and here payload
                // must be an AuthSettingsFragment.
                final B_2 fragment = (AuthSettingsFragment)payload;
                final int requestCode = AuthSettingsFragment.REQUEST_CODE;
                final String qrcodeBase64Code = LVSDPService.getInstance().getQrcodeBase64Code();
                Bitmap createBitmap = null;
                // The hints ask for UTF-8 text, error-correction level H and a one-module quiet
                // zone.
                final HashMap<EncodeHintType, Object> hashMap = new HashMap<EncodeHintType, Object>();
                hashMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hashMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                hashMap.put(EncodeHintType.MARGIN, 1);
                try {
                    // Encoded at the 300 × 300 size the loop below reads.
                    final BitMatrix grid = new QRCodeWriter().encode(qrcodeBase64Code, BarcodeFormat.QR_CODE, 300, 300, hashMap);
                    // 90000 is 300 × 300, one ARGB int per pixel in row-major order.
                    final int[] array = new int[90000];
                    for (int i = 0; i < 300; ++i) {
                        for (int j = 0; j < 300; ++j) {
                            // get takes the column j and then the row i, so the module at x 5, y 2
                            // lands at index 2 × 300 + 5 = 605. Set modules become opaque black
                            // (-16777216) and the rest opaque white (-1).
                            if (grid.get(j, i)) {
                                array[i * 300 + j] = -16777216;
                            }
                            else {
                                array[i * 300 + j] = -1;
                            }
                        }
                    }
                    createBitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
                    createBitmap.setPixels(array, 0, 300, 0, 0, 300, 300);
                }
                catch (Exception ex) {
                    // On failure the bitmap stays null and is still handed on below.
                    LogX.w(ex);
                }
                // Queues c_2 with the fragment, 8 and the bitmap (possibly null) through
                // runOnUiThread on the result of i().
                fragment.i().runOnUiThread(new androidx.fragment.app.c_2(fragment, 8, createBitmap));
                break;
            }
        }
    }
}
