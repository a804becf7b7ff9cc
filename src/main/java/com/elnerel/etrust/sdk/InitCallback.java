package com.elnerel.etrust.sdk;

/**
 * The window-session handler WaterMarkManager installs: relayout calls add the watermark to the
 * manager's windows.
 */
public class InitCallback extends WatermarkInvocationHandler {
    public final WaterMarkManager manager;

    public InitCallback(WaterMarkManager manager) {
        this.manager = manager;
    }
}
