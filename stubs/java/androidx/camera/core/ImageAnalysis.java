// Stand-in for CameraX ImageAnalysis (plain: the camera is a device and sends no frames).
package androidx.camera.core;

import java.util.concurrent.Executor;

public class ImageAnalysis {
    private app.camera.state.AttachedStream attachedStream;
    /** The analyzer lock. */
    public final Object n = new Object();
    /** The analysis pipeline. */
    public final Pipeline m = new Pipeline();
    /** The analyzer. */
    public Object o;

    public ImageAnalysis(Object config) {
    }

    /** getAttachedStreamSpec: null while no camera is bound. */
    public app.camera.state.AttachedStream h() {
        return attachedStream;
    }

    /** notifyActive. */
    public void n() {
    }

    /** Stand-in for ImageAnalysisAbstractAnalyzer: i(executor, analyzer) sets the analyzer. */
    public static class Pipeline {
        public Executor executor;
        public Object analyzer;

        public void i(Executor executor, Object analyzer) {
            this.executor = executor;
            this.analyzer = analyzer;
        }
    }
}
